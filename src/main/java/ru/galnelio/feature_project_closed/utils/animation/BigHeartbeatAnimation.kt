/*
 * Defines a double pulse that scales a view on both axes from 1 up to 1.3 and back, twice, within
 * 300 ms, with a decelerating curve. It returns the X and Y animators as a list for the Animation
 * base class to play.
 */
package ru.galnelio.feature_project_closed.utils.animation

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator
import ru.galnelio.osnova.view.Animation

internal class BigHeartbeatAnimation : Animation() {

    override fun getTogetherAnimators(view: View): List<ObjectAnimator> {
        // The five keyframes sit at even steps of interpolated progress, so the decelerating curve
        // makes the first pulse run faster than the second.
        val (scaleUpDown, duration) = 1.3F to 300L

        val transitionX = ObjectAnimator.ofFloat(
            view, View.SCALE_X, 1F, scaleUpDown, 1F, scaleUpDown, 1F
        ).also {
            it.duration = duration
            it.interpolator = DecelerateInterpolator()
        }

        val transitionY = ObjectAnimator.ofFloat(
            view, View.SCALE_Y, 1F, scaleUpDown, 1F, scaleUpDown, 1F
        ).also {
            it.duration = duration
            it.interpolator = DecelerateInterpolator()
        }

        return listOf(transitionX, transitionY)
    }

}
