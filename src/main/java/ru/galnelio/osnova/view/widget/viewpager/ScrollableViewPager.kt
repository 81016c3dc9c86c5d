/*
 * Extends ViewPager with one paging flag set through setPagingEnabled: while it is false, the
 * pager neither intercepts nor handles touches, and while it is true both calls pass straight to
 * ViewPager.
 */
package ru.galnelio.osnova.view.widget.viewpager

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

class ScrollableViewPager(
    context: Context,
    attrs: AttributeSet?
) : ViewPager(context, attrs) {
    private var pagingEnabled = true

    private val scrollAnimator = ValueAnimator()
    private val settleAnimator = ValueAnimator()


    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // The && short-circuits, so ViewPager never sees the event while paging is off.
        return pagingEnabled && super.onInterceptTouchEvent(ev)
    }


    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return pagingEnabled && super.onTouchEvent(ev)
    }


    fun setPagingEnabled(enabled: Boolean) {
        pagingEnabled = enabled
    }
}
