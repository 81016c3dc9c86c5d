/*
 * A frame that lets its content view be dragged vertically and slid off screen, reporting drag
 * steps, progress, dismissal and single taps through Listener. onInterceptTouchEvent records the
 * start position and takes over the gesture once the pointer moves past the touch slop.
 * onTouchEvent then moves the content by each move delta, updates the swipe flags, and on release
 * either slides the content off screen through animateDismiss or moves it back to y 0. Dragging
 * only works with one pointer, and only while touchImageView, if set, is not zoomed; a
 * GestureDetector fed from both touch methods reports taps.
 */
package ru.galnelio.osnova.view.widget

import android.annotation.SuppressLint
import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout

import kotlin.math.abs

import ru.galnelio.osnova.ktx.dpToPxFloat

@SuppressLint("ClickableViewAccessibility")
class SwipeDismissContainer @JvmOverloads constructor(
    context: Context,
    set: AttributeSet?
) : FrameLayout(context, set) {

    var listener: Listener? = null

    private var touchSlop: Int = 0
    /**
     * 100dp: once the content has moved this far from where the touch began, release dismisses it
     * instead of moving it back.
     */
    private var dismissThreshold: Float

    /**
     * Defaults to the first child after inflation; children added in code afterwards are not
     * picked up.
     */
    private var targetView: View? = null

    private var gestureDetector: GestureDetector? = null

    private var downX: Float = 0f
    private var downY: Float = 0f
    private var initialY: Float = 0f
    private var startY: Float = 0f
    private var viewHeight: Int = 0
    private var dragging: Boolean = false
    private var dismissing: Boolean = false

    private var singleTapEnabled: Boolean = true
    private var swipedUp: Boolean = false
    private var swipedDown: Boolean = false
    private var swipingUp: Boolean = false
    private var swipingDown: Boolean = false

    private var dismissProgress: Float = 0f

    var touchImageView: TouchImageView? = null

    init {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
        // Distance the content has to travel before it is dismissed
        dismissThreshold = 100f.dpToPxFloat(context)
        gestureDetector = GestureDetector(context, GestureTap())
    }

    private fun notifyProgress() {
        // Percent of half the content height travelled, e.g. a height of 1000px moved 250px gives
        // 250 / 500 * 100 = 50.
        val progress = abs(initialY - startY) / (viewHeight / 2) * 100f
        dismissProgress = progress
        listener?.onProgress(progress)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        if (targetView == null) {
            targetView = getChildAt(0)
        }
    }

    fun isSingleTapEnabled() = singleTapEnabled

    fun setSingleTapEnabled(enabled: Boolean) {
        singleTapEnabled = enabled
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // Swiping is disabled while the image is zoomed
        if (event.pointerCount == 1 && touchImageView?.isZoomed() != true) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // The content's position and height are captured at touch-down and serve as
                    // the reference for the threshold and the progress.
                    initialY = targetView?.y ?: 0f
                    viewHeight = targetView?.height ?: 0
                    downX = event.x
                    downY = event.y
                }
                MotionEvent.ACTION_MOVE -> {
                    val x = event.x
                    val dY = abs(event.y - downY).toInt()
                    val dX = abs(x - downX).toInt()
                    // Returning true takes the event stream from the children, so later moves
                    // reach onTouchEvent instead.
                    if (dY > touchSlop) {
                        dragging = true
                        return true
                    }
                    // Horizontal movement also starts a drag, but only when the content has a
                    // nonzero height.
                    if (dX > touchSlop && targetView?.height ?: 0 > 0) {
                        dragging = true
                        return true
                    }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    dragging = false
                }
            }
        }

        gestureDetector?.onTouchEvent(event)
        return super.onInterceptTouchEvent(event)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.pointerCount == 1 && touchImageView?.isZoomed() != true) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Claiming the down event keeps the rest of the gesture coming to this view
                    // even when no child consumed it.
                    return true
                }
                MotionEvent.ACTION_UP -> {
                    if (swipedUp) {
                        return animateDismiss(true)
                    } else if (swipedDown) {
                        return animateDismiss(false)
                    } else if (!dismissing) {
                        // Not far enough: move the content back into place
                        if (swipingDown) {
                            targetView?.animate()?.y(0f)?.setDuration(300)?.start()
                            targetView?.y = 0f
                            swipingDown = false
                        }
                        if (swipingUp) {
                            targetView?.animate()?.y(0f)?.setDuration(300)?.start()
                            targetView?.y = 0f
                            swipingUp = false
                        }
                        dismissProgress = 255f
                        listener?.onProgress(1f)
                    }
                    dragging = false
                }
                MotionEvent.ACTION_MOVE -> {
                    val x = event.x
                    val y = event.y
                    // Deltas are the old position minus the new one, so dY is negative when the
                    // pointer moves down the screen. downX and downY are reset after each move, so
                    // these are per-event steps.
                    val dY = downY - y
                    val dX = downX - x
                    if (!dragging && (abs(dY) > touchSlop || abs(dX) > touchSlop) && targetView?.height ?: 0 > 0) {
                        dragging = true
                    }
                    if (dragging && !dismissing) {
                        // Moving down sets swipingUp, and its threshold uses the absolute
                        // distance; the other branch uses the signed distance, so only content
                        // moved far enough above its start sets swipedDown.
                        if (dY < 0) {
                            swipingUp = true
                            swipingDown = false
                            swipedDown = false
                            // startY is the content's y before this step's move is applied, so the
                            // flags lag one event behind the finger.
                            startY = targetView?.y ?: 0f
                            swipedUp = abs(initialY - startY) > dismissThreshold
                            if (!swipedUp) {
                                notifyProgress()
                            }
                        } else {
                            swipingDown = true
                            swipingUp = false
                            swipedUp = false
                            startY = targetView?.y ?: 0f
                            swipedDown = initialY - startY > dismissThreshold
                            if (!swipedDown) {
                                notifyProgress()
                            }
                        }
                        listener?.onDrag(event.x, event.y, dX, dY)
                        // The content follows the finger: subtracting dY moves it by the same
                        // amount the pointer moved.
                        targetView?.let { it.y = it.y - dY }
                        downX = x
                        downY = y
                    }
                }
                MotionEvent.ACTION_CANCEL -> {
                    dragging = false
                }
            }
        }

        gestureDetector?.onTouchEvent(event)
        return super.onTouchEvent(event)
    }

    private fun animateDismiss(toBottom: Boolean): Boolean {
        dismissing = true
        val y = if (toBottom) {
            // To the bottom, screen height plus content height puts the content's top edge below
            // the screen; the other direction puts its bottom edge above y 0.
            context.resources.displayMetrics.heightPixels.toFloat() + (targetView?.height?.toFloat() ?: 0f)
        } else -(targetView?.height?.toFloat() ?: 0f)
        // Starts from startY, the last recorded position; onDismiss fires only after the 300 ms
        // slide ends.
        val animator = ObjectAnimator.ofFloat(targetView, View.Y, startY, y).setDuration(300)
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {}
            override fun onAnimationCancel(animator: Animator) {}
            override fun onAnimationRepeat(animator: Animator) {}
            override fun onAnimationEnd(animator: Animator) {
                listener?.onDismiss()
            }
        })
        animator.start()
        return true
    }

    interface Listener {
        fun onDismiss()
        fun onSingleTap()
        fun onProgress(progress: Float)
        /**
         * Has an empty default body, so implementers may leave it out.
         */
        fun onDrag(x: Float, y: Float, dX: Float, dY: Float) {}
    }

    private inner class GestureTap : GestureDetector.SimpleOnGestureListener() {

        /**
         * Returning false leaves the event unconsumed; the tap is reported only when taps are
         * enabled and a listener is set.
         */
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            if (isSingleTapEnabled() && listener != null) {
                listener?.onSingleTap()
            }
            return false
        }
    }
}
