/*
 * Shows a NotificationView as a sub-panel window at the top of an activity and keeps at most one
 * registered notification per activity. The companion map is keyed by the activity's toString.
 * create builds and configures the view, then posts a step that fades out the notification already
 * registered for that activity and registers the new one. show adds the window, schedules an
 * automatic hide and hides on tap. When the activity is destroyed, onDestroy hides the view at
 * once and drops the map entry. Call create before show.
 */
package ru.galnelio.osnova.view.widget

import android.graphics.PixelFormat
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.postDelayed
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import java.lang.ref.WeakReference
import kotlin.math.max
import ru.galnelio.osnova.ktx.setInsetsListener
import ru.galnelio.osnova.view.widget.notification.NotificationView
import timber.log.Timber

class InAppNotification : LifecycleObserver {
    enum class NotificationActionType {
        REPLAY,
        MENTION,
        NEW_MESSAGE,
        DISLIKE_ENTRY,
        LIKE_ENTRY,
        DISLIKE_COMMENT,
        LIKE_COMMENT;

        companion object
    }

    private lateinit var notificationView: NotificationViewBase
    private var windowManager: WindowManager? = null

    companion object {
        private var activityRef: WeakReference<AppCompatActivity>? = null

        /**
         * The map holds strong references to each notification, and through it to its view, until
         * onDestroy removes the entry.
         */
        private val notifications: MutableMap<String, InAppNotification> = linkedMapOf()

        fun create(
            activity: AppCompatActivity,
            block: NotificationViewBase.() -> Unit
        ): InAppNotification {
            val notification = InAppNotification()
            notification.setUp(activity, block)

            // When create runs on the main thread, this runs on a later loop pass. A show() called
            // right after create therefore adds the new view before the old one starts fading.
            Handler(Looper.getMainLooper()).post {
                notification.replaceExisting(activity)
            }
            return notification
        }

        private fun InAppNotification.replaceExisting(activity: AppCompatActivity) {
            //remove a notification already shown for this activity and register this one instead
            notifications[activity.toString()]?.notificationView?.let { remainingView ->
                if (remainingView.isAttachedToWindow) {
                    // A registered view that is no longer attached is simply replaced in the map,
                    // without animation.
                    ViewCompat.animate(remainingView)
                        .alpha(0f)
                        .withEndAction { removeView(remainingView, activity) }
                }
            }
            notifications[activity.toString()] = this
        }

        /**
         * Removal happens only while the view is attached, because WindowManager throws
         * IllegalArgumentException for a view it does not hold. Otherwise nothing happens.
         */
        private fun removeView(view: NotificationViewBase, activity: AppCompatActivity) =
            view
                .takeIf(NotificationViewBase::isAttachedToWindow)
                ?.let(activity.windowManager::removeViewImmediate)
    }

    private fun setUp(activity: AppCompatActivity, block: NotificationViewBase.() -> Unit) {
        activityRef = WeakReference(activity)

        // notificationView is lateinit, so show and onDestroy rely on setUp having run, which
        // create ensures.
        notificationView = NotificationView(activity)
        windowManager = activity.windowManager

        // Registering as an observer is what makes onDestroy run when the activity is destroyed.
        activity.lifecycle.addObserver(this)

        notificationView.block()

        notificationView.notificationView.setInsetsListener { v, insets ->
            //top
            val res = activity.resources
            // The top padding is the larger of the status-bar inset and the platform
            // status_bar_height dimension, plus topSpacing. Example: inset 0, dimension 63 px and
            // topSpacing 8 give 71. Bottom padding is bottomSpacing alone.
            val id = res.getIdentifier("status_bar_height", "dimen", "android")
            val statusBarHeight =
                if (id > 0) {
                    res.getDimensionPixelSize(id)
                } else 0

            val top = max(insets.getInsets(
                    WindowInsetsCompat.Type.statusBars()).top, statusBarHeight) +
                    notificationView.topSpacing.toInt()

            //bottom
            val bottom = notificationView.bottomSpacing.toInt()

            v.setPadding(v.paddingLeft, top, v.paddingRight, bottom)
            insets
        }
    }

    /**
     * The zero type and flags passed to the constructor are replaced in apply. The window is full
     * width and content height at the top of the screen. It is not focusable, so it does not take
     * key focus. On API 28 and later it may extend into the short-edge display cutout.
     */
    private fun createLayoutParams(): WindowManager.LayoutParams =
        WindowManager.LayoutParams(
            MATCH_PARENT,
            WRAP_CONTENT,
            0,
            0,
            PixelFormat.TRANSPARENT).apply {
            height = FrameLayout.LayoutParams.WRAP_CONTENT
            gravity = Gravity.TOP
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
            flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            type = WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL
        }

    /**
     * Passes clicked = true so the view can tell a tap from the timeout.
     */
    private fun onNotificationClick(notification: InAppNotification, view: View) {
        with(notification.notificationView) {
            hide(clicked = true)
        }
    }

    fun show() {
        windowManager?.run {
            //add new view
            try {
                // If addView fails, the failure is only logged. The delayed hide and click
                // listener below are still installed.
                addView(notificationView, createLayoutParams())
            } catch (e: Exception) {
                Timber.e(e)
            }
        }

        // After 3000 ms the view hides unless enableInfiniteDuration is set. In that case it stays
        // until tapped or the activity is destroyed.
        notificationView.postDelayed(3000) {
            notificationView.run {
                if (!enableInfiniteDuration) {
                    hide()
                }
            }
        }

        //hide on click
        notificationView.notificationView.setOnClickListener {
            onNotificationClick(this, it)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy(owner: LifecycleOwner) {
        notificationView.hide(immediate = true)
        owner.lifecycle.removeObserver(this)
        if (notifications.containsKey(owner.toString())) {
            notifications.remove(owner.toString())
        }
    }
}
