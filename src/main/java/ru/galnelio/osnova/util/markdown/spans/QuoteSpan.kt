/*
 * Draws a block quote by indenting every line of the paragraph with a fixed margin and drawing a
 * tinted quote glyph in that margin on the first line only. While rendering, text layout asks
 * getLeadingMargin for the indent, then calls drawBackground and drawLeadingMargin for each line.
 * All sizes are set in dp and converted to pixels once, when the span is built.
 */
package ru.galnelio.osnova.util.markdown.spans

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.style.LeadingMarginSpan
import android.text.style.LineBackgroundSpan

import androidx.core.content.ContextCompat

import ru.galnelio.osnova.canvas.CanvasQuoteObject
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.elbevik.app.torravo.R

class QuoteSpan(private val context: Context): LeadingMarginSpan, LineBackgroundSpan {
    private val backgroundColor = ContextCompat.getColor(context, android.R.color.transparent)
    private val barColor = ContextCompat.getColor(context, R.color.osnova_theme_skins_CommentQuote)

    private val leadingMarginWidth = 31.dpToPxInt(context)
    private val verticalInset = 6.dpToPxInt(context)
    private val bulletY = 12.dpToPxInt(context)
    private val bulletX = 16.dpToPxInt(context)
    private val barLeftInset = 3.dpToPxInt(context)

    override fun drawBackground(canvas: Canvas, paint: Paint, left: Int, right: Int, top: Int, baseline: Int, bottom: Int, text: CharSequence, start: Int, end: Int, lineNumber: Int) {
        // The Paint is shared with the text drawing, so its color is saved here and put back after
        // the fill.
        val oldColor = paint.color
        paint.color = backgroundColor
        canvas.drawRect(
            left.toFloat(),
            top.toFloat(),
            right.toFloat(),
            bottom.toFloat(),
            paint
        )
        paint.color = oldColor
    }

    override fun drawLeadingMargin(canvas: Canvas, paint: Paint, x: Int, dir: Int, top: Int, baseline: Int, bottom: Int, text: CharSequence, start: Int, end: Int, first: Boolean, layout: Layout) {
        if (first) {
            // The tint is set on the shared CanvasQuoteObject for this one draw and cleared
            // afterwards, so the color does not remain on it.
            CanvasQuoteObject.setTint(barColor)
            // For left-to-right text (dir > 0) the glyph starts 3dp right of x. Otherwise bulletX
            // is also subtracted: x = 1000 px at density 2 gives 1000 - 6 - 32 = 962.
            CanvasQuoteObject.drawQuote(
                canvas,
                bulletX,
                bulletY,
                if (dir > 0) x + barLeftInset else x - barLeftInset - bulletX,
                top + if (first) verticalInset else 0
            )
            CanvasQuoteObject.clearColorFilter()
        }
    }

    override fun getLeadingMargin(first: Boolean): Int {
        // First and later lines get the same 31dp, so wrapped lines stay aligned under the first.
        return leadingMarginWidth
    }
}
