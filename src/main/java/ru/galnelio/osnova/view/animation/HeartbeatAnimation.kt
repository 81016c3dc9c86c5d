/*
 * Pulses a view twice to 105% of its size and back, scaling X and Y together over 300 ms with
 * deceleration; only the parallel group is used, so reverse plays these pulses backwards.
 */
package ru.galnelio.osnova.view.animation

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator

class HeartbeatAnimation : Animation() {

    override fun createParallelAnimators(view: View): List<ObjectAnimator> = listOf(
        ObjectAnimator.ofFloat(view, View.SCALE_X, 1.0f, 1.05f, 1.0f, 1.05f, 1.0f).apply {
            duration = 300
            interpolator = DecelerateInterpolator()
        },

        ObjectAnimator.ofFloat(view, View.SCALE_Y, 1.0f, 1.05f, 1.0f, 1.05f, 1.0f).apply {
            duration = 300
            interpolator = DecelerateInterpolator()
        }
    )
}
