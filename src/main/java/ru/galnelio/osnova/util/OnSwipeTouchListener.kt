/*
 * Turns raw touch events on a view into four directional swipe callbacks. onTouch passes each
 * event to a GestureDetector, whose inner listener classifies flings, and subclasses override the
 * onSwipe methods they need. A fling counts only if its longer axis moves more than 100 pixels at
 * a speed above 100 pixels per second.
 */
package ru.galnelio.osnova.util

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

@Suppress("unused")
open class OnSwipeTouchListener(context: Context) : View.OnTouchListener {
    private val gestureDetector = GestureDetector(context, GestureListener())

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        return gestureDetector.onTouchEvent(event)
    }

    companion object {
        private const val SWIPE_THRESHOLD = 100
        private const val SWIPE_VELOCITY_THRESHOLD = 100
    }

    private inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
        /**
         * Returning true for the down event keeps the detector tracking the gesture, so onFling
         * can be reported later.
         */
        override fun onDown(e: MotionEvent): Boolean = true

        override fun onFling(
            e1: MotionEvent?,
            e2: MotionEvent,
            velocityX: Float,
            velocityY: Float
        ): Boolean {
            var result = false
            try {
                val diffY = e2.y - e1!!.y
                val diffX = e2.x - e1.x
                // The dominant axis decides the direction. For example, a move of dx 150 and dy 40
                // is horizontal and, with enough velocity, calls onSwipeRight.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > SWIPE_THRESHOLD &&
                        Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffX > 0) {
                            onSwipeRight()
                            result = true
                        } else {
                            onSwipeLeft()
                            result = true
                        }
                    }
                } else if (Math.abs(diffY) > SWIPE_THRESHOLD &&
                    Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                    if (diffY > 0) {
                        onSwipeDown()
                    } else {
                        onSwipeUp()
                    }
                    result = true
                }
            } catch (e: Exception) {
                // A null e1, or an exception thrown by a swipe callback, lands here and is
                // printed, and the fling is then reported as unhandled.
                e.printStackTrace()
            }
            return result
        }
    }

    open fun onSwipeRight() {
        throw NullPointerException()
    }

    open fun onSwipeLeft() {
        throw NullPointerException()
    }

    open fun onSwipeUp() {}

    open fun onSwipeDown() {}
}
