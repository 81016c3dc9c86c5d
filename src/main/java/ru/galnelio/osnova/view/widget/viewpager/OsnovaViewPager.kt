/*
 * Extends ViewPager with a swipe switch set through setEnabledSwipes: while it is off, the pager
 * reports no horizontal scroll, never intercepts touches and leaves its own touch events
 * unconsumed.
 */
package ru.galnelio.osnova.view.widget.viewpager

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

class OsnovaViewPager(
    context: Context,
    attrs: AttributeSet?
) : ViewPager(context, attrs) {
    private var enabledSwipes = true
    private var interceptEnabled = true

    private val scrollAnimator = ValueAnimator()
    private val settleAnimator = ValueAnimator()

    override fun canScrollHorizontally(direction: Int): Boolean {
        // With swipes off this returns false for both directions, so scroll checks from ancestors
        // or children treat the pager as unable to scroll.
        return if (enabledSwipes) super.canScrollHorizontally(direction) else enabledSwipes
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (!interceptEnabled || !enabledSwipes) return false

        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        if (!enabledSwipes) return false

        return super.onTouchEvent(ev)
    }

    fun setEnabledSwipes(enabled: Boolean) {
        enabledSwipes = enabled
    }
}
