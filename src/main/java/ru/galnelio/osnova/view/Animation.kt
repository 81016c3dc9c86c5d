/*
 * Plays view animations that subclasses define. start runs the together and sequential animators
 * in one AnimatorSet. reverse runs the reverse animators or, if there are none, reverses the
 * together animators. The last started set is kept so that the next call can cancel it first.
 */
package ru.galnelio.osnova.view

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.view.View

abstract class Animation {

    private var animatorSet: AnimatorSet? = null

    /**
     * A set that is still running is cancelled before the new one is built, so the earlier
     * animation does not keep running alongside it.
     */
    fun start(view: View) {
        if (animatorSet != null && animatorSet!!.isRunning) {
            animatorSet!!.cancel()
        }
        animatorSet = null

        val set = AnimatorSet()
        set.playTogether(getTogetherAnimators(view))
        set.playSequentially(getSequentialAnimators(view))
        set.start()
        animatorSet = set
    }

    open fun reverse(view: View) {
        if (animatorSet != null && animatorSet!!.isRunning) {
            animatorSet!!.cancel()
        }

        val animators: List<ValueAnimator>? = getReverseAnimators(view)
        // With no reverse animators, the together animators are reversed and the stored set
        // is dropped. Only the reverse calls run.
        if (animators == null) {
            getTogetherAnimators(view).forEach { it.reverse() }
            animatorSet = null
        } else {
            animatorSet = null
            val set = AnimatorSet()
            set.playTogether(animators)
            set.start()
            animatorSet = set
        }
    }

    open fun getSequentialAnimators(view: View): List<ValueAnimator> = emptyList()

    open fun getTogetherAnimators(view: View): List<ValueAnimator> = emptyList()

    /**
     * Keeping the default null makes reverse take its fallback branch.
     */
    open fun getReverseAnimators(view: View): List<ValueAnimator>? = null

    companion object

}
