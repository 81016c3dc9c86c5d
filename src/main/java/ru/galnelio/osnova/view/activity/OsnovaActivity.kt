/*
 * Base activity for the app's screens. While resumed, it listens for websocket events and turns
 * messenger messages and notifications into in-app banners, unless a visible fragment already
 * shows the matching screen. It also hosts a bottom in-app toast view and forwards activity
 * results to visible fragments. Between onStart and onStop, on Android 10 and lower, it watches
 * call state and stops playback during calls. startPlayback and stopPlayback are empty here and
 * are meant to be overridden by subclasses.
 */
package ru.galnelio.osnova.view.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.view.MenuItem
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.AndroidEntryPoint
import java.lang.ref.WeakReference
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import ru.galnelio.osnova.OsnovaConfiguration
import ru.galnelio.osnova.coroutines.AppDispatchers
import ru.galnelio.osnova.exoplayer.scroll.Playable
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.galnelio.osnova.ktx.getStringOrNull
import ru.galnelio.osnova.ktx.setInsetsListener
import ru.galnelio.osnova.mvvm.fragment.MessengerChannelsFragment
import ru.galnelio.osnova.mvvm.fragment.MessengerChatFragment
import ru.galnelio.osnova.mvvm.fragment.NotificationsFragmentOld
import ru.galnelio.osnova.preferences.SharedPreferenceStorage
import ru.galnelio.osnova.util.helper.websocketio.WSListeners
import ru.galnelio.osnova.util.helper.websocketio.WebSocketIO
import ru.galnelio.osnova.view.fragment.BaseFragment
import ru.galnelio.osnova.view.widget.InAppNotification
import ru.galnelio.osnova.view.widget.notification.InAppToastView
import ru.elbevik.app.torravo.R

/**
 * The layout id goes straight to the Hilt base class, so each subclass picks its content view
 * through its constructor. The injected fields below can be used only after super.onCreate has
 * run.
 */
@AndroidEntryPoint(AppCompatActivity::class)
abstract class OsnovaActivity(@LayoutRes layout: Int) : Hilt_OsnovaActivity(layout), Playable {
    @Inject
    lateinit var wsListeners: WSListeners

    @Inject
    lateinit var sharedPreferenceStorage: SharedPreferenceStorage

    @Inject
    lateinit var appConfiguration: OsnovaConfiguration

    @Inject
    lateinit var dispatchers: AppDispatchers

    /**
     * Registered in onResume and removed in onPause, so events reach this handler only while the
     * activity is in the foreground. Any action string other than the two below is ignored.
     */
    private val wsListener = object : WSListeners.WSListener {
        override fun onEvent(event: WebSocketIO.LiveDataEvent) {

            when (event.action) {
                "ACTION_MESSENGER_MESSAGE" -> {
                    // When the messenger is disabled, the value is null and the let block below is
                    // skipped, so no banner appears.
                    val messengerNotification = if (appConfiguration.isMessengerEnabled()) {
                        event.messengerNotification
                    } else null
                    // The preference read and write run on the IO dispatcher. Showing the banner
                    // touches views, so it runs in a nested coroutine on Main.
                    messengerNotification?.let { notification ->
                        lifecycleScope.launch(dispatchers.ioDispatcher) {
                            // Show each new message only once and not while a messenger screen is open
                            if (sharedPreferenceStorage.notificationLastNewMessageId != notification.messageId && canShowMessengerNotification()) {
                                // The id is stored before the banner is shown, so a repeated event
                                // is dropped. With 41 stored, an incoming 41 is skipped, while 42
                                // is shown and becomes the stored id. Only the last id is kept, so
                                // an older id that arrives after a newer one shows again.
                                sharedPreferenceStorage.notificationLastNewMessageId = notification.messageId
                                launch(Dispatchers.Main) {
                                    showInAppMessage(
                                        title = notification.authorName,
                                        text = notification.text,
                                        imageUrl = notification.authorAvatar,
                                        type = InAppNotification.NotificationActionType.NEW_MESSAGE,
                                        onClick = {
                                            AppLinksActivity.openChannel(this@OsnovaActivity, notification.channelId)
                                        }
                                    )
                                }
                            }
                        }
                    }
                }
                "ACTION_NOTIFICATION" -> {
                    // A missing payload, or a notifications screen that is already visible, ends
                    // the handler with no banner.
                    val notification = event.notification ?: return
                    if (!canShowNotification()) return

                    // The visibility check runs on the calling thread. Only the display is posted
                    // to Main.
                    lifecycleScope.launch(Dispatchers.Main) {
                        showInAppMessage(
                            text = notification.title,
                            imageUrl = notification.url,
                            type = notification.actionType,
                            onClick = {
                                val count = notification.count
                                val avatarId = notification.avatarId
                                count?.let { count ->
                                    if (avatarId != null) {
                                        // count is passed as the entry id and avatarId as the
                                        // comment id. If count is null, tapping does nothing. If
                                        // avatarId is also present, the comment opens; otherwise
                                        // the entry opens.
                                        AppLinksActivity.openEntryComment(
                                            context = this@OsnovaActivity,
                                            entryId = count,
                                            entryCommentId = avatarId
                                        )
                                    } else {
                                        AppLinksActivity.openEntry(
                                            context = this@OsnovaActivity,
                                            entryId = count
                                        )
                                    }
                                }
                            }
                        )
                    }
                }
            }
        }
    }

    // False while a messenger screen is shown inside a visible fragment
    open fun canShowMessengerNotification(): Boolean {
        // Only top-level BaseFragments that are added and visible are walked, and each one's
        // collected children are checked. Classes are matched by canonical name, so subclasses of
        // the messenger fragments do not match. The first match returns false.
        supportFragmentManager.fragments.filter {
            it.isAdded && it.isVisible
        }.filterIsInstance<BaseFragment>().forEach { fragment ->
            fragment.collectChildFragments().filterIsInstance<BaseFragment>().forEach { child ->
                if (
                    child.javaClass.canonicalName in listOf(
                        MessengerChannelsFragment::class.java.canonicalName,
                        MessengerChatFragment::class.java.canonicalName,
                    )
                ) {
                    if (fragment.isAdded && fragment.isVisible) return false
                }
            }
        }

        // Also reached when there are no fragments, or none that are visible.
        return true
    }

    // False while the notifications screen is shown inside a visible fragment
    open fun canShowNotification(): Boolean {
        // Uses the same walk as canShowMessengerNotification, matched against a single class name.
        supportFragmentManager.fragments.filter {
            it.isAdded && it.isVisible
        }.filterIsInstance<BaseFragment>().forEach { fragment ->
            fragment.collectChildFragments().filterIsInstance<BaseFragment>().forEach { child ->
                if (
                    child.javaClass.canonicalName in listOf(
                        NotificationsFragmentOld::class.java.canonicalName,
                    )
                ) {
                    if (fragment.isAdded && fragment.isVisible) return false
                }
            }
        }

        return true
    }

    /**
     * An in-app message posted by a model. Title and message are a string resource id (Int) or any
     * other value shown via toString(); type is the notification's icon or action type.
     */
    data class InAppNotificationBundle(val title: Any?, val message: Any, val dismissible: Boolean, val type: Int)

    /**
     * title and text take null, a String, an Int string resource, a Throwable (its message, which
     * may be null) or any other value, which goes through toString. Each callback is bound only
     * when it is non-null.
     */
    fun showInAppMessage(
        title: Any? = null,
        text: Any? = null,
        imageUrl: String? = null,
        type: InAppNotification.NotificationActionType? = null,
        onShow: (() -> Unit)? = null,
        onDismiss: (() -> Unit)? = null,
        onClick: (() -> Unit)? = null
    ) {
        InAppNotification.create(this) {
            // For example, an IOException("timeout") gives "timeout", an Int goes through
            // getStringOrNull, and 42L gives "42".
            val correctTitle: String? = when (title) {
                null -> null
                is String -> title
                is Int -> this@OsnovaActivity.getStringOrNull(title)
                is Throwable -> title.message
                else -> title.toString()
            }
            val correctText: String? = when (text) {
                null -> null
                is String -> text
                is Int -> this@OsnovaActivity.getStringOrNull(text)
                is Throwable -> text.message
                else -> text.toString()
            }
            // The content is set first and the callbacks are bound afterwards. The show() call
            // chained after the create block is what displays the banner.
            show(correctTitle, correctText, imageUrl, type)
            if (onShow != null) bindOnShow(onShow)
            if (onDismiss != null) bindOnDismiss(onDismiss)
            if (onClick != null) bindOnClick(onClick)
        }.show()
    }

    /**
     * Found in onCreate. It stays null when the layout has no R.id.inAppToast view, and then
     * showToast does nothing.
     */
    private var toastView: InAppToastView? = null

    /**
     * A null message produces no toast. iconDrawable and duration are passed to Data unchanged,
     * with defaults of 0 and 3000.
     */
    fun showInAppToast(message: Any?, @DrawableRes iconDrawable: Int = 0, duration: Long = 3000L) {
        val data = message?.let { InAppToastView.Data(message, iconDrawable, duration) }
        data?.let(this::showToast)
    }

    fun showToast(data: InAppToastView.Data) {
        toastView?.show(data)
    }

    /**
     * With no replay or buffer, emit suspends until every collector has taken the value. When
     * nobody is collecting, the value is dropped.
     */
    val events = MutableSharedFlow<Any>()
    private var telephonyManager: TelephonyManager? = null
    private var phoneStateListener: OsnovaPhoneStateListener? = null

    /**
     * Runs after super, and only fragments visible at that moment receive the result. Hidden
     * fragments do not get it from this loop.
     */
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        for (fragment in supportFragmentManager.fragments) {
            if (fragment.isVisible)
                fragment.onActivityResult(requestCode, resultCode, intent)
        }
    }

    /**
     * If any BaseFragment reports full screen, the back press is consumed and the activity does
     * nothing further here.
     */
    override fun onBackPressed() {
        if (supportFragmentManager.fragments.size > 0) {
            for (fragment in supportFragmentManager.fragments) {
                if (fragment is BaseFragment && fragment.isFullScreen())
                    return
            }
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The bottom margin is the larger of the navigation-bar and keyboard insets plus 60dp. For
        // example, an 800px keyboard with 60dp at 165px gives 965px, which keeps the toast above
        // the keyboard. The insets are returned unchanged, so other views still receive them.
        toastView = findViewById<InAppToastView>(R.id.inAppToast)?.apply {
            setInsetsListener { view, insets ->
                val inset = insets.getInsets(WindowInsetsCompat.Type.navigationBars() or WindowInsetsCompat.Type.ime())
                val params = (view.layoutParams as ViewGroup.MarginLayoutParams)
                params.bottomMargin = inset.bottom + 60.dpToPxInt(context)
                view.layoutParams = params
                insets
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The Up button finishes the activity instead of navigating up through a back stack.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Playback stops and websocket events stop on every pause, in step with the registration in
     * onResume.
     */
    override fun onPause() {
        super.onPause()
        stopPlayback()
        wsListeners.removeListener(wsListener)
    }

    override fun onResume() {
        super.onResume()
        wsListeners.addListener(wsListener)
    }

    override fun onStart() {
        super.onStart()
        // A new listener is made on each start, so pausedByCall starts false again.
        phoneStateListener = OsnovaPhoneStateListener(this)
        // Call-state listening is registered only on API 29 and below. On newer versions
        // telephonyManager is null, so the unregister in onStop does nothing.
        telephonyManager = (getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)
            ?.takeIf { Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q }
            ?.also { manager ->
                val listener = phoneStateListener ?: return@also
                @Suppress("DEPRECATION")
                manager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE)
            }
    }

    override fun onStop() {
        super.onStop()
        // LISTEN_NONE unregisters the listener. Dropping the reference afterwards lets the next
        // onStart create a fresh one.
        phoneStateListener?.let { listener ->
            @Suppress("DEPRECATION")
            telephonyManager?.listen(listener, PhoneStateListener.LISTEN_NONE)
        }
        phoneStateListener = null
    }

    override fun startPlayback() {
    }

    override fun stopPlayback() {
    }

    /**
     * The activity is held through a WeakReference, so a listener that stays registered does not
     * keep a destroyed activity in memory. Every callback does nothing once the activity has been
     * collected.
     */
    private class OsnovaPhoneStateListener(activity: OsnovaActivity) : PhoneStateListener() {
        private val activityRef = WeakReference(activity)
        /**
         * Set when a call stops playback. No code shown here sets it back to false.
         */
        private var pausedByCall: Boolean = false

        override fun onCallStateChanged(state: Int, incomingNumber: String?) {
            val activity = activityRef.get()
            when (state) {
                // Playback restarts only after a call paused it, so an idle report with no earlier
                // ringing or off-hook state does nothing.
                TelephonyManager.CALL_STATE_IDLE -> {
                    if (activity != null && pausedByCall) {
                        activity.startPlayback()
                    }
                }
                // Ringing and an active call are handled the same way: playback stops and the
                // pause is recorded.
                TelephonyManager.CALL_STATE_RINGING,
                TelephonyManager.CALL_STATE_OFFHOOK -> {
                    if (activity != null) {
                        activity.stopPlayback()
                        pausedByCall = true
                    }
                }
            }
        }
    }
}
