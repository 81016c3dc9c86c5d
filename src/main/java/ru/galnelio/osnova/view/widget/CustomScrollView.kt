/*
 * Scroll view whose measured height can be capped by a styled attribute.
 */
package ru.galnelio.osnova.view.widget

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.widget.ScrollView
import ru.galnelio.osnova.R
import ru.galnelio.osnova.ktx.getDimensionSafe

class CustomScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ScrollView(context, attrs, defStyleAttr) {

    /**
     * Property initializers and init run in declaration order, so maxHeight is read from the array
     * before init recycles it.
     */
    private val array: TypedArray = context
        .theme
        .obtainStyledAttributes(attrs, R.styleable.CustomScrollView, 0, 0)

    private val maxHeight = array.getDimensionSafe(0, 0f)

    init {
        array.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Caps the height when a positive max height is set
        val mHeightMeasureSpec = when {
            // The incoming height spec is replaced whatever its mode. For example, a maxHeight of
            // 300 gives AT_MOST 300 even when the parent offers 800, while a maxHeight of 0 or
            // less keeps the parent's spec.
            maxHeight > 0f -> View.MeasureSpec.makeMeasureSpec(
                maxHeight.toInt(),
                View.MeasureSpec.AT_MOST
            )
            else -> heightMeasureSpec
        }

        super.onMeasure(widthMeasureSpec, mHeightMeasureSpec)
    }
}
