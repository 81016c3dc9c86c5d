/*
 * Slides a view up from just below its bottom edge into place with a small overshoot, and slides
 * it back down out of sight on reverse. The show runs as two 200 ms sequential steps, from below
 * the view to 4 dp above its rest position and then settling to 0; the reverse is one 200 ms slide
 * down that hides the view when done.
 */
package ru.galnelio.osnova.view.animation

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import ru.galnelio.osnova.ktx.dpToPxFloat

class FloatingAnimation : Animation() {

    override fun createSequentialAnimators(view: View): List<ValueAnimator> {
        // Negative so the first step ends slightly above the rest position; dpToPxFloat converts
        // it to pixels for this view's context.
        val offsetPx = (-4f).dpToPxFloat(view.context)

        // The start offset is the view's height plus its bottom margin when it has margin params,
        // e.g. 120 px tall with a 16 px margin starts 136 px down; other layout params count the
        // margin as 0.
        val hideAnimator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, view.height + ((view.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0).toFloat(), offsetPx).apply {
            duration = 200
            interpolator = AccelerateInterpolator()

            addListener(object: Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {
                    // The view is made visible only when the slide begins, so until then it keeps
                    // its previous visibility.
                    view.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animator: Animator) {
                }

                override fun onAnimationCancel(animator: Animator) {
                }

                override fun onAnimationRepeat(animator: Animator) {
                }
            })
        }

        val showAnimator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, offsetPx, 0f).apply {
            duration = 200
            interpolator = AccelerateInterpolator()
        }

        return listOf(hideAnimator, showAnimator)
    }

    /**
     * Slides from rest to the same below-bottom offset used when showing, and sets INVISIBLE only
     * on end, so a cancelled slide leaves the view visible.
     */
    override fun createReverseAnimators(view: View): List<ValueAnimator> = listOf(
        ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0f, view.height + ((view.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0).toFloat()).apply {
            duration = 200
            interpolator = AccelerateInterpolator()

            addListener(object: Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {}
                override fun onAnimationCancel(animator: Animator) {}
                override fun onAnimationRepeat(animator: Animator) {}

                override fun onAnimationEnd(animator: Animator) {
                    view.visibility = View.INVISIBLE
                }
            })
        }
    )
}
