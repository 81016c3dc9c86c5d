/*
 * Shows a new-comments button with a count badge, and can slide the whole layout in and out
 * horizontally. Clicks and long clicks on the button go to the listener. updateBadge sets the
 * count and may pulse the badge. slideCommentsView animates translation and sets button and badge
 * visibility when the slide ends.
 */
package ru.galnelio.osnova.view.widget

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import ru.galnelio.osnova.databinding.WidgetNewCommentsBinding
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.galnelio.osnova.util.helper.DrawableHelper
import ru.elbevik.app.torravo.R

class NewCommentsLayout(context: Context, attributeSet: AttributeSet?) : ConstraintLayout(context, attributeSet) {

    interface Listener {
        fun onNewCommentsClick()
        fun onNewCommentsLongClick()
    }

    private val binding = WidgetNewCommentsBinding
        .inflate(LayoutInflater.from(context), this, true)

    /**
     * Created on first pulse: scales to 120% around the centre over 200 ms, then plays once in
     * reverse, 400 ms in total, ending at the original size.
     */
    private val updateAnimation = lazy {
        val update = ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f)

        update.duration = 200
        update.interpolator = LinearOutSlowInInterpolator()
        update.repeatMode = Animation.REVERSE
        update.repeatCount = 1
        update
    }
    private var translationAnimator: ObjectAnimator? = null
    private val update: Animation get() = updateAnimation.value
    var listener: Listener? = null

    init {
        binding.commentsNew.setOnClickListener {
            listener?.onNewCommentsClick()
        }

        binding.commentsNew.setOnLongClickListener {
            listener?.onNewCommentsLongClick()
            // Returning true consumes the long click.
            true
        }

        binding.commentsNewBadge.background = DrawableHelper.GradientDrawableBuilder(context)
            .setCornerRadius(10)
            .setColorResource(R.color.osnova_theme_colorAccentDark)
            .build()
    }

    fun updateBadge(count: Int, animate: Boolean) {
        // set text and padding
        binding.commentsNewBadge.text = count.toString()
        // Counts below 10 get 7 dp side padding and larger counts 5 dp; for example, 9 gets 7 dp
        // and 10 gets 5 dp.
        binding.commentsNewBadge.setPadding(
            if (count < 10) dpToPxInt(7, context) else dpToPxInt(5, context),
            dpToPxInt(1, context),
            if (count < 10) dpToPxInt(7, context) else dpToPxInt(5, context),
            dpToPxInt(1, context))

        // Pulses only when asked and when the badge is visible.
        if (binding.commentsNewBadge.visibility == View.VISIBLE && animate)
            binding.commentsNewBadge.startAnimation(update)
    }

    fun slideCommentsView(active: Boolean) {
        val totalWidth = width
        // Width zero means the layout has not been measured yet, so visibility is set directly
        // without sliding.
        if (totalWidth == 0) {
            binding.commentsNew.visibility = if (active) View.VISIBLE else View.INVISIBLE
            binding.commentsNewBadge.visibility = if (active) View.VISIBLE else View.INVISIBLE
            return
        }

        // The button's visibility records the current state, so a request for the state already
        // shown does nothing.
        if (active && binding.commentsNew.visibility == View.VISIBLE ||
            !active && binding.commentsNew.visibility == View.INVISIBLE)
            return

        val animator = translationAnimator
        // A request made while a slide is running is dropped, not queued or reversed.
        if (animator != null && animator.isRunning)
            return

        // Showing moves from one full width to the right to 0; hiding moves from 0 to the full
        // width.
        val newAnimator = ObjectAnimator.ofFloat(
            this,
            View.TRANSLATION_X,
            if (active) totalWidth.toFloat() else 0f,
            if (!active) totalWidth.toFloat() else 0f)

        newAnimator.duration = 200
        newAnimator.interpolator = LinearOutSlowInInterpolator()
        newAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {}

            // Sets the start position at once from the current width.
            override fun onAnimationStart(animation: Animator) {
                translationX = if (active) width.toFloat() else 0f
            }
        })

        newAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationStart(animation: Animator) {}

            // Translation returns to 0 in both directions, and visibility switches only here.
            // Until then the button and badge keep their earlier visibility.
            override fun onAnimationEnd(animation: Animator) {
                translationX = 0f
                binding.commentsNew.visibility =
                    if (active) View.VISIBLE else View.INVISIBLE
                binding.commentsNewBadge.visibility =
                    if (active) View.VISIBLE else View.INVISIBLE
            }
        })

        newAnimator.start()
        // Kept so the next call can check whether it is still running.
        translationAnimator = newAnimator
    }
}
