/*
 * Builds and shows a popup of message actions at a touch point. The constructor turns each
 * requested id from 0 to 4 into an icon and a label, in the order given. Each show() rebuilds the
 * rows in one reused vertical container, wraps it in a new focusable PopupWindow and places it
 * beside the point. A row click reports that item's id to the Listener and dismisses the popup.
 * Calling show() while the popup is open dismisses it instead.
 */
package ru.galnelio.osnova.view.widget.messages

import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import com.google.android.material.textview.MaterialTextView
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.galnelio.osnova.ktx.dpToPxFloat
import ru.galnelio.osnova.ktx.getSelectableBackground
import ru.galnelio.osnova.util.helper.DrawableHelper
import ru.elbevik.app.torravo.R

/**
 * point is used as window offsets for showAtLocation and is compared with half of itemView.right
 * to choose the side the menu opens on.
 */
class MessageMenu(val itemView: View, private val point: Point, menuItemsEnabled: List<Int?>, val listener: Listener) {
    interface Listener {
        fun onItemSelected(resourceId: Int)
    }

    /**
     * id is the value passed to onItemSelected, and it matches the numbers given in
     * menuItemsEnabled.
     */
    data class MenuItem(val id: Int, @DrawableRes val icon: Int, @StringRes val text: Int)

    /**
     * Holds the most recent popup, so show() can tell whether it is open and a row click can
     * dismiss it.
     */
    private var popupWindow: PopupWindow? = null
    private var container: LinearLayoutCompat? = null
    /**
     * Filled once in init, so the rows keep the order of menuItemsEnabled, and a repeated id gives
     * a repeated row.
     */
    private val menuItems = mutableListOf<MenuItem>()

    /**
     * The listener runs before the dismiss, while the popup is still on screen.
     */
    private fun onItemClicked(menu: MessageMenu, item: MenuItem, view: View) {
        menu.listener.onItemSelected(item.id)
        menu.popupWindow?.dismiss()
    }

    fun show() {
        // A second show() while the popup is open acts as a toggle and builds nothing.
        if (popupWindow?.isShowing == true) {
            popupWindow?.dismiss()
            return
        }
        // mutate() gives this drawable its own state, so the colour filter does not change other
        // users of the same resource.
        val background = AppCompatResources.getDrawable(itemView.context, R.drawable.osnova_theme_ic_jabberbox_round)?.mutate()
        background?.setColorFilter(PorterDuffColorFilter(ContextCompat.getColor(itemView.context, R.color.osnova_theme_skins_ButtonBackground), PorterDuff.Mode.MULTIPLY))

        // The container is created once and then reused on later calls to show(), which clear
        // the rows it holds.
        container = when (val container = container) {
            null -> LinearLayoutCompat(itemView.context).apply { this@MessageMenu.container = this}
            else -> container
        }
        container?.run {
            // Rows from an earlier show() are removed here, or they would pile up in the reused
            // container.
            removeAllViews()
            orientation = LinearLayoutCompat.VERTICAL
            this.background = background
            // 1.5 dp is truncated to whole pixels, so at a density of 2.0 each side gets 3 px.
            setPadding(1.5f.dpToPxFloat(itemView.context).toInt(), 1.5f.dpToPxFloat(itemView.context).toInt(), 1.5f.dpToPxFloat(itemView.context).toInt(), 1.5f.dpToPxFloat(itemView.context).toInt())
            measure(View.MeasureSpec.makeMeasureSpec(1000.dpToPxInt(itemView.context), View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(1000.dpToPxInt(itemView.context), View.MeasureSpec.AT_MOST))
        }

        // width is both the fixed row width and the shift used to open the menu to the left of the
        // point.
        val width = 200.dpToPxInt(itemView.context)
        val height = 48.dpToPxInt(itemView.context)

        for (menuItem in menuItems) {
            val itemLayout = LinearLayoutCompat(itemView.context).apply {
                this.background = itemView.context.getSelectableBackground()
                // Each listener captures its own menuItem from this loop pass.
                setOnClickListener { onItemClicked(this@MessageMenu, menuItem, it) }
                layoutParams = ViewGroup.LayoutParams(width, height)
            }

            AppCompatImageView(itemView.context).apply {
                setImageDrawable(DrawableHelper.getTintedDrawable(itemView.context, menuItem.icon, R.color.osnova_theme_skins_Icon))
                // The icon is 25 dp wide and starts after the app_margin dimension, and the alpha
                // below dims it to 40%.
                layoutParams = LinearLayoutCompat.LayoutParams(25.dpToPxInt(itemView.context), LinearLayoutCompat.LayoutParams.WRAP_CONTENT).apply {
                    gravity = Gravity.CENTER_VERTICAL or Gravity.START
                    marginStart = itemView.context.resources.getDimension(R.dimen.app_margin).toInt()
                }
                alpha = 0.4f
            }.let { itemLayout.addView(it) }

            MaterialTextView(itemView.context).apply {
                setText(menuItem.text)
                setTextColor(ContextCompat.getColor(itemView.context, R.color.osnova_theme_skins_TextPrimaryDefault))
                gravity = Gravity.CENTER_VERTICAL or Gravity.START
                isAllCaps = false
                // Sizes in sp follow the user's font-scale setting.
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                layoutParams = LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.WRAP_CONTENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT).apply {
                    gravity = Gravity.CENTER_VERTICAL or Gravity.START
                    marginStart = 16.dpToPxInt(itemView.context)
                    marginEnd = 16.dpToPxInt(itemView.context)
                }
            }.let { itemLayout.addView(it) }

            container?.addView(itemLayout)
        }

        // WRAP_CONTENT in both directions lets the popup take the size of the container and its
        // rows.
        popupWindow = PopupWindow(container, LinearLayoutCompat.LayoutParams.WRAP_CONTENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT).apply {
            // Together with isOutsideTouchable, focus lets a tap outside the popup dismiss it and
            // keeps key events in the popup.
            isFocusable = true
            isClippingEnabled = true
            isOutsideTouchable = true
            // The popup does not take part in soft keyboard handling.
            inputMethodMode = PopupWindow.INPUT_METHOD_NOT_NEEDED
            softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED
            animationStyle = R.style.osnova_theme_preview_animation
        }
        popupWindow?.contentView?.isFocusableInTouchMode = true
        popupWindow?.setOnDismissListener { onDismiss() }

        // On the right half of the item the menu opens to the left of the touch point
        var x = point.x
        // For example, with itemView.right at 1080 and point.x at 700, 700 is greater than 540, so
        // at density 3 x becomes 700 - 600 = 100.
        if (x > itemView.right / 2) x -= width
        val y = point.y
        // START|TOP makes x and y offsets from the window's top-left corner.
        popupWindow?.showAtLocation(itemView, Gravity.START or Gravity.TOP, x, y)
    }

    private fun onDismiss() {

    }

    init {
        // A null id or a number outside 0 to 4 matches no branch and adds no row.
        menuItemsEnabled.forEach { id ->
            when(id) {
                0 -> menuItems.add(MenuItem(0, R.drawable.osnova_theme_ic_reply, R.string.action_reply))
                1 -> menuItems.add(MenuItem(1, R.drawable.osnova_theme_ic_copy, R.string.action_copy))
                2 -> menuItems.add(MenuItem(2, R.drawable.osnova_theme_ic_messages_pin, R.string.action_pin))
                3 -> menuItems.add(MenuItem(3, R.drawable.osnova_theme_ic_messages_forward, R.string.messenger_action_forward))
                4 -> menuItems.add(MenuItem(4, R.drawable.osnova_theme_ic_messages_remove, R.string.messenger_action_remove))
            }
        }
    }

    companion object
}
