/*
 * Toolbar item that shows a drawable icon, optionally tinted, and forwards clicks to an optional
 * callback. createView inflates WidgetToolbarIconBinding and gives its root the id from the item
 * data so the toolbar can constrain it. It then stores the binding so the views can be reached
 * later.
 */
package ru.galnelio.osnova.view.widget.toolbar.v2.widgets

import android.view.LayoutInflater
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import ru.galnelio.osnova.databinding.WidgetToolbarIconBinding
import ru.galnelio.osnova.ktx.setDebouncedClickListener

class ToolbarIconItem(private val iconData: Data) : ToolbarItem<WidgetToolbarIconBinding>(iconData) {
    data class Data(
        @DrawableRes val res: Int,
        @ColorRes val tint: Int? = null,
        override val position: Position,
        val isEnabledDefault: Boolean = true,
        val listener: (() -> Unit)? = null
    ) : ToolbarData(position, isEnabledDefault)

    override fun createView(layoutInflater: LayoutInflater): View {
        val iconBinding = WidgetToolbarIconBinding.inflate(layoutInflater).apply {
            val context = root.context

            root.id = iconData.id
            toolbarButtonIcon.setImageDrawable(AppCompatResources.getDrawable(context, iconData.res))
            // The listener is read when the click happens; if it is null, the click does nothing.
            root.setDebouncedClickListener { iconData.listener?.invoke() }

            // With a null tint, the drawable keeps its own colors.
            iconData.tint?.let {
                toolbarButtonIcon.imageTintList = ContextCompat.getColorStateList(context, it)
            }
        }
        binding = iconBinding

        return iconBinding.root
    }
}
