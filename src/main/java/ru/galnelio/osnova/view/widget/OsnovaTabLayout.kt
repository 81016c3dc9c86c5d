/*
 * Tab strip whose tabs carry a single-line MaterialTextView as their custom view, found by the
 * android.R.id.text1 id. A selection listener registered at construction switches that label to
 * the Roboto-Medium typeface when its tab is selected and back to Typeface.DEFAULT when it is
 * unselected. Tabs added through addTab(index, title, isSelected) get such a label, so they take
 * part in the switch, while tabs without a custom view or without a text1 child are left
 * untouched.
 */
package ru.galnelio.osnova.view.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import androidx.core.content.ContextCompat.getColor
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textview.MaterialTextView
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.galnelio.osnova.util.helper.TypeFaceHelper
import ru.elbevik.app.torravo.R

class OsnovaTabLayout(
    context: Context,
    attrs: AttributeSet?
) : TabLayout(context, attrs) {

    init {
        addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) = Unit
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.customView?.findViewById<MaterialTextView>(android.R.id.text1)?.typeface =
                    TypeFaceHelper.getTypeface(context, "Roboto-Medium.ttf")
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.customView?.findViewById<MaterialTextView>(android.R.id.text1)?.typeface = Typeface.DEFAULT
            }
        })
    }

    /**
     * Builds the label, inserts a new tab at index with it as the custom view, and returns this so
     * calls can be chained. The label's starting typeface is picked from isSelected here rather
     * than left to the listener.
     */
    fun addTab(index: Int, title: String, isSelected: Boolean): OsnovaTabLayout {
        val text1: MaterialTextView? = MaterialTextView(context)
        text1!!.id = android.R.id.text1
        text1!!.text = title
        text1!!.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        text1!!.textSize = 18f
        text1!!.setTextColor(getColor(text1!!.context, R.color.osnova_theme_skins_TextPrimaryDefault))
        text1!!.lineHeight = 26.dpToPxInt(text1!!.context)
        text1!!.setLines(1)
        text1!!.maxLines = 1
        text1!!.setSingleLine()
        text1!!.typeface = if (isSelected) TypeFaceHelper.getTypeface(text1!!.context, "Roboto-Medium.ttf") else Typeface.DEFAULT
        text1!!.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT
        )

        newTab().setText(title).apply {
            setCustomView(text1)
            addTab(this, index, isSelected)
        }

        getTabAt(index)?.setCustomView(text1)

        return this
    }
}
