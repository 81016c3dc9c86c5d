/*
 * Lays out three circular avatar images in a row, either overlapping by a third of an avatar or
 * spaced by a margin. Subclasses can change size, border, spacing and overlap through open
 * properties. The constructor creates the three children once, and setAvatars feeds up to three
 * paths through Picasso with a circle transform. Each child then redraws its drawable itself, cut
 * to a circle inside a ring of the item background color. onMeasure sizes each child to
 * avatarSize, and onLayout places them left to right using the same offset or margin.
 */
package ru.galnelio.osnova.view.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.squareup.picasso.Picasso
import java.io.File
import kotlin.math.min
import ru.galnelio.osnova.ktx.dpToPxFloat
import ru.galnelio.osnova.ktx.dpToPxInt
import androidx.core.graphics.drawable.toBitmap
import ru.galnelio.osnova.util.picasso.CircleTransformation
import ru.elbevik.app.torravo.R

open class AvatarsLayout(
    context: Context,
    attrs: AttributeSet?
) : ViewGroup(context, attrs) {

    /**
     * Shared by all three children and lowered in AvatarImage.onDraw when an avatar is too small
     * for it, so it can shrink at draw time but never grows back.
     */
    protected open var borderWidth = 2.dpToPxInt(context)
    protected open var avatarMargin = 0
    /**
     * True stacks avatars with an avatarOffset overlap, while false places them side by side with
     * avatarMargin between them.
     */
    protected open val useOffset: Boolean = true

    init {
        if (childCount > 0)
            removeAllViews()

        // Three children are created here, and setAvatars casts indices 0 to 2 to AvatarImage.
        repeat(3) {
            val avatar = AvatarImage(context)
            avatar.background = null
            avatar.layoutParams = ViewGroup.LayoutParams(avatarSize, avatarSize)
            addView(avatar)
        }
    }

    /**
     * Declared as an inner class so it can read and lower the outer borderWidth.
     */
    private inner class AvatarImage(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {

        private val srcRect: Rect = Rect()
        private val bitmapPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
        private val borderPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
        private var outerColor = 0
        private var innerColor = 0
        private var radius = 0
        private var diameter = 0

        init {
            outerColor = ContextCompat.getColor(context, R.color.osnova_theme_skins_ItemsBackground)
            innerColor = ContextCompat.getColor(context, R.color.osnova_theme_skins_ItemsBackground)
            borderPaint.style = Paint.Style.FILL
            borderPaint.color = outerColor
            bitmapPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
            bitmapPaint.color = ContextCompat.getColor(context, R.color.osnova_theme_skins_ItemsBackground)
        }

        /**
         * Returns a diameter-sized transparent bitmap that keeps only the source pixels inside the
         * centered circle, because SRC_IN keeps source pixels only where the circle was drawn.
         * Using srcRect as both source and destination copies the top-left diameter square without
         * scaling.
         */
        private fun makeCircle(bitmap: Bitmap?): Bitmap? {
            if (bitmap == null) return null

            val outputBitmap = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888)
            val dst = radius + borderWidth

            val canvas = Canvas(outputBitmap)
            canvas.drawARGB(0, 0, 0, 0)

            // The circle acts as a mask for the SRC_IN bitmap paint
            canvas.drawCircle(dst.toFloat(), dst.toFloat(), radius.toFloat(), borderPaint)
            canvas.drawBitmap(bitmap, srcRect, srcRect, bitmapPaint)

            return outputBitmap
        }

        override fun drawableStateChanged() {
            super.drawableStateChanged()
            invalidate()
        }

        override fun onDraw(canvas: Canvas) {
            if (isInEditMode) {
                super.onDraw(canvas)
                return
            }

            // Geometry is recomputed on every draw from the measured size. With a 20px square and
            // a 2px border, radius is (20 - 4) / 2 = 8 and the center is 8 + 2 = 10.
            diameter = min(measuredWidth, measuredHeight)
            radius = (diameter - borderWidth * 2) / 2
            srcRect.set(0, 0, diameter, diameter)

            // A zero size would make Bitmap.createBitmap throw, so drawing stops here.
            if (diameter == 0) return
            // Keeps the border at most a third of the diameter; for example, a 5px avatar with a
            // 2px border gets 5 / 3 = 1. Because borderWidth is the outer field, the new value
            // applies to all children.
            if (diameter / 3 < borderWidth) borderWidth = diameter / 3

            val drawable = drawable ?: return
            // The current drawable, whatever Picasso set, is converted and masked again on every
            // draw.
            val bitmap = makeCircle(drawable.toBitmap()) ?: return

            // Two filled circles paint the outer disc and the inner disc, and then the masked
            // bitmap is drawn over them at the origin.
            borderPaint.color = outerColor
            val middle = (radius + borderWidth).toFloat()
            canvas.drawCircle(middle, middle, middle, borderPaint)
            borderPaint.color = innerColor
            canvas.drawCircle(middle, middle, radius.toFloat(), borderPaint)

            canvas.drawBitmap(bitmap, 0f, 0f, null)
        }

        /**
         * Height follows the width spec, which keeps each avatar square.
         */
        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            val size = MeasureSpec.getSize(widthMeasureSpec)
            setMeasuredDimension(size, size)
        }

    }

    /**
     * Read at construction for the children's layout params and again in every measure, layout and
     * load, so an override changes all of them.
     */
    protected open val avatarSize: Int
        get() = 20.dpToPxInt(context)

    protected open val avatarOffset: Int
        get() = avatarSize / 3

    /**
     * With the default offset and children 20 wide, the children start at 0, 14 and 28, each later
     * one shifted by 20 - 6. They end at 48, the width onMeasure computes.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        for (i in 0 until childCount) {
            val view = getChildAt(i)
            val start: Int
            val end: Int

            if (useOffset) {
                start = ((view.measuredWidth).run { if (i > 0) this - avatarOffset else this }) * i
                end = start + view.measuredWidth
            } else {
                start = (view.measuredWidth + avatarMargin) * i
                end = start + view.measuredWidth + avatarMargin
            }

            view.layout(start, 0, end, view.measuredHeight)
        }
    }

    /**
     * Under UNSPECIFIED or AT_MOST, the width comes from the avatars: 3 * 20 - 6 * 2 = 48 with
     * overlap, or 3 * 20 + 2 * margin without it. An EXACTLY spec is used as given.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val allWidth = if (widthMode == MeasureSpec.UNSPECIFIED || widthMode == MeasureSpec.AT_MOST ) {
            if (useOffset) avatarSize * childCount - avatarOffset * (childCount - 1) else avatarSize * childCount + avatarMargin * (childCount - 1)
        } else {
            MeasureSpec.getSize(widthMeasureSpec)
        }

        // Each child is measured at exactly avatarSize in both directions, whatever the parent
        // allows.
        val measureSpecItem = MeasureSpec.makeMeasureSpec(avatarSize, MeasureSpec.EXACTLY)

        measureChildren(measureSpecItem, measureSpecItem)
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(allWidth, MeasureSpec.EXACTLY), measureSpecItem)
    }

    /**
     * An empty list leaves the current images in place. Entries past the third are ignored, and a
     * list shorter than three leaves the remaining children unchanged.
     */
    fun setAvatars(avatars: List<String>) {
        if (avatars.isEmpty()) return

        // Images are resized to avatarSize, which is already in pixels, whereas AvatarView
        // converts its dp arguments itself.
        avatars.forEachIndexed { index, avatar ->
            if (index < 3) {
                (getChildAt(index) as AvatarImage).apply {
                    val path: String? = avatar
                    (if (path != null && path.startsWith("/data/")) {
                        Picasso.get().load(File(path))
                    } else {
                        // Empty paths load a dummy URL so the error placeholder is shown
                        Picasso.get().load(if (path.isNullOrEmpty()) "http://null" else path)
                    })
                        .resize(avatarSize, avatarSize)
                        .centerCrop()
                        .transform(CircleTransformation(
                            ContextCompat.getColor(context, R.color.osnova_theme_skins_Stroke),
                            3f.dpToPxFloat(context)
                        ))
                        .placeholder(R.drawable.osnova_common_circle_placeholder)
                        .error(R.drawable.osnova_common_circle_placeholder)
                        .into(this)
                }
            }
        }
    }

}
