/*
 * Hides the fragment's notify button on downward scrolls and shows it on a sharp upward scroll or
 * when the summed offset returns to zero. It acts only while the button is visible, and each flag
 * blocks a repeat of its animation until that one ends or is cancelled.
 */
package ru.galnelio.osnova.mvvm.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import androidx.recyclerview.widget.RecyclerView

private const val SCROLL_DY_MAX = 2
private const val SCROLL_DY_UP_THRESHOLD = -8
private const val SCROLL_DY_TOP_THRESHOLD = 0

internal class HomeScrollListener(
    private val fragment: AbstractHomeChildEntriesFragment
) : RecyclerView.OnScrollListener() {
    /**
     * Running sum of dy since this listener was created, so zero means back at the starting
     * offset.
     */
    private var scrolledDistance = 0
    private var showAllowed = true
    private var hideAllowed = true

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        scrolledDistance += dy

        val binding = AbstractHomeChildEntriesFragment.bindingOf(fragment)
        if (binding.notifyButton.visibility == View.VISIBLE) {
            // Example: dy 3 exceeds 2 and hides; dy -9 is below -8 and shows; dy -5 shows only if
            // the sum is back to 0.
            if (dy > SCROLL_DY_MAX) {
                if (!showAllowed) return
                showAllowed = false
                binding.notifyButton.animateHide().setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        showAllowed = true
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        showAllowed = true
                    }
                })
            } else if ((dy < SCROLL_DY_UP_THRESHOLD || scrolledDistance == SCROLL_DY_TOP_THRESHOLD) && hideAllowed) {
                hideAllowed = false
                binding.notifyButton.animateShow().setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        hideAllowed = true
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        hideAllowed = true
                    }
                })
            }
        }
    }
}
