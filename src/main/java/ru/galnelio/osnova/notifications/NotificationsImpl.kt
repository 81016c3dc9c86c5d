/*
 * Keeps the device's Firebase Cloud Messaging topic subscriptions and two settings bitmaps in step
 * with the server. The bitmaps live in SharedPreferenceStorage. Setters write them locally and
 * then upload them after a short delay. A push change also reruns refreshAll, which rebuilds the
 * global, news and user topic subscriptions from the current push bitmap. refresh pulls both
 * bitmaps, and the user topic when none is stored, from the API. The user topic is swapped by
 * load, which drops the stored one, and then markRead, which subscribes to the new one and stores
 * it.
 */
package ru.galnelio.osnova.notifications

import android.app.NotificationManager
import android.content.Context

import com.google.android.gms.tasks.Tasks
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.ktx.messaging

import java.util.Random

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import ru.galnelio.osnova.preferences.SharedPreferenceStorage
import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.usecase.notification.NotificationsCountUseCase

import timber.log.Timber

class NotificationsImpl(
    private val coroutineScope: CoroutineScope,
    private val mContext: Context,
    private val api: API,
    private val sharedPreferenceStorage: SharedPreferenceStorage,
    private val notificationsCountUseCase: NotificationsCountUseCase
) : Notifications() {
    /**
     * Starts as LOADING and becomes INITIALIZED only at the end of a refresh whose
     * notification-settings fetch returned a value.
     */
    private var state = Notifications.STATE.LOADING
    /**
     * Holds the last pending upload so that a newer save can cancel it while it is still in its
     * 300 ms delay.
     */
    private var pushSettingsJob: Job? = null
    private var notificationsSettingsJob: Job? = null

    /**
     * Construction already launches a subscription pass from whatever bitmaps and topics are
     * stored, without waiting for a refresh.
     */
    init {
        refreshAll(false)
    }

    private val firebaseMessaging get() = Firebase.messaging

    /**
     * These getters read storage on every access, so a value a setter has just saved is seen at
     * once by isLoaded, isEnabled and refreshAll.
     */
    private val notificationsSettings: Int get() = sharedPreferenceStorage.notificationSettingsBitmap
    private val pushSettings: Int get() = sharedPreferenceStorage.settingsBitmap
    private val userTopic: String get() = sharedPreferenceStorage.topicUser

    /**
     * Unsubscribes and then subscribes. If either step fails, the whole pair is retried after 100
     * ms, up to retries passes, and each step has its own retries on top. An empty or null topic
     * returns false without any call.
     */
    private suspend fun resubscribeToTopic(
        messaging: FirebaseMessaging,
        topic: String?,
        retries: Int = 3
    ): Boolean {
        if (topic.isNullOrEmpty()) return false
        var success = false
        if (unsubscribeFromTopic(messaging, topic))
            success = subscribeToTopic(messaging, topic)
        if (!success && retries > 1) {
            delay(100)
            success = resubscribeToTopic(messaging, topic, retries - 1)
        }
        return success
    }

    private fun updateNotificationsSettings(type: Int) {
        saveNotificationsSettings(type, true)
    }

    /**
     * Waits 300 ms before calling the API so that saveNotificationsSettings can cancel it when
     * another value arrives first. API errors are swallowed and nothing is retried.
     */
    fun sendNotificationsSettings(type: Int): Job {
        return coroutineScope.launch(Dispatchers.IO) {
            delay(300)
            try {
                api.methods.userNotificationsSettingsUpdate(type.toString())
            } catch (t: Throwable) {
                // failures are ignored
            }
        }
    }

    fun sendPushSettings(type: Int): Job {
        return coroutineScope.launch(Dispatchers.IO) {
            delay(300)
            try {
                api.methods.userPushSettingsUpdate(type.toString())
            } catch (t: Throwable) {
                // failures are ignored
            }
        }
    }

    /**
     * fromUpdate is false when the value came from the server, so it is stored without being sent
     * back. Example: two toggles 100 ms apart cancel the first job during its delay, and only the
     * second bitmap is uploaded.
     */
    fun saveNotificationsSettings(type: Int, fromUpdate: Boolean) {
        sharedPreferenceStorage.notificationSettingsBitmap = type
        if (fromUpdate) {
            notificationsSettingsJob?.cancel()
            notificationsSettingsJob = sendNotificationsSettings(type)
        }
    }

    private fun updatePushSettings(type: Int) {
        savePushSettings(type, true)
    }

    /**
     * Unlike a notification-settings save, every push-settings save reruns refreshAll, since the
     * push bitmap decides which news topics are subscribed.
     */
    fun savePushSettings(type: Int, fromUpdate: Boolean) {
        sharedPreferenceStorage.settingsBitmap = type
        if (fromUpdate) {
            pushSettingsJob?.cancel()
            pushSettingsJob = sendPushSettings(type)
        }
        refreshAll(false)
    }

    /**
     * Tasks.await blocks the IO thread until the Firebase task finishes, and it throws if the task
     * fails or is cancelled. A throw leads to another attempt after 100 ms while retries is above
     * 1, so the default of 3 gives at most three attempts before false is returned.
     */
    private suspend fun subscribeToTopic(messaging: FirebaseMessaging, topic: String?, retries: Int = 3): Boolean {
        var succeed = false
        if (topic.isNullOrEmpty()) return succeed

        try {
            val task = messaging.subscribeToTopic(topic)
            task.addOnSuccessListener { succeed = true }
            task.addOnFailureListener { succeed = false }
            task.addOnCanceledListener { succeed = false }
            Tasks.await(task)
            succeed = true
            if (!succeed && retries > 1) {
                delay(100)
                succeed = subscribeToTopic(messaging, topic, retries - 1)
            }
        } catch (_: Throwable) {
            if (retries > 1) {
                delay(100)
                return subscribeToTopic(messaging, topic, retries - 1)
            }
        }
        return succeed
    }

    private suspend fun unsubscribeFromTopic(
        messaging: FirebaseMessaging,
        topic: String?,
        retries: Int = 3
    ): Boolean {
        var succeed = false
        if (topic.isNullOrEmpty()) return succeed

        try {
            val task = messaging.unsubscribeFromTopic(topic)
            task.addOnSuccessListener { succeed = true }
            task.addOnFailureListener { succeed = false }
            task.addOnCanceledListener { succeed = false }
            Tasks.await(task)
            succeed = true
            if (!succeed && retries > 1) {
                delay(100)
                succeed = unsubscribeFromTopic(messaging, topic, retries - 1)
            }
        } catch (_: Throwable) {
            if (retries > 1) {
                delay(100)
                return unsubscribeFromTopic(messaging, topic, retries - 1)
            }
        }
        return succeed
    }

    /**
     * Removes every notification this app is currently showing. Settings and subscriptions are
     * left untouched.
     */
    override fun clear() {
        (mContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancelAll()
    }

    override val isRefreshing: Boolean
        get() = state === Notifications.STATE.INITIALIZED

    /**
     * True only when every bit of type is set. Example: with settings 6 (binary 110), type 2 gives
     * 6 and 2 = 2, so true; type 3 gives 2, not 3, so false.
     */
    override fun isLoaded(type: Int): Boolean {
        return notificationsSettings and type == type
    }

    override fun isEnabled(type: Int): Boolean {
        return pushSettings and type == type
    }

    /**
     * Steps run in sequence inside one job: notificationsCountUseCase, push settings, user topic,
     * subscriptions, then notification settings. A failed API call becomes null, and that step's
     * save is skipped.
     */
    override fun refresh(callback: RefreshCallback?): Job {
        return coroutineScope.launch(Dispatchers.IO) {
            notificationsCountUseCase(Unit)
            Timber.tag("TESTNOTIF").d("refresh start")
            try {
                api.methods.userPushSettingsGet().result
            } catch (_: Throwable) {
                null
            }?.also { savePushSettings(it, false) }

            // A user topic is fetched only when none is stored; markRead then subscribes to it and
            // stores it.
            if (userTopic.isBlank()) {
                try {
                    api.methods.userPushTopic()
                } catch (_: Throwable) {
                    null
                }?.result.also {
                    Timber.tag("TESTNOTIF").d("refresh userPushTopic: %s", it)
                    markRead(it.orEmpty())
                }
            }

            // This is launched as a separate job and not awaited, so the notification-settings
            // fetch below may finish before the subscriptions do.
            refreshAll(false)
            try {
                api.methods.userNotificationsSettingsGet().result
            } catch (_: Throwable) {
                null
            }.also {
                Timber.tag("TESTNOTIF").d("refresh userPushNotificationsSettingsGetTopic: %s", it)
            }?.also {
                saveNotificationsSettings(it, false)
                Timber.tag("TESTNOTIF").d("refresh end")
                callback?.onRefresh()
                state = Notifications.STATE.INITIALIZED
            }
        }
    }

    /**
     * The isLoaded guard makes plus and minus act like setting and clearing a bit. Example: with
     * settings 5, enabling type 2 stores 7; enabling 2 again changes nothing, so no upload is
     * sent.
     */
    override fun setCategoryEnabled(type: Int, enabled: Boolean) {
        if (enabled) {
            if (!isLoaded(type)) updateNotificationsSettings(notificationsSettings + type)
        } else {
            if (isLoaded(type)) updateNotificationsSettings(notificationsSettings - type)
        }
    }

    override fun setCategoryPushEnabled(type: Int, enabled: Boolean) {
        if (enabled) {
            if (!isEnabled(type)) updatePushSettings(pushSettings + type)
        } else {
            if (isEnabled(type)) updatePushSettings(pushSettings - type)
        }
    }

    override fun subscribe(): Job = refresh()

    override fun isSubscribed(): Boolean = userTopic.isNotBlank()

    override fun unsubscribe(): Job = load()

    /**
     * Waits for load to drop the old user topic first, so the old and new topics are not both
     * kept. An empty topic still clears the old one. The new topic is stored even when subscribing
     * failed.
     */
    override fun markRead(topic: String): Job {
        return coroutineScope.launch(Dispatchers.IO) {
            // load() is launched as a separate job and is joined before the subscribe below.
            load().join()
            if (topic.isNullOrEmpty()) return@launch
            val success = subscribeToTopic(firebaseMessaging, topic)
            Timber.tag("TESTNOTIF").d("%s%s", "subscribeToTopicUser $topic", if (success) " success" else " failed")
            sharedPreferenceStorage.topicUser = topic
        }
    }

    override fun refreshAll(resubscribe: Boolean): Job {
        return coroutineScope.launch(Dispatchers.IO) {
            globalKeys.forEach {
                if (resubscribe) {
                    resubscribeToTopic(firebaseMessaging, it)
                } else {
                    subscribeToTopic(firebaseMessaging, it)
                }
            }
            // Bit 1 of the push bitmap turns on news. All news topics are left first, then a
            // single key is picked at random and kept in storage, so the device stays on the same
            // key across runs. newsKeys must not be empty here, since nextInt needs a positive
            // bound.
            if (isEnabled(1)) {
                var success = unsubscribeFromTopic(firebaseMessaging, "news")
                Timber.tag("TESTNOTIF").d("%s%s", "unsubscribeFromTopic news", if (success) " success" else " failed")
                newsKeys.forEach {
                    success = unsubscribeFromTopic(firebaseMessaging, it)
                    Timber.tag("TESTNOTIF").d("%s%s", "unsubscribeFromTopic $it", if (success) " success" else " failed")
                }
                var topicNewsRandom = sharedPreferenceStorage.topicNews
                if (topicNewsRandom.isEmpty()) {
                    topicNewsRandom = newsKeys[Random().nextInt(newsKeys.size)]
                    sharedPreferenceStorage.topicNews = topicNewsRandom
                }
                Timber.tag("TESTNOTIF").d("TopicNews: $topicNewsRandom")

                success = subscribeToTopic(firebaseMessaging, topicNewsRandom)
                Timber.tag("TESTNOTIF").d("%s%s", "subscribeToTopic $topicNewsRandom", if (!success) " failed" else " success")
            } else {
                unsubscribeFromTopic(firebaseMessaging, "news")
                newsKeys.forEach { unsubscribeFromTopic(firebaseMessaging, it) }
            }
            // get rid of test topic
            unsubscribeFromTopic(firebaseMessaging, "test")

            // The user topic is applied last, and it is read again from storage at this point.
            if (userTopic.isNotBlank()) {
                if (resubscribe) {
                    resubscribeToTopic(firebaseMessaging, userTopic)
                } else {
                    subscribeToTopic(firebaseMessaging, userTopic)
                }
            }
        }
    }

    /**
     * Does nothing if no user topic is stored. Otherwise it clears the stored topic even when the
     * unsubscribe failed.
     */
    override fun load(): Job {
        return coroutineScope.launch(Dispatchers.IO) {
            if (userTopic.isEmpty()) return@launch

            val success = unsubscribeFromTopic(firebaseMessaging, userTopic)
            Timber.tag("TESTNOTIF").d("%s%s", "unsubscribeFromTopicUser $userTopic", if (success) " success" else " failed")
            sharedPreferenceStorage.topicUser = ""
        }
    }
}
