/*
 * Wires analytics into the activity lifecycle: initMetrica starts YandexMetrica with automatic
 * activity tracking when a key is given, and the callback reports each resumed activity as a
 * screen view through AnalyticsManager, while the other lifecycle hooks do nothing.
 */
package ru.galnelio.osnova.application

import android.app.Activity
import android.app.Application
import android.os.Bundle

import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig

import ru.galnelio.osnova.util.helper.AnalyticsManager

class AnalyticsLifecycleCallback(private val application: Application, private val analyticsManager: AnalyticsManager, private val apiKey: String?) : Application.ActivityLifecycleCallbacks {
    fun initMetrica() {
        // Activation is skipped when the key is null or empty, so no tracking starts without a
        // key.
        apiKey?.takeIf { it.isNotEmpty() }?.let {
            YandexMetrica.activate(application.applicationContext, YandexMetricaConfig.newConfigBuilder(it).build())
            YandexMetrica.enableActivityAutoTracking(application)
        }
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {
        // The screen name is the activity's simple class name, so every resume of one activity
        // reports the same name.
        val activityName = activity.javaClass.simpleName
        analyticsManager.trackScreen(activity, activityName)
    }
}
