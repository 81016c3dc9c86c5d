/*
 * A RecyclerView that adds two touch features to its items: a press selector with tap and
 * long-press delivery to view holders that implement the nested interfaces, and a two-finger pinch
 * that lifts a child with a set id out of its item into the activity's decor view, moves and
 * scales it, then animates it back. dispatchTouchEvent runs a small state machine (normal,
 * possible, move, animate back) whose fields it shares with animateBackToOrigin. onTouchEvent
 * tracks the pressed holder and posts runnables for the highlight and the long click. dispatchDraw
 * paints the selector behind or over the children. The pinch works only after setActivity has been
 * called.
 */
package ru.galnelio.osnova.view.widget.recyclerview

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.SoundEffectConstants
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.galnelio.osnova.util.MediaManager
import ru.elbevik.app.torravo.R
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlin.math.sqrt

/**
 * dispatchTouchEvent sees each event first and may consume it for the pinch; events it passes on
 * reach onTouchEvent through the superclass, where tap handling runs before RecyclerView's own
 * scrolling logic.
 */
class OsnovaRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {
    /**
     * A holder implementing this receives onClick on a tap; getTag groups holders, so the selector
     * can cover every visible holder whose tag equals the Int stored on the pressed view under
     * TAG_RECYCLERVIEW_CLICKABLE_TAG.
     */
    interface Clickable {
        fun getTag(): Int
        fun onClick()
    }

    /**
     * When isEnabled returns false on the down touch, the holder is not recorded as pressed, so it
     * gets no highlight and no click.
     */
    interface DisableableClickable : Clickable {
        fun isEnabled(): Boolean
    }

    /**
     * Called once the long-press timeout passes with the finger still down and within slop;
     * returning true triggers haptic feedback.
     */
    interface LongClickable {
        fun onLongClick(): Boolean
    }

    /**
     * Writes the selector rectangle into bounds; visibleChildren holds the item views of visible
     * holders that share the pressed view's clickable tag, and is empty when that tag is 0 or
     * absent.
     */
    interface SelectorBoundsProvider {
        fun computeSelectorBounds(visibleChildren: List<View>, view: View, bounds: Rect)
    }

    /**
     * False paints the selector before the children, so it sits behind them; true paints it after
     * them.
     */
    private var drawSelectorOnTop = false
    private var selectorBoundsProvider: SelectorBoundsProvider? = null

    /**
     * Kept so the posted runnables can be removed on cancel, on movement past slop, or on finger
     * up.
     */
    private var pendingClickStart: Runnable? = null
    private var pendingLongClick: Runnable? = null
    /**
     * The pinched child; while it is being moved it lives in decorContainer, the activity's decor
     * view.
     */
    private var transformTarget: View? = null
    private var decorContainer: ViewGroup? = null
    /**
     * Takes the lifted child's slot and id in its original parent while it is away; created in
     * setActivity.
     */
    private var placeholderView: View? = null
    private var activity: Activity? = null

    /**
     * Recorded at lift time so onAnimationEnd can reinsert the child at the same index with the
     * same layout params.
     */
    private var targetIndex = 0
    private var originalLayoutParams: ViewGroup.LayoutParams? = null
    private var originalParent: ViewGroup? = null

    /**
     * The guard makes calls during a running animation no-ops, and while in this state
     * dispatchTouchEvent swallows every event until the child is back in place.
     */
    private fun animateBackToOrigin() {
        if (gestureState == GESTURE_STATE_ANIMATE_BACK) {
            return
        }

        gestureState = GESTURE_STATE_ANIMATE_BACK

        val startTranslationX = transformTarget?.translationX ?: 0f
        val startTranslationY = transformTarget?.translationY ?: 0f
        val startScaleX = transformTarget?.scaleX ?: 0f
        val startScaleY = transformTarget?.scaleY ?: 0f

        // The value runs from 1 to 0 and is the share of the starting offset that remains: with a
        // start translationX of 40 and scale 2, a value of 0.5 gives translationX 20 and scale
        // 1.5.
        val animator = ValueAnimator.ofFloat(1F, 0F)
        animator.duration = 200

        animator.addUpdateListener { animation ->
            val animatedFraction = animation.animatedValue as Float
            transformTarget?.translationX = startTranslationX * animatedFraction
            transformTarget?.translationY = startTranslationY * animatedFraction
            transformTarget?.scaleX = 1f + (startScaleX - 1f) * animatedFraction
            transformTarget?.scaleY = 1f + (startScaleY - 1f) * animatedFraction
        }

        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator) {}
            override fun onAnimationEnd(animator: Animator) {
                // A view can have only one parent, so it leaves the decor view first; the
                // placeholder is removed before the reinsert so the child lands exactly at
                // targetIndex.
                decorContainer?.removeView(transformTarget)
                originalParent?.removeView(placeholderView)
                originalParent?.addView(transformTarget, targetIndex, originalLayoutParams)

                gestureState = GESTURE_STATE_NORMAL
            }

            override fun onAnimationCancel(animator: Animator) {}
            override fun onAnimationStart(animator: Animator) {}
        })

        animator.start()
    }

    /**
     * Searches depth first, last child first, for a descendant with targetChildId whose screen
     * rectangle holds both raw points. A match holding only one point ends the search with null;
     * one holding neither lets it go on. On success screenLocation still holds the returned
     * child's screen position, which dispatchTouchEvent uses to place the lifted view.
     */
    private fun findChildAtPoints(viewGroup: ViewGroup, pt1X: Int, pt1Y: Int, pt2X: Int, pt2Y: Int): View? {
        for (i in (viewGroup.childCount - 1) downTo 0) {
            val child = viewGroup.getChildAt(i)
            if (child != null && child.id == targetChildId) {
                child.getLocationOnScreen(screenLocation)

                val validChildPoint = isPointInView(child, screenLocation, pt1X, pt1Y)
                val validPt2 = isPointInView(child, screenLocation, pt2X, pt2Y)

                when {
                    validChildPoint && validPt2 -> return child
                    validChildPoint xor validPt2 -> return null
                    else -> {
                    }
                }
            } else if (child is ViewGroup) {
                val possibleChild = findChildAtPoints(child, pt1X, pt1Y, pt2X, pt2Y)
                if (possibleChild != null) {
                    return possibleChild
                }
            }
        }

        return null
    }

    /**
     * Euclidean distance, e.g. (0,0) to (3,4) gives 5.
     */
    private fun pointDistance(pt1X: Float, pt1Y: Float, pt2X: Float, pt2Y: Float): Double {
        val absX = abs(pt1X - pt2X)
        val absY = abs(pt1Y - pt2Y)
        val length = absX * absX + absY * absY
        return sqrt(length.toDouble())
    }

    private fun isPointInView(view: View, location: IntArray, pointX: Int, pointY: Int): Boolean {
        // Both edges are inclusive, and location must be screen coordinates from
        // getLocationOnScreen.
        return pointX >= location[0] && pointX <= location[0] + view.width && pointY >= location[1] && pointY <= location[1] + view.height
    }

    private val selectorRect = Rect()

    private var selector: Drawable? = null

    /**
     * The old drawable's callback is cleared so it stops invalidating this view; the new one's
     * callback is this, which together with verifyDrawable lets its state changes trigger a
     * redraw.
     */
    fun setSelector(value: Drawable?) {
        selector?.callback = null
        selector = value

        if (value != null) {
            value.callback = this
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        if (drawSelectorOnTop) {
            super.dispatchDraw(canvas)
        }

        selector?.let { currentSelector ->
            pressedView?.let { currentView ->
                selectorBoundsProvider?.let { provider ->
                    val viewClickableTag = currentView.getTag(R.id.TAG_RECYCLERVIEW_CLICKABLE_TAG)
                    // A missing or non-Int tag becomes 0, which means no linked views.
                    val viewClickableTagInt = viewClickableTag as? Int ?: 0

                    val linkedViews = when (viewClickableTagInt) {
                        0 -> emptyList<View>()
                        else -> {
                            // Without a LinearLayoutManager the range is 0..0, so only adapter
                            // position 0 is checked.
                            val linearLayoutManager = layoutManager as? LinearLayoutManager

                            val fromPosition = linearLayoutManager?.findFirstVisibleItemPosition() ?: 0
                            val toPosition = linearLayoutManager?.findLastVisibleItemPosition() ?: 0

                            val visibleViewHolders = ArrayList<ViewHolder>()
                            for (position in fromPosition..toPosition) {
                                findViewHolderForAdapterPosition(position)?.let { viewHolder ->
                                    visibleViewHolders.add(viewHolder)
                                }
                            }

                            val filtered = visibleViewHolders.filter {
                                it is Clickable && it.getTag() == viewClickableTagInt
                            }

                            filtered.map { it.itemView }
                        }
                    }

                    provider.computeSelectorBounds(linkedViews, currentView, selectorRect)
                } ?: run {
                    currentView.let {
                        val left = it.x.roundToInt()
                        val top = it.y.roundToInt()
                        selectorRect.set(
                            left,
                            top,
                            left + it.width,
                            top + it.height
                        )
                    }
                }
            }

            currentSelector.bounds = selectorRect
            // Setting the hotspot at the last touch point makes ripple-type selectors start under
            // the finger.
            currentSelector.setHotspot(lastX, lastY)
            currentSelector.draw(canvas)
        }

        if (!drawSelectorOnTop) {
            super.dispatchDraw(canvas)
        }
    }

    /**
     * Only descendants with this id can be pinched; a value of 0 turns the pinch off in
     * dispatchTouchEvent.
     */
    private val targetChildId = R.id.mediaImageView

    private val screenLocation = IntArray(2)

    /**
     * Where the first finger went down; the pinch is considered only if that finger has moved
     * under 8 px when the second one lands.
     */
    private var downX: Float = 0F
    private var downY: Float = 0F
    /**
     * Baselines taken at lift time: translation is the current finger midpoint minus midPoint, and
     * scale is the current spread divided by initialSpread.
     */
    private val midPoint: PointF = PointF()
    private var initialSpread: Double = 0.0

    private var gestureState: Int = GESTURE_STATE_NORMAL

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (activity == null || targetChildId == 0) {
            return super.dispatchTouchEvent(ev)
        }

        val action = ev.actionMasked
        // Only the state at the start of the event decides how the event is handled
        val state = gestureState

        if (state == GESTURE_STATE_ANIMATE_BACK) {
            return true
        }

        if (state == GESTURE_STATE_NORMAL && action == MotionEvent.ACTION_DOWN) {
            downX = ev.x
            downY = ev.y
        }

        if (state == GESTURE_STATE_NORMAL && action == MotionEvent.ACTION_POINTER_DOWN) {
            val downPt1X = ev.x
            val downPt1Y = ev.y
            val downPt2X = ev.getX(1)
            val downPt2Y = ev.getY(1)

            // For example, down at (100,200) and the first finger at (105,203) when the second
            // lands passes; at (110,203) it fails.
            if (abs(downPt1X - downX) < 8 && abs(downPt1Y - downY) < 8) {
                val viewDown1 = findChildViewUnder(downPt1X, downPt1Y)
                val viewDown2 = findChildViewUnder(downPt2X, downPt2Y)

                // Both fingers must be over the same item view.
                if (viewDown1 != null && viewDown1 == viewDown2) {
                    val rawX = ev.rawX.toInt()
                    val rawY = ev.rawY.toInt()

                    // Converts the second pointer to screen coordinates by adding its offset from
                    // the first pointer to the first pointer's raw position: rawX 500, x 100 and
                    // getX(1) 160 give 560.
                    val pt2X = (rawX + downPt2X - downPt1X).toInt()
                    val pt2Y = (rawY + downPt2Y - downPt1Y).toInt()

                    when (viewDown1) {
                        is ViewGroup -> {
                            val possibleChild = findChildAtPoints(viewDown1, rawX, rawY, pt2X, pt2Y)
                            if (possibleChild != null) {
                                transformTarget = possibleChild
                                initialSpread = pointDistance(downPt1X, downPt1Y, downPt2X, downPt2Y)
                                gestureState = GESTURE_STATE_POSSIBLE
                            }
                        }
                    }
                }
            }
        }

        when (state) {
            GESTURE_STATE_POSSIBLE -> {
                // The enabled flow stays false while the pinch may be under way and is set back to
                // true in every branch that ends the gesture.
                MediaManager.getEnabledFlow().value = false

                // The gesture ends when at most one pointer remains, or when one of two pointers
                // lifts or the stream is cancelled; the event then goes to the superclass as
                // usual.
                if (ev.pointerCount <= 1 || ev.pointerCount == 2 && (action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_CANCEL)) {
                    MediaManager.getEnabledFlow().value = true
                    gestureState = GESTURE_STATE_NORMAL
                    return super.dispatchTouchEvent(ev)
                } else if (action == MotionEvent.ACTION_MOVE && transformTarget != null) {
                    val newPt1X = ev.getX(0)
                    val newPt1Y = ev.getY(0)
                    val newPt2X = ev.getX(1)
                    val newPt2Y = ev.getY(1)

                    val distance = pointDistance(newPt1X, newPt1Y, newPt2X, newPt2Y)
                    // The child is lifted only after the spread changes by at least 10 px, so
                    // fingers that merely rest together do not detach it.
                    if (abs(distance - initialSpread) >= 10) {
                        val activity = activity
                        val window = activity?.window
                        val content = window?.decorView

                        decorContainer = content as ViewGroup
                        val layoutParams = FrameLayout.LayoutParams(transformTarget?.width ?: 0, transformTarget?.height ?: 0)

                        // The margins reuse the screen position findChildAtPoints left in
                        // screenLocation, so the child is placed at the spot it was measured at on
                        // screen.
                        layoutParams.topMargin = screenLocation[1]
                        layoutParams.leftMargin = screenLocation[0]

                        layoutParams.gravity = Gravity.START or Gravity.TOP

                        originalLayoutParams = transformTarget?.layoutParams
                        originalParent = transformTarget?.parent as ViewGroup

                        targetIndex = originalParent!!.indexOfChild(transformTarget)
                        originalParent?.removeView(transformTarget)

                        // The placeholder takes the child's id so that lookups by that id still
                        // find a view in the item while the child is away.
                        placeholderView?.id = transformTarget?.id ?: 0

                        originalParent?.addView(placeholderView, targetIndex, originalLayoutParams)
                        decorContainer?.addView(transformTarget, layoutParams)

                        // Baselines are reset at lift time, so translation starts at 0 and scale
                        // at 1.
                        downX = newPt1X
                        downY = newPt1Y

                        midPoint.x = (newPt1X + newPt2X) * 0.5f
                        midPoint.y = (newPt1Y + newPt2Y) * 0.5f
                        initialSpread = pointDistance(newPt1X, newPt1Y, newPt2X, newPt2Y)
                        gestureState = GESTURE_STATE_MOVE

                        // Stops ancestors from intercepting the rest of the gesture.
                        parent.requestDisallowInterceptTouchEvent(true)
                    }
                }

                // Consumes the event, even before the threshold is met, so children and
                // onTouchEvent do not see a half-started pinch.
                return true
            }

            GESTURE_STATE_MOVE -> {
                if (ev.pointerCount <= 1 || ev.pointerCount == 2 && (action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_CANCEL)) {
                    MediaManager.getEnabledFlow().value = true
                    animateBackToOrigin()
                } else {
                    val target = transformTarget
                    val newPt1X = ev.getX(0)
                    val newPt1Y = ev.getY(0)
                    val newPt2X = ev.getX(1)
                    val newPt2Y = ev.getY(1)

                    val midX = (newPt1X + newPt2X) * 0.5f
                    val midY = (newPt1Y + newPt2Y) * 0.5f

                    val translationX = midX - midPoint.x
                    val translationY = midY - midPoint.y

                    target?.translationX = translationX
                    target?.translationY = translationY

                    // With an initialSpread of 200 and a current spread of 300, the scale is 1.5
                    // on both axes.
                    val scale = pointDistance(newPt1X, newPt1Y, newPt2X, newPt2Y) / initialSpread

                    target?.scaleX = scale.toFloat()
                    target?.scaleY = scale.toFloat()
                }

                return true
            }
        }

        return super.dispatchTouchEvent(ev)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clearing the activity turns the pinch off until setActivity is called again.
        activity = null
    }

    private var touchSlop: Int

    private var tapTimeout: Int
    private var longPressTimeout: Int

    /**
     * touchDownX and touchDownY are the slop origin; lastX and lastY are the selector hotspot.
     */
    private var touchDownX = 0f
    private var touchDownY = 0f

    private var lastX = 0F
    private var lastY = 0F

    /**
     * Non-null only while a tap or long click can still complete.
     */
    private var pressedHolder: ViewHolder? = null
    private var pressedView: View? = null

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Presses start only when the list is idle, so a touch that stops a fling is not taken as
        // a tap.
        if (event.action == MotionEvent.ACTION_DOWN && scrollState == SCROLL_STATE_IDLE) {
            touchDownX = event.x
            lastX = touchDownX
            touchDownY = event.y
            lastY = touchDownY
            pressedView = null
            val childView = findChildViewUnder(event.x, event.y)
            if (childView != null) {
                val holder = getChildViewHolder(childView)

                if (holder is Clickable) {
                    val validHolder = if (holder is DisableableClickable) holder.isEnabled() else true
                    if (validHolder) {
                        pressedHolder = holder
                        pressedView = childView
                        pendingClickStart?.let { removeCallbacks(it) }

                        pendingClickStart = ClickStartRunnable()
                        // The highlight waits for the tap timeout, so a quick scroll does not
                        // flash the selector.
                        postDelayed(pendingClickStart, tapTimeout.toLong())
                    }
                    // The long click is scheduled for any LongClickable Clickable holder, whatever
                    // isEnabled returned.
                    if (holder is LongClickable) {
                        pendingLongClick = LongClickRunnable()
                        postDelayed(pendingLongClick, longPressTimeout.toLong())
                    }
                }
            }
        }

        // Runnables are removed here only when a view was pressed.
        if (event.action == MotionEvent.ACTION_CANCEL) {
            pressedHolder = null
            pressedView?.let {
                it.isPressed = false
                selector?.state = EMPTY_STATE_SET

                pendingClickStart?.let { pc ->
                    removeCallbacks(pc)
                    pendingClickStart = null
                }

                pendingLongClick?.let { pl ->
                    removeCallbacks(pl)
                    pendingLongClick = null
                }
            }
        }

        if (event.action == MotionEvent.ACTION_MOVE && pressedHolder != null) {
            lastX = event.x
            lastY = event.y

            // Moving past touchSlop on either axis abandons the press and both pending actions.
            if (abs(event.x - touchDownX) > touchSlop || abs(event.y - touchDownY) > touchSlop) {
                pressedHolder = null
                pressedView?.isPressed = false
                selector?.state = EMPTY_STATE_SET

                pendingClickStart?.let { pc ->
                    removeCallbacks(pc)
                    pendingClickStart = null
                }

                pendingLongClick?.let { pl ->
                    removeCallbacks(pl)
                    pendingLongClick = null
                }
            }
        }

        if (event.action == MotionEvent.ACTION_UP) {
            lastX = event.x
            lastY = event.y

            // A finger up always drops a pending long click; if the long click already ran,
            // pressedHolder is null and no click follows.
            pendingLongClick?.let {
                removeCallbacks(it)
                pendingLongClick = null
            }

            if (pressedHolder != null) {
                if (abs(event.x - touchDownX) < touchSlop && abs(event.y - touchDownY) < touchSlop) {
                    (pressedHolder as Clickable).onClick()
                    playSoundEffect(SoundEffectConstants.CLICK)

                    // A tap faster than the tap timeout runs the pending highlight now, so the
                    // pressed look shows briefly; this must happen before pressedHolder is
                    // cleared, because the runnable returns early when it is null.
                    pendingClickStart?.let { pc ->
                        removeCallbacks(pc)
                        pc.run()

                        pendingClickStart = null
                    }

                    pressedHolder = null

                    // The pressed look is cleared 50 ms later so it stays visible for a moment.
                    postDelayed({
                        pressedView?.isPressed = false
                        selector?.state = EMPTY_STATE_SET
                    }, 50)
                }
            }
        }

        return super.onTouchEvent(event)
    }

    fun setActivity(activity: Activity) {
        this.activity = activity
        // The placeholder is built from the activity context and reused for every pinch.
        placeholderView = View(activity)
    }

    /**
     * Lets the selector's invalidations redraw this view.
     */
    override fun verifyDrawable(who: Drawable): Boolean = super.verifyDrawable(who) || who === selector

    fun setDrawSelectorOnTop(value: Boolean) {
        this.drawSelectorOnTop = value
    }

    fun setSelector(@DrawableRes resId: Int) {
        setSelector(resources.getDrawable(resId))
    }

    fun setSelectorBoundsProvider(value: SelectorBoundsProvider?) {
        selectorBoundsProvider = value
    }

    /**
     * States of the pinch machine in dispatchTouchEvent: 0 passes events through, 1 waits for the
     * spread threshold, 2 moves and scales, 3 swallows events while animating back.
     */
    companion object {
        private const val GESTURE_STATE_NORMAL = 0
        private const val GESTURE_STATE_POSSIBLE = 1
        private const val GESTURE_STATE_MOVE = 2
        private const val GESTURE_STATE_ANIMATE_BACK = 3
    }

    private inner class LongClickRunnable : Runnable {
        /**
         * Clears the highlight before calling onLongClick and sets pressedHolder to null
         * afterwards, so the following finger up does not also fire onClick.
         */
        override fun run() {
            if (pressedHolder == null) {
                return
            }

            pendingLongClick = null
            pressedView?.isPressed = false
            selector?.state = EMPTY_STATE_SET

            if ((pressedHolder as LongClickable).onLongClick()) {
                performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
            }
            pressedHolder = null
        }
    }

    private inner class ClickStartRunnable : Runnable {
        /**
         * Sets the pressed state and invalidates, so dispatchDraw repaints with the pressed
         * selector.
         */
        override fun run() {
            if (pressedHolder == null) {
                return
            }

            pendingClickStart = null
            pressedView?.isPressed = true
            selector?.state = PRESSED_ENABLED_FOCUSED_STATE_SET
            invalidate()
        }
    }

    init {
        // Reads slop and timeouts once; the theme's selectableItemBackground becomes the default
        // selector, and the typed array is recycled after use.
        val viewConfiguration = ViewConfiguration.get(context)
        touchSlop = viewConfiguration.scaledTouchSlop

        tapTimeout = ViewConfiguration.getTapTimeout()
        longPressTimeout = ViewConfiguration.getLongPressTimeout()

        @SuppressLint("CustomViewStyleable")
        val a = context.obtainStyledAttributes(intArrayOf(R.attr.selectableItemBackground))
        setSelector(a.getDrawable(0))

        a.recycle()
    }
}
