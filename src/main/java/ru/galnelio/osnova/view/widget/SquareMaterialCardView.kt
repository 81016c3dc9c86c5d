/*
 * Measures the card with the width spec reused as the height spec, so an exact width also fixes
 * the height to that value.
 */
package ru.galnelio.osnova.view.widget

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.card.MaterialCardView

class SquareMaterialCardView(
    context: Context,
    attrs: AttributeSet?
) : MaterialCardView(context, attrs) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
