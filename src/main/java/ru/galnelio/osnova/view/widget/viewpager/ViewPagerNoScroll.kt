/*
 * Extends ViewPager so that a flag can turn swiping off, and when orientation is 1, vertical
 * gestures drive the horizontal paging logic by mapping each touch point onto swapped axes before
 * ViewPager sees it.
 */
package ru.galnelio.osnova.view.widget.viewpager

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.Scroller

import androidx.viewpager.widget.ViewPager

class ViewPagerNoScroll(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {
    private var swipeEnabled = true;
    private var scroller: ScrollerCustomDuration = ScrollerCustomDuration(context)
    private var orientation: Int = 0;

    companion object

    private inner class ScrollerCustomDuration(context: Context) : Scroller(context) {
        private var durationScale = 1.0;

        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
            super.startScroll(startX, startY, dx, dy, (duration * durationScale).toInt())
        }
    }

    // Перевернем виртуально экран для vertical direction
    private fun swapAxes(event: MotionEvent): MotionEvent {
        // Each coordinate is rescaled to the other axis, not just exchanged: on a 100x200 view, a
        // touch at (50, 40) becomes (40/200*100, 50/100*200) = (20, 100).
        val width = width.toFloat()
        val height = height.toFloat()
        val swappedX = event.y / height * width
        val swappedY = event.x / width * height
        event.setLocation(swappedX, swappedY)
        return event
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        if (!swipeEnabled) return false;

        return if (orientation == 1) {
            val r = super.onInterceptTouchEvent(swapAxes(event))
            // Swapping a second time restores the original point, so the event carries its
            // original coordinates again after interception.
            swapAxes(event)
            r
        } else {
            super.onInterceptTouchEvent(event)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return swipeEnabled && super.onTouchEvent(if (orientation == 1) swapAxes(event) else event)
    }
}
