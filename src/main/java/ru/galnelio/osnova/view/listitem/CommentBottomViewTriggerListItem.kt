/*
 * Supplies a list item of type 18 whose holder wraps a bare View built from the parent's context,
 * with no inflated layout and nothing to bind; the item reports false for both isVisible and
 * isEnabled.
 */
package ru.galnelio.osnova.view.listitem

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.view.widget.recyclerview.BaseViewHolder

class CommentBottomViewTriggerListItem : OsnovaListItem {
    override fun getItemType(): Int = 18

    override fun isVisible(): Boolean = false

    override fun isEnabled(): Boolean = false

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(parent.context)
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The empty trigger view has nothing to bind
    }

    /**
     * No layout is inflated, so this holder exposes no child views to set.
     */
    private class ViewHolder(
        context: Context
    ) : BaseViewHolder(View(context))
}
