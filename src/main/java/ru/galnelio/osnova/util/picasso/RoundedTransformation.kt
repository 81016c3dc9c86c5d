package ru.galnelio.osnova.util.picasso

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import androidx.annotation.ColorInt

import com.squareup.picasso.Transformation

/**
 * Rounds the corners with the given radius and draws a stroke of the given colour and width along
 * the rounded edge.
 */
class RoundedTransformation(
    @ColorInt private val strokeColor: Int,
    private val strokeWidth: Float,
    private val radius: Float
) : Transformation {

    override fun key(): String {
        return "RoundedTransformation(color=$strokeColor, stroke=$strokeWidth, radius=$radius)"
    }

    override fun transform(source: Bitmap): Bitmap {
        val bitmap = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val inset = strokeWidth / 2
        val rect = RectF(inset, inset, source.width - inset, source.height - inset)

        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        }
        canvas.drawRoundRect(rect, radius, radius, paint)

        val stroke = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            color = strokeColor
            this.strokeWidth = this@RoundedTransformation.strokeWidth
        }
        canvas.drawRoundRect(rect, radius, radius, stroke)

        source.recycle()
        return bitmap
    }
}
