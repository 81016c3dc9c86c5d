/*
 * Draws the drawer's login row, and its only behaviour is to pass login-button clicks to an
 * optional listener. Binding sets no data. It only attaches the button handler, which reads the
 * current listener at click time.
 */
package ru.galnelio.osnova.view.listitem

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.ListitemLoginBinding
import ru.galnelio.osnova.view.widget.recyclerview.BaseViewHolder

class DrawerLoginListItem : OsnovaListItem {
    private class ViewHolder(val binding: ListitemLoginBinding) : BaseViewHolder(binding.root)

    private var clickListener: View.OnClickListener? = null

    private fun handleClick(view: View) =
        clickListener?.onClick(view)

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(
            ListitemLoginBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder must come from this item's createViewHolder, or the cast throws.
        val vh = holder as ViewHolder

        // Only the button responds to clicks. Taps elsewhere on the row are not sent to the
        // listener.
        vh.binding.loginButton.setOnClickListener { handleClick(it) }
    }

    fun setClickListener(listener: View.OnClickListener?) {
        clickListener = listener
    }

    override fun isVisible(): Boolean = false

    override fun getItemType(): Int = 32
}
