/*
 * Timber tree that sends INFO and higher log calls to Firebase Crashlytics. Each call overwrites
 * three custom keys, then records the passed Throwable, or a new Exception built from the message.
 */
package ru.galnelio.osnova.util.crashlytics

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

/**
 * A logging implementation which reports exceptions by firebase crashlytics sdk
 */
class CrashlyticsTree : Timber.Tree() {
    companion object {
        private const val KEY_PRIORITY = "priority"
        private const val KEY_TAG = "tag"
        private const val KEY_MESSAGE = "message"
    }

    override fun isLoggable(tag: String?, priority: Int): Boolean {
        // Log.INFO is 4, so VERBOSE and DEBUG are dropped, while INFO, WARN, ERROR and ASSERT
        // pass.
        return priority >= Log.INFO
    }

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        val crashlytics = FirebaseCrashlytics.getInstance()

        crashlytics.setCustomKey(KEY_PRIORITY, priority)
        // A null tag becomes the string "null".
        crashlytics.setCustomKey(KEY_TAG, tag.toString())
        crashlytics.setCustomKey(KEY_MESSAGE, message)

        crashlytics.recordException(t ?: Exception(message))
    }

}
