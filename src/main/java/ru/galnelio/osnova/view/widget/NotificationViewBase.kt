/*
 * Base for a notification view that is added to the window manager, slides down into place when
 * first measured and slides back up when hidden. The first onMeasure builds and starts the enter
 * animation, because measuredHeight is known only then. Attaching to the window triggers vibration
 * and the onShow callback. hide either removes the view at once or runs a 500 ms exit slide and
 * removes it after the same delay, calling onDismiss just before removal in both paths. Subclasses
 * supply notificationView and show.
 */
package ru.galnelio.osnova.view.widget

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.HapticFeedbackConstants
import android.view.View
import android.view.WindowManager
import android.view.animation.AnticipateOvershootInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout

@SuppressLint("ViewConstructor")
abstract class NotificationViewBase(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : FrameLayout(context, attrs, defStyleAttr) {
    abstract val notificationView: View
    open val topSpacing: Float = 8f
    open val bottomSpacing: Float = 0f

    var enableInfiniteDuration = false
    var enabledVibration = false

    /**
     * Callbacks are set through the bind methods; each may be null, and the invoke is skipped
     * then.
     */
    protected var onShow: (() -> Unit)? = null
    protected var onDismiss: (() -> Unit)? = null
    protected var onClick: (() -> Unit)? = null

    /**
     * Stays true until the first onMeasure, so the enter animation starts only once per instance.
     */
    private var pendingEnter = true
    private lateinit var animEnter: ObjectAnimator

    private val interpolator = OvershootInterpolator()

    init {
        clipChildren = false
        clipToPadding = false
    }

    abstract fun show(title: String?, text: String?, avatarUrl: String?, actionType: InAppNotification.NotificationActionType?)

    /**
     * Hide notification either immediately or with exit animation
     */
    fun hide(immediate: Boolean = false, clicked: Boolean = false) {
        // A view that is not in a window was already removed or never shown, so hide does nothing,
        // onClick included.
        if (!isAttachedToWindow) return
        if (clicked) onClick?.invoke()
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager ?: return

        if (immediate) {
            if (isAttachedToWindow) {
                onDismiss?.invoke()
                wm.removeViewImmediate(this)
            }
            return
        }

        // Stops clicks on the content while the exit animation runs.
        notificationView.isClickable = false
        // Mirrors the enter animation: with measuredHeight 200 and bottomSpacing 0, the view moves
        // from 0 to -200, above its own top.
        val anim = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, 0f, -measuredHeight.toFloat() + bottomSpacing)
        anim.interpolator = AnticipateOvershootInterpolator()
        anim.duration = 500
        anim.start()

        // Removal waits for the 500 ms animation, and dismissView checks attachment again because
        // the view may have been removed in the meantime.
        Handler().postDelayed({ dismissView(this, wm) }, 500)
    }

    fun bindOnClick(onClick: () -> Unit) {
        this.onClick = onClick
    }

    fun bindOnDismiss(onDismiss: () -> Unit) {
        this.onDismiss = onDismiss
    }

    fun bindOnShow(onShow: () -> Unit) {
        this.onShow = onShow
    }

    /**
     * Perform haptic feedback if enabledVibration is true
     */
    private fun performVibration() {
        if (!enabledVibration) return
        isHapticFeedbackEnabled = true

        performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        performVibration()
        onShow?.invoke()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        if (pendingEnter) {
            pendingEnter = false

            // Sets the starting offset: measuredHeight 120 and bottomSpacing 0 give -120, so the
            // view begins fully above and overshoots into 0.
            animEnter = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, -measuredHeight.toFloat() + bottomSpacing, 0f)
            animEnter.interpolator = interpolator
            animEnter.duration = 500
            animEnter.start()
        }
    }

    companion object {
        private fun dismissView(view: NotificationViewBase, wm: WindowManager) {
            if (!view.isAttachedToWindow) return
            view.onDismiss?.invoke()
            wm.removeViewImmediate(view)
        }
    }
}
