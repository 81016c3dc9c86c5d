/*
 * Base for view animations: playAnimation cancels any running set and starts a new AnimatorSet
 * from the subclass's parallel and sequential lists, while reverse plays the subclass's reverse
 * animators or, when it gives none, fresh parallel animators backwards.
 */
package ru.galnelio.osnova.view.animation

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.view.View

abstract class Animation {

    private var animatorSet: AnimatorSet? = null

    fun playAnimation(view: View) {
        if (animatorSet?.isRunning == true) {
            animatorSet?.cancel()
        }

        animatorSet = null
        animatorSet = AnimatorSet().apply {
            // The first sequential animator starts with the parallel group; each later one waits
            // for the one before it.
            playTogether(createParallelAnimators(view))
            playSequentially(createSequentialAnimators(view))
            start()
        }
    }

    open fun createParallelAnimators(view: View): List<ValueAnimator> = listOf()

    open fun createReverseAnimators(view: View): List<ValueAnimator>? = null

    open fun createSequentialAnimators(view: View): List<ValueAnimator> = listOf()

    open fun reverse(view: View) {
        if (animatorSet?.isRunning == true) {
            animatorSet?.cancel()
        }

        val animators = createReverseAnimators(view)

        if (animators != null) {
            animatorSet = null
            animatorSet = AnimatorSet().apply {
                playTogether(animators)
                start()
            }
        }
        else {
            animatorSet = null
            // These reversed animators are not stored in animatorSet, so a later call cannot
            // cancel them.
            createParallelAnimators(view).map { it.reverse() }
        }
    }

    companion object
}
