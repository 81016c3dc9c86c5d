/*
 * Pops a view in from zero size over 150 ms while fading alpha from 0 to 1 over 100 ms, and on
 * reverse shrinks and fades it out together over 200 ms.
 */
package ru.galnelio.osnova.view.animation

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator

class ScaleAnimation : Animation() {

    /**
     * This single sequential animator has nothing to wait for, so it runs alongside the parallel
     * scale animators rather than after them.
     */
    override fun createSequentialAnimators(view: View): List<ObjectAnimator> = listOf(
        ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f).apply {
            duration = 100
            interpolator = DecelerateInterpolator()
        }
    )

    override fun createParallelAnimators(view: View): List<ObjectAnimator> = listOf(
        ObjectAnimator.ofFloat(view, View.SCALE_X, 0f, 1f).apply {
            duration = 150
            interpolator = DecelerateInterpolator()
        },
        ObjectAnimator.ofFloat(view, View.SCALE_Y, 0f, 1f).apply {
            duration = 150
            interpolator = DecelerateInterpolator()
        }
    )

    /**
     * Used by reverse in place of playing the show animators backwards, so hiding takes 200 ms for
     * scale and alpha alike.
     */
    override fun createReverseAnimators(view: View): List<ObjectAnimator> = listOf(
        ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, 0f).apply {
            duration = 200
            interpolator = DecelerateInterpolator()
        },
        ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, 0f).apply {
            duration = 200
            interpolator = DecelerateInterpolator()
        },
        ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f).apply {
            duration = 200
            interpolator = DecelerateInterpolator()
        }
    )
}
