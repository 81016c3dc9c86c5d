/*
 * Applies one typeface to spanned text in both the measure and draw passes, so layout widths match
 * the glyphs that are rendered.
 */
package ru.galnelio.osnova.spans

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

class FontTypefaceSpan(private val typeface: Typeface) : MetricAffectingSpan() {

    override fun updateDrawState(paint: TextPaint?) {
        // A null paint is ignored.
        paint?.let { paint.typeface = typeface }
    }

    override fun updateMeasureState(textPaint: TextPaint) {
        textPaint.typeface = typeface
    }
}
