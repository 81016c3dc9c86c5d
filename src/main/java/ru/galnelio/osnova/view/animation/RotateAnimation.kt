/*
 * Brings a view in by fading from transparent, turning from 90 degrees back to 0 and scaling from
 * 0 up to 110% and back to full size, all together over 250 ms. The reverse is a separate, shorter
 * 200 ms set that shrinks and fades the view out without rotating it.
 */
package ru.galnelio.osnova.view.animation

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator

class RotateAnimation : Animation() {

    override fun createParallelAnimators(view: View): List<ObjectAnimator> = listOf(
            ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f).apply {
                duration = 250
                interpolator = DecelerateInterpolator()
            },
            ObjectAnimator.ofFloat(view, View.ROTATION, 90f, 0f).apply {
                duration = 250
                interpolator = DecelerateInterpolator()
            },
            ObjectAnimator.ofFloat(view, View.SCALE_X, 0f, 1.1f, 1f).apply {
                duration = 250
                interpolator = DecelerateInterpolator()
            },
            ObjectAnimator.ofFloat(view, View.SCALE_Y, 0f, 1.1f, 1f).apply {
                duration = 250
                interpolator = DecelerateInterpolator()
            }
    )

    /**
     * Rotation stays where the show left it, normally 0, since no rotation animator is in this
     * list.
     */
    override fun createReverseAnimators(view: View): List<ObjectAnimator>? = listOf(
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
