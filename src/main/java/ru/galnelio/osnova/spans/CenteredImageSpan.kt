/*
 * Image span that centres its drawable vertically on the line's ascent-to-descent band instead of
 * sitting it on the baseline. Both draw and getSize go through cachedDrawable, which reuses the
 * drawable from a weak reference until it is collected. getSize copies the paint's own metrics, so
 * the image never changes the line height.
 */
package ru.galnelio.osnova.spans

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan
import java.lang.ref.WeakReference

class CenteredImageSpan(drawable: Drawable) : ImageSpan(drawable, ALIGN_BASELINE) {
    /**
     * Weak so this cache does not keep the drawable alive by itself.
     */
    private var mDrawableRef: WeakReference<Drawable>? = null

    private val cachedDrawable: Drawable
        get() {
            // When the reference is empty or cleared, the getter reads ImageSpan's drawable
            // property and caches it again.
            return mDrawableRef?.get() ?: drawable.also {
                mDrawableRef = WeakReference(it)
            }
        }

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val drawable = cachedDrawable

        // Saving and restoring the canvas keeps the translate below from shifting whatever is
        // drawn after this span.
        canvas.save()
        val height = drawable.intrinsicHeight

        // Vertically center the drawable between the font's ascent and descent
        val fontMetricsInt = paint.fontMetricsInt
        // Example: y=100, ascent=-30, descent=8, height=20 gives 108 - 19 - 10 = 79, so the image
        // spans 79..99 around the band's midpoint 89.
        val offset = (y + fontMetricsInt.descent) - (fontMetricsInt.descent - fontMetricsInt.ascent) / 2 - height / 2

        canvas.translate(x, offset.toFloat())
        drawable.draw(canvas)
        canvas.restore()

    }

    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val drawable = cachedDrawable

        val rect = drawable.bounds
        // Copying the paint's metrics unchanged means a tall image neither grows nor shrinks the
        // line.
        if (fm != null) {
            val fmPaint = paint.fontMetricsInt
            fm.ascent = fmPaint.ascent
            fm.descent = fmPaint.descent

            fm.top = fmPaint.top
            fm.bottom = fmPaint.bottom
        }

        // The advance width is the right edge of the bounds, which equals the drawable's width
        // when its bounds start at 0.
        return rect.right
    }
}
