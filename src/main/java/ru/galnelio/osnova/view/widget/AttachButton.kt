/*
 * Builds a fixed-size round button in code. A centered child frame carries an oval gradient
 * background in the editor attach color, and an image view inside that frame shows the icon passed
 * to setIcon.
 */
package ru.galnelio.osnova.view.widget

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.galnelio.osnova.util.helper.DrawableHelper
import ru.elbevik.app.torravo.R

class AttachButton(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private var icon: AppCompatImageView? = null

    init {
        val background = FrameLayout(context)
        background.background = DrawableHelper.createGradientBuilder(context)
            .setShape(GradientDrawable.OVAL)
            .setColorResource(R.color.osnova_theme_skins_EditorAttachButtonBackground)
            .setSize(32, 32)
            .build()
        // Wrap-content sizing lets the oval background decide the inner frame's size, and the
        // frame is centered within the outer square.
        background.layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .apply { this.gravity = Gravity.CENTER }
        addView(background)

        icon = AppCompatImageView(context)
        icon?.layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .apply { this.gravity = Gravity.CENTER }
        background.addView(icon)
    }

    /**
     * The children are measured against the parent's spec, and then the button's own size is
     * overridden. The button is therefore always 32dp square, for example 84px at a density of
     * 2.625.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val size = 32.dpToPxInt(context)
        setMeasuredDimension(size, size)
    }

    fun setIcon(@DrawableRes icon: Int) {
        this.icon?.setImageResource(icon)
    }

}
