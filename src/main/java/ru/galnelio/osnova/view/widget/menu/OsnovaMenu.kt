/*
 * Builds the popup content anew on each show: one row per non-null item, with an optional tinted
 * icon and a label, inside a rounded, raised PopupWindow. Only one popup is kept at a time,
 * because a new show dismisses the previous one, and that popup's dismiss callback still runs.
 * Taps go to a single item listener set beforehand. The popup is placed at the given point,
 * shifted toward the screen's center.
 */
package ru.galnelio.osnova.view.widget.menu

import android.graphics.Point
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.LinearLayoutCompat
import ru.galnelio.osnova.databinding.WidgetMenuItemBinding
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.galnelio.osnova.ktx.getSelectableBackground
import ru.galnelio.osnova.util.helper.DrawableHelper
import ru.elbevik.app.torravo.R

/**
 * A popup list of actions shown at a screen point over anchorView. A tap on an item reports its
 * type to the item listener and closes the popup.
 */
class OsnovaMenu(private val anchorView: View) {
    private val context
        get() = anchorView.context
    private var popupWindow: PopupWindow? = null
    private var itemListener: ((Type) -> Unit)? = null

    fun setItemListener(listener: (Type) -> Unit) {
        itemListener = listener
    }

    /**
     * Null items are skipped. onDismiss runs once the popup closes, however it was closed.
     */
    fun show(point: Point, items: List<Item?>, onDismiss: (() -> Unit)? = null) {
        // Dismissing the old popup runs its dismiss listener, which clears popupWindow and calls
        // the onDismiss given to that earlier show.
        popupWindow?.dismiss()

        // Sizes are given in dp and converted to pixels for the current screen.
        val width = 229.dpToPxInt(context)
        val itemHeight = 44.dpToPxInt(context)
        val menuLayout = LinearLayoutCompat(context).apply {
            orientation = LinearLayoutCompat.VERTICAL
            setPadding(0, 6.dpToPxInt(context), 0, 6.dpToPxInt(context))
        }
        val shown = items.filterNotNull()
        for (item in shown) {
            val itemLayout = LinearLayoutCompat(context)
            itemLayout.gravity = Gravity.CENTER_VERTICAL
            itemLayout.setPadding(16.dpToPxInt(context), 0, 16.dpToPxInt(context), 0)
            itemLayout.background = context.getSelectableBackground()
            itemLayout.layoutParams = ViewGroup.LayoutParams(width, itemHeight)
            val binding = WidgetMenuItemBinding.inflate(LayoutInflater.from(context), itemLayout)
            if (item.icon == null) {
                // INVISIBLE rather than GONE keeps the icon's space, so labels of items with and
                // without icons line up.
                binding.menuIcon.visibility = View.INVISIBLE
            } else {
                binding.menuIcon.setImageDrawable(DrawableHelper.getTintedDrawable(context, item.icon,
                    if (item.tint) R.color.osnova_theme_skins_IconActive else R.color.osnova_theme_skins_Icon))
            }
            binding.menuText.setText(item.text)
            (binding.menuText.layoutParams as LinearLayoutCompat.LayoutParams).marginStart = 16.dpToPxInt(context)
            itemLayout.setOnClickListener {
                itemListener?.invoke(item.type)
                popupWindow?.dismiss()
            }
            menuLayout.addView(itemLayout)
        }

        val popup = PopupWindow(menuLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popup.elevation = 10.dpToPxInt(context).toFloat()
        popup.setBackgroundDrawable(DrawableHelper.createGradientBuilder(context)
            .setColorResource(R.color.osnova_theme_skins_ButtonBackground)
            .setCornerRadius(8)
            .build()
        )
        // With both set, a touch outside the popup or the back key dismisses it.
        popup.isFocusable = true
        popup.isOutsideTouchable = true
        popup.animationStyle = R.style.osnova_theme_preview_animation
        popup.setOnDismissListener {
            popupWindow = null
            onDismiss?.invoke()
        }

        // A point in the right half opens the menu to its left, and one in the lower half opens
        // it upwards, so it stays on screen.
        val screen = anchorView.rootView
        var x = point.x
        var y = point.y
        // At density 3 the menu is 687 px wide, so on a 1080 px screen a point at x 800 opens at
        // 113. With three items of 132 px each, y 1500 on a 2000 px screen becomes 1104.
        if (x > screen.width / 2) x -= width
        if (y > screen.height / 2) y -= itemHeight * shown.size
        popup.showAtLocation(anchorView, Gravity.START or Gravity.TOP, x, y)
        // Stored only after the popup is shown, so an item tap dismisses this popup.
        popupWindow = popup
    }

    /**
     * type is the value the item listener receives. A null icon leaves the icon slot blank, and
     * tint switches the icon to the active color.
     */
    data class Item(
        val type: Type,
        @DrawableRes val icon: Int?,
        @StringRes val text: Int,
        val tint: Boolean = false,
        val order: Int = 0
    )

    enum class Type {
        REPLY,
        COPY,
        REMOVE,
        REPORT,
        EDIT,
        BOOKMARK,
        IGNORE,
        COLLAPSE_BRANCH,
        VOTES,
        COPY_COMMENT_LINK,
        SORTING_HOTNESS,
        SORTING_DATE,
        ATTACHMENT_GIF,
        ATTACHMENT_MEDIA
    }
}
