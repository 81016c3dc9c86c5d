/*
 * Makes a 30 dp square touch target with a selectable background, wrapping one centred image view
 * that holds the icon. The child is found again through its "imageView" tag, so the setters need
 * no field for it.
 */
package ru.galnelio.osnova.view.widget.toolbar

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.galnelio.osnova.ktx.getSelectableBackground
import ru.elbevik.app.torravo.R

class ToolbarIcon constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    init {
        background = context.getSelectableBackground()

        val imageView = AppCompatImageView(context).apply {
            tag = "imageView"
            scaleType = ImageView.ScaleType.CENTER
            val padding = 4.dpToPxInt(context)
            // The padding is inside the image view, so a background set by setShadowEnabled
            // reaches 4 dp past the drawable on each side.
            this.setPadding(padding, padding, padding, padding)
            this.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER
            )
        }
        addView(imageView)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The size is fixed at 30 dp on both axes whatever the parent's measure spec allows,
        // matching the layout params OsnovaToolbar gives each icon.
        val width = 30.dpToPxInt(context)
        val height = 30.dpToPxInt(context)
        setMeasuredDimension(width, height)
    }

    fun setIconDrawable(drawable: Drawable?) {
        findViewWithTag<AppCompatImageView>("imageView")
            .setImageDrawable(drawable)
    }

    fun setShadowEnabled(enabled: Boolean) {
        findViewWithTag<AppCompatImageView>("imageView")
            .setBackgroundResource(if (enabled) R.drawable.osnova_theme_circle_background else 0)
    }
}
