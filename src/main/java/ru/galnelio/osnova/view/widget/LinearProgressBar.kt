/*
 * A progress line fixed at 2 dp tall, whose background is an animated vector drawable that runs
 * only while the view is visible.
 */
package ru.galnelio.osnova.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.elbevik.app.torravo.R

class LinearProgressBar(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Keeps the width measured by super but forces the height to 2 dp, whatever the parent's
        // spec.
        setMeasuredDimension(measuredWidth, 2.dpToPxInt(context))
    }

    init {
        background = AnimatedVectorDrawableCompat.create(context, R.drawable.osnova_theme_avd_horizontal_progress)
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // Reads the visibility after super sets it. Any state other than VISIBLE, including
        // INVISIBLE, stops the animation.
        if (getVisibility() == VISIBLE) {
            (background as Animatable2Compat).start()
        } else {
            (background as Animatable2Compat).stop()
        }
    }
}
