package ru.galnelio.osnova.util

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Tells the listener when the first activity of the app starts (foreground) and when the last
 * started one stops (background).
 */
class BackgroundManager(private val listener: Listener) : Application.ActivityLifecycleCallbacks {

    interface Listener {
        fun onBecameForeground()
        fun onBecameBackground()
    }

    private var startedCount = 0

    override fun onActivityStarted(activity: Activity) {
        if (startedCount++ == 0) listener.onBecameForeground()
    }

    override fun onActivityStopped(activity: Activity) {
        if (--startedCount == 0) listener.onBecameBackground()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
