/*
 * Shows one list row holding an EntryCompleteBlockView inside a generic container, and runs that
 * view's animation only while the row is attached. The view holder adds the view once and tags it
 * "complete". The attach and detach callbacks find it again by that tag to start or stop the
 * animation.
 */
package ru.galnelio.osnova.view.listitem

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.ListitemContainerBinding
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.galnelio.osnova.view.widget.blocks.EntryCompleteBlockView
import ru.galnelio.osnova.view.widget.recyclerview.BaseViewHolder

class EntryCompleteListItem : OsnovaListItem {
    override fun getItemType(): Int = 40

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(ListitemContainerBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    /**
     * findViewWithTag returns null when no view has the tag, and the safe call then skips the
     * start.
     */
    override fun onViewAttached(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            holder.binding.blockContainer
                .findViewWithTag<EntryCompleteBlockView>("complete")
                ?.startAnimation()
        }
    }

    override fun onViewDetached(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            holder.binding.blockContainer
                .findViewWithTag<EntryCompleteBlockView>("complete")
                ?.stopAnimation()
        }
    }

    private class ViewHolder(val binding: ListitemContainerBinding) : BaseViewHolder(binding.root) {
        init {
            // The view is added in init, so each holder keeps one block view for its whole life.
            // Its tag must match the string looked up in onViewAttached and onViewDetached.
            binding.blockContainer.addView(
                EntryCompleteBlockView(context).apply { tag = "complete" },
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    // The 8dp margins are converted to pixels with the holder's context, so the
                    // spacing follows screen density.
                    topMargin = 8.dpToPxInt(context)
                    bottomMargin = 8.dpToPxInt(context)
                })
        }
    }
}
