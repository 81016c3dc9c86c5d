/*
 * TabLayout whose tabs use a custom single-line text view with its own font, size and colors.
 * addTitleTab builds that view with id text1 and inserts a tab at the given position. The
 * selection listener set in init finds the view by that id and switches it between the primary and
 * secondary text color. In the layout editor, three sample tabs are added.
 */
package ru.galnelio.osnova.view.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textview.MaterialTextView
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.galnelio.osnova.ktx.spToPx
import ru.galnelio.osnova.util.helper.TypeFaceHelper
import ru.elbevik.app.torravo.R

class OsnovaHomeTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : TabLayout(context, attrs) {
    init {
        addOnTabSelectedListener(object : OnTabSelectedListener {
            override fun onTabSelected(tab: Tab?) {
                // Tabs without a custom view, or without a text1 child, are skipped by the safe
                // calls.
                tab?.customView?.findViewById<MaterialTextView>(android.R.id.text1)?.setTextColor(ContextCompat.getColor(context, R.color.osnova_theme_skins_TextPrimaryDefault))
            }

            override fun onTabUnselected(tab: Tab?) {
                tab?.customView?.findViewById<MaterialTextView>(android.R.id.text1)?.setTextColor(ContextCompat.getColor(context, R.color.osnova_theme_skins_TextSecondaryDefault))
            }

            override fun onTabReselected(tab: Tab?) = Unit
        })

        if (isInEditMode) {
            addTitleTab(0, "Title 1", true)
            addTitleTab(1, "Title 2", false)
            addTitleTab(2, "Title 3", false)
        }
    }

    fun addTitleTab(pos: Int, text: String, selected: Boolean): OsnovaHomeTabLayout {
        val title = MaterialTextView(context).apply {
            // The selection listener finds the title again through this id.
            id = android.R.id.text1
            setText(text)
            gravity = Gravity.START or Gravity.BOTTOM
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            setTextColor(ContextCompat.getColor(this.context, if (selected) R.color.osnova_theme_skins_TextPrimaryDefault
            else R.color.osnova_theme_skins_TextSecondaryDefault))
            lineHeight = 24.dpToPxInt(context)
            setLines(1)
            maxLines = 1
            setSingleLine()
            typeface = TypeFaceHelper.getTypeface(context, "Roboto-Medium.ttf")
            layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // Sets the distance from the last baseline to the bottom to 23 sp, so titles line up
            // on a fixed baseline within the tab height.
            lastBaselineToBottomHeight = spToPx(23, context)
        }

        this.newTab().setText(text).apply {
            customView = title
            addTab(this, pos, selected)
        }

        // Assigns the title again to the tab that now sits at pos, after addTab has placed it.
        getTabAt(pos)?.customView = title

        // Returns the layout so calls can be chained.
        return this
    }
}
