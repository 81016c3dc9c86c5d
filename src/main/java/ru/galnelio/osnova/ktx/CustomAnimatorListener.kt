/*
 * AnimatorListener with no-op start and end; implementers still supply cancel and repeat.
 */
package ru.galnelio.osnova.ktx

import android.animation.Animator

interface CustomAnimatorListener : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {}
}
