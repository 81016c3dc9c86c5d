/*
 * Round button with a tinted remove icon in its centre, drawn as an oval with a stroke sized by
 * setupViews. Outside the layout editor nothing is built until the caller invokes setupViews(w,
 * h), and each call adds another circle with its icon.
 */
package ru.galnelio.osnova.view.widget

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.galnelio.osnova.util.helper.DrawableHelper
import ru.elbevik.app.torravo.R

class RemoveButton(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    init {
        if (isInEditMode) {
            setupViews(28.dpToPxInt(context), 28.dpToPxInt(context))
        }
    }

    fun setupViews(w: Int, h: Int) {
        val view = FrameLayout(context)
        view.background = DrawableHelper.createGradientBuilder(context)
            .setShape(GradientDrawable.OVAL)
            .setColorResource(R.color.osnova_theme_skins_ButtonBackground)
            .setStroke(1, R.color.osnova_theme_skins_LineD03_Transparent)
            .setSize(w, h)
            .build()

        // WRAP_CONTENT lets the oval drawable's w by h size decide the circle's size, centred in
        // this layout.
        view.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.CENTER
        }
        addView(view)

        val icon = AppCompatImageView(context).apply {
            setImageDrawable(
                DrawableHelper.getTintedDrawable(
                    context,
                    R.drawable.osnova_theme_ic_attach_remove,
                    R.color.osnova_theme_skins_ButtonPrimaryNegative
                )
            )
            // The icon keeps a fixed 10dp square whatever w and h are, and is centred inside the
            // circle.
            layoutParams = FrameLayout.LayoutParams(
                10.dpToPxInt(context),
                10.dpToPxInt(context)
            ).apply {
                gravity = Gravity.CENTER
            }
        }
        view.addView(icon)
    }
}
