/*
 * Draws a thin line across the full width in the divider colour. Its listener sets it to GONE
 * while the watched list is at its top.
 */
package ru.galnelio.osnova.view.widget.toolbar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import ru.galnelio.osnova.ktx.dpToPxFloat
import ru.elbevik.app.torravo.R

class ToolbarDividerView constructor(context: Context, attrs: AttributeSet?) :
    View(context, attrs) {
    init {
        setBackgroundColor(ContextCompat.getColor(context, R.color.osnova_theme_skins_LineD02))
    }

    val listener = object : ToolbarScrollListener() {
        override fun onDividerChanged(visible: Boolean) {
            visibility = if (visible) VISIBLE else GONE
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The height is 0.5 dp truncated to whole pixels: 1 px at density 2 or 3.
        val size = 0.5f.dpToPxFloat(context).toInt()
        setMeasuredDimension(measuredWidth, size)
    }
}
