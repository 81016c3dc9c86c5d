/*
 * Shrinks a view to nothing while fading it out, with alpha and both scales going from 1 to 0
 * together over 200 ms; with no reverse animators, reverse plays the same three backwards to
 * restore it.
 */
package ru.galnelio.osnova.view.animation

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator

class HideAnimation : Animation() {

    override fun createParallelAnimators(view: View): List<ObjectAnimator> = listOf(
        ObjectAnimator.ofFloat(view, View.ALPHA, 1.0f, 0f).apply {
            duration = 200
            interpolator = DecelerateInterpolator()
        },
        ObjectAnimator.ofFloat(view, View.SCALE_X, 1.0f, 0f).apply {
            duration = 200
            interpolator = DecelerateInterpolator()
        },
        ObjectAnimator.ofFloat(view, View.SCALE_Y, 1.0f, 0f).apply {
            duration = 200
            interpolator = DecelerateInterpolator()
        }
    )
}
