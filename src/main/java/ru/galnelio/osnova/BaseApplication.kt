package ru.galnelio.osnova

import android.app.Application
import androidx.appcompat.app.AppCompatDelegate
import ru.galnelio.osnova.preferences.SharedPreferenceStorage
import ru.galnelio.osnova.util.BackgroundManager
import ru.galnelio.osnova.util.helper.preferences.SharedPreferencesHelper

/**
 * Base of MainApplication (Hilt's Hilt_MainApplication extends it and injects before onCreate
 * runs here): stores the instance for ApplicationProvider, applies the stored night mode and
 * registers the analytics and foreground/background callbacks before onAppCreated.
 */
abstract class BaseApplication : Application() {

    abstract var storage: SharedPreferenceStorage

    abstract fun getAnalyticsLifecycleCallback(): ActivityLifecycleCallbacks

    abstract fun getBackgroundListener(): BackgroundManager.Listener

    override fun onCreate() {
        super.onCreate()
        ApplicationProvider.init(this)
        SharedPreferencesHelper.initialize(this)
        AppCompatDelegate.setDefaultNightMode(storage.appDarkTheme)
        registerActivityLifecycleCallbacks(getAnalyticsLifecycleCallback())
        registerActivityLifecycleCallbacks(BackgroundManager(getBackgroundListener()))
        onAppCreated()
    }

    open fun onAppCreated() {
    }
}
