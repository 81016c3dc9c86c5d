/*
 * Builds a popup list of text rows placed at a given point over anchorView and reports the tapped
 * row's index to the Listener. The MenuItem list is created once from titles and gives a tick icon
 * only to selectedIndex. The row views are rebuilt and a new PopupWindow is made on each show()
 * call. Calling show() while the popup is visible dismisses it instead of opening it again, and
 * tapping a row also dismisses it.
 */
package ru.galnelio.osnova.view.widget.messages

import android.graphics.Point
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import com.google.android.material.textview.MaterialTextView
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.galnelio.osnova.ktx.getSelectableBackground
import ru.galnelio.osnova.ktx.spToPx
import ru.galnelio.osnova.util.helper.DrawableHelper
import ru.elbevik.app.torravo.R

class FeedSortingMenu(private val anchorView: View,
                      private val anchorPoint: Point,
                      private val titles: Array<String>,
                      private val selectedIndex: Int = 0,
                      private val iconsEnabled: Boolean = true,
                      private val openUpward: Boolean = true,
                      private var listener: Listener
) {
    /**
     * The most recently shown window, used by show() to toggle it and by onItemClicked to close it
     * after a choice.
     */
    private var popupWindow: PopupWindow? = null
    /**
     * Reused across show() calls, and its children are removed each time before the rows are added
     * again.
     */
    private var menuLayout: LinearLayoutCompat? = null
    private val context
        get() = anchorView.context
    private var items = mutableListOf<MenuItem>()

    init {
        // Each item's id is its index in titles. Only the item at selectedIndex gets the tick, so
        // a selectedIndex outside the array gives no tick.
        for ((ix, value) in titles.withIndex()) {
            val item = MenuItem(ix, if (ix == selectedIndex) R.drawable.osnova_theme_ic_menu_tick else null, value, iconsEnabled)
            items.add(item)
        }
    }

    private fun onItemClicked(menuItem: MenuItem, view: View) {
        listener.onItemSelected(menuItem.id)
        popupWindow?.dismiss()
    }

    fun show() {
        // Acts as a toggle, so a second show() while visible only closes the menu.
        if (popupWindow != null && popupWindow!!.isShowing) {
            popupWindow?.dismiss()
            return
        }
        if (menuLayout == null) {
            menuLayout = LinearLayoutCompat(anchorView.context)
        }
        menuLayout?.run {
            removeAllViews()
            orientation = LinearLayoutCompat.VERTICAL
            setPadding(0, 6.dpToPxInt(context), 0, 6.dpToPxInt(context))
            measure(
                View.MeasureSpec.makeMeasureSpec(1000.dpToPxInt(context), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(1000.dpToPxInt(context), View.MeasureSpec.AT_MOST)
            )
        }
        // Every row is a fixed 229 dp wide and 44 dp tall. These sizes also drive the placement
        // math below instead of a measured size.
        var width = 229.dpToPxInt(context)
        var itemHeight = 44.dpToPxInt(context)

        for (item in items) {
            val itemLayout = LinearLayoutCompat(context)
            itemLayout.background = context.getSelectableBackground()
            itemLayout.setOnClickListener {
                onItemClicked(item, it)
            }

            itemLayout.layoutParams = ViewGroup.LayoutParams(width, itemHeight)

            // When icons are enabled, each row gets a 24 dp image slot even if it has no drawable,
            // so the text of ticked and unticked rows lines up.
            if (iconsEnabled) {
                val imageView = AppCompatImageView(context)
                imageView.setImageDrawable(if (item.icon == null) null else
                    DrawableHelper.getTintedDrawable(imageView.context, item.icon, R.color.osnova_theme_skins_Icon))
                val layoutParams = LinearLayoutCompat.LayoutParams(24.dpToPxInt(imageView.context), LinearLayoutCompat.LayoutParams.WRAP_CONTENT)
                layoutParams.gravity = Gravity.START or Gravity.CENTER_VERTICAL
                layoutParams.marginStart = anchorView.resources.getDimension(R.dimen.app_margin).toInt()
                imageView.layoutParams = layoutParams
                itemLayout.addView(imageView)
            }

            val textView = MaterialTextView(context)
            textView.text = item.text
            textView.setTextColor(ContextCompat.getColor(textView.context, R.color.osnova_theme_skins_TextPrimaryDefault))
            textView.gravity = Gravity.START or Gravity.CENTER_VERTICAL
            textView.isAllCaps = false
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            textView.lineHeight = spToPx(24, textView.context)
            val layoutParams = LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.gravity = Gravity.START or Gravity.CENTER_VERTICAL
            layoutParams.marginStart = 16.dpToPxInt(textView.context)
            layoutParams.marginEnd = 16.dpToPxInt(textView.context)
            textView.layoutParams = layoutParams
            textView.setLastBaselineToBottomHeight(spToPx(7, textView.context))
            itemLayout.addView(textView)

            menuLayout?.addView(itemLayout)
        }

        // Computed from the fixed row height, for example 3 items × 44 dp gives 132 dp. It
        // excludes the layout's 6 dp top and bottom padding.
        val menuHeight = itemHeight * items.size
        val popupWindow = PopupWindow(menuLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popupWindow.elevation = 10.dpToPxInt(context).toFloat()
        popupWindow.setBackgroundDrawable(DrawableHelper.createGradientBuilder(context)
            .setColorResource(R.color.osnova_theme_skins_ButtonBackground)
            .setCornerRadius(8)
            .build()
        )
        // Focusable together with outside touch makes a tap outside the popup or the back key
        // dismiss it.
        popupWindow.isFocusable = true
        popupWindow.isClippingEnabled = true
        popupWindow.isOutsideTouchable = true
        popupWindow.inputMethodMode = PopupWindow.INPUT_METHOD_NOT_NEEDED
        popupWindow.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED
        popupWindow.animationStyle = R.style.osnova_theme_preview_animation
        popupWindow.contentView?.isFocusableInTouchMode = true
        popupWindow.setOnDismissListener(this::onDismiss)
        // If the point lies past half of anchorView.right, the menu is moved left by its width so
        // it opens toward the left. For example, with right=1080 and x=900, 900 is greater than
        // 540, so x becomes 900 − width.
        var finalX = anchorPoint.x

        if (finalX > anchorView.right / 2) {
            finalX -= width
        }

        var finalY = anchorPoint.y

        // With openUpward true, the popup's top edge is at anchorPoint.y. With false, it is raised
        // by menuHeight so its bottom edge lands there.
        if (!openUpward) {
            finalY -= menuHeight
        }

        popupWindow.showAtLocation(anchorView, Gravity.START or Gravity.TOP, finalX, finalY)
        this.popupWindow = popupWindow
    }

    private fun onDismiss() {
    }

    companion object

    /**
     * id is the index reported to the Listener, and icon is a drawable resource or null when the
     * row has no tick.
     */
    data class MenuItem(
        val id: Int,
        @DrawableRes val icon: Int?,
        val text: String,
        val iconEnabled: Boolean
    )

    interface Listener {
        fun onItemSelected(itemId: Int)
    }
}
