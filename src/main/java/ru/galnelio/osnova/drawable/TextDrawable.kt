package ru.galnelio.osnova.drawable

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape

/**
 * A filled circle in one colour with a short text (e.g. a name's first letter) centred on it.
 */
class TextDrawable private constructor(
    private val text: String,
    color: Int,
    fontSize: Int,
    bold: Boolean
) : ShapeDrawable(OvalShape()) {
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = Color.WHITE
        textAlign = Paint.Align.CENTER
        textSize = fontSize.toFloat()
        typeface = Typeface.create(Typeface.SANS_SERIF, if (bold) Typeface.BOLD else Typeface.NORMAL)
    }

    init {
        paint.color = color
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        val bounds = bounds
        // The baseline is moved down by half the text height so the glyphs sit in the middle.
        val y = bounds.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2
        canvas.drawText(text, bounds.exactCenterX(), y, textPaint)
    }

    class Builder {
        private var bold = false
        private var toUpperCase = false

        fun beginConfig() = this

        fun bold() = apply { bold = true }

        fun toUpperCase() = apply { toUpperCase = true }

        fun endConfig() = this

        fun buildRound(text: String, color: Int, fontSize: Int): TextDrawable =
            TextDrawable(if (toUpperCase) text.uppercase() else text, color, fontSize, bold)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
