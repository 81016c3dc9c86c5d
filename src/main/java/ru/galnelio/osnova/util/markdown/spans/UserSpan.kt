/*
 * Renders a user mention as an inline image. A layout showing "@name" is inflated, sized and
 * turned into a bitmap that stands in for the text range. The drawable property goes through
 * getDrawable, so getSize and draw both build or fetch the bitmap on every call. A bitmap cache
 * lets repeat calls skip the inflation. The image is centered on the text line rather than sitting
 * on the baseline.
 */
package ru.galnelio.osnova.util.markdown.spans

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import com.google.android.material.textview.MaterialTextView

import java.util.Objects

import ru.galnelio.osnova.ktx.dpToPxFloat
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.galnelio.osnova.ktx.toBitmapDrawable
import ru.galnelio.osnova.util.helper.BitmapCache
import ru.elbevik.app.torravo.R

class UserSpan(private val context: Context, private var userId: Int,
               private var slug: String?, private var avatar: Drawable?,
               private var userName: String?, private var textSize: Float,
               private var rowHeight: Int):
    ImageSpan(context, R.drawable.osnova_common_circle_placeholder, ALIGN_BASELINE){
    private var highlighted : Boolean = false

    /**
     * A bitmap already stored under the key is wrapped and returned before any inflation. The key
     * hashes only avatar and userName, so highlighted, textSize and rowHeight do not change it.
     */
    private fun createSpanDrawable(highlighted: Boolean, avatar: Drawable?, userName: String?): BitmapDrawable {
        val hash = Objects.hash(avatar, userName)
        val cacheKey = "userspan-$hash"
        BitmapCache.getInstance().getBitmap(cacheKey)?.let{
            return BitmapDrawable(context.resources, it)
        }
        val view = View.inflate(context, R.layout.span_user, null)
        view.findViewById<FrameLayout>(R.id.root)!!.apply {
            val backgroundColorId = if (highlighted) R.color.osnova_theme_skins_TextPrimaryLinkBackground else android.R.color.transparent
            val backgroundColor = ContextCompat.getColor(this@UserSpan.context, backgroundColorId)
            setBackgroundColor(backgroundColor)
            // rowHeight is read as dp and converted to pixels for the root height.
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                rowHeight.dpToPxInt(this@UserSpan.context)
            )
        }
        view.findViewById<MaterialTextView>(R.id.name)!!.apply {
            // A null userName shows as "@null" because of Kotlin string templates.
            text = "@$userName"
            setTextSize(TypedValue.COMPLEX_UNIT_SP, this@UserSpan.textSize)
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                // 1.2dp is converted as a float and then truncated to whole pixels.
                bottomMargin = 1.2f.dpToPxFloat(this@UserSpan.context).toInt()
            }
        }
        return view.toBitmapDrawable()
    }

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        canvas.save()

        // Center the drawable vertically on the text line
        val b = drawable
        // The line center is y + descent - (descent - ascent) / 2, and subtracting half the image
        // height centers the image there. With y = 100, ascent = -28, descent = 8 and height 40,
        // the result is 100 + 8 - 18 - 20 = 70, so the image spans 70 to 110 around 90.
        val transY = y + paint.fontMetricsInt.descent - ((paint.fontMetricsInt.descent - paint.fontMetricsInt.ascent) / 2) - b.intrinsicHeight / 2

        canvas.translate(x, transY.toFloat())
        b.draw(canvas)
        canvas.restore()
    }

    override fun getDrawable(): Drawable {
        val spanDrawable = createSpanDrawable(highlighted, avatar, userName)
        // The bounds start at 0,0, so getSize can read the width from bounds.right.
        spanDrawable.setBounds(0, 0, spanDrawable.intrinsicWidth, spanDrawable.intrinsicHeight)
        return spanDrawable
    }

    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val drawable = drawable
        val rect = drawable.bounds
        // Copying the paint's own metrics keeps the line as tall as the text instead of stretching
        // it to the image height.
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
