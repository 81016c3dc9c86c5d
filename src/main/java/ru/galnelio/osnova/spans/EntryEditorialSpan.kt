/*
 * Image span that draws the drawable given at construction centred vertically on the text band,
 * with the same offset formula as a baseline-free centring. getDrawable resets the drawable's
 * bounds to its intrinsic size on every call. Because draw and getSize both call it, the drawn
 * size and the reported width always match.
 */
package ru.galnelio.osnova.spans

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

class EntryEditorialSpan(
    private val context: Context,
    private val res: Drawable
) : ImageSpan(res, ALIGN_BASELINE) {

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        canvas.save()
        val drawable = getDrawable()
        val height = drawable.intrinsicHeight

        // Vertically center the drawable between the font's ascent and descent
        val fontMetricsInt = paint.fontMetricsInt
        // Example: y=50, ascent=-20, descent=6, height=12 gives 56 - 13 - 6 = 37, so the image
        // covers 37..49 around the midpoint 43.
        val offset = (y + fontMetricsInt.descent) - (fontMetricsInt.descent - fontMetricsInt.ascent) / 2 - height / 2

        canvas.translate(x, offset.toFloat())
        drawable.draw(canvas)
        canvas.restore()

    }

    override fun getDrawable(): Drawable {
        val drawable = res
        // Resetting the bounds on each call keeps the width from getSize equal to intrinsicWidth,
        // even if other code changed the shared drawable's bounds.
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        return drawable
    }

    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val drawable = getDrawable()

        val rect = drawable.bounds
        // The line metrics stay those of the paint, so the image does not alter line spacing.
        if (fm != null) {
            val fmPaint = paint.fontMetricsInt
            fm.ascent = fmPaint.ascent
            fm.descent = fmPaint.descent

            fm.top = fmPaint.top
            fm.bottom = fmPaint.bottom
        }

        return rect.right
    }
}
