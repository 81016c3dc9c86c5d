/*
 * Sets up the Hilt application. It gives WorkManager the Hilt worker factory and hands the base
 * application an analytics lifecycle callback and a background listener. It also refreshes all
 * notifications once the app is created. The listener stops the websocket when the app goes to the
 * background and starts it again in the foreground, so the socket's lifetime follows app
 * visibility.
 */
package ru.galnelio.osnova

import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration
import com.cmtt.app_debug.DebugConfig
import dagger.Lazy
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject
import ru.galnelio.osnova.application.AnalyticsLifecycleCallback
import ru.galnelio.osnova.notifications.Notifications
import ru.galnelio.osnova.preferences.SharedPreferenceStorage
import ru.galnelio.osnova.util.BackgroundManager
import ru.galnelio.osnova.util.helper.AnalyticsManager
import ru.galnelio.osnova.util.helper.websocketio.WebSocketIO
import timber.log.Timber

@HiltAndroidApp(BaseApplication::class)
class MainApplication : Hilt_MainApplication(), Configuration.Provider {
  init {
    DebugConfig.isDebugEnabled = false
  }

  @Inject
  lateinit var workerFactory: HiltWorkerFactory

  /**
   * Wrapped in Lazy, so Notifications is built only when onAppCreated first calls get().
   */
  @Inject
  lateinit var notifications: Lazy<Notifications>

  @set:Inject
  lateinit var webSocketIO: WebSocketIO

  @Inject
  lateinit var analyticsManager: AnalyticsManager

  @Inject
  lateinit var osnovaConfiguration: OsnovaConfiguration

  @Inject
  override lateinit var storage: SharedPreferenceStorage

  /**
   * workerFactory must be injected before WorkManager asks for this configuration, otherwise the
   * lateinit access throws.
   */
  override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder()
    .setWorkerFactory(workerFactory)
    .build()

  /**
   * Built on first request, so analyticsManager and osnovaConfiguration must be injected by then.
   * Every later call returns the same instance.
   */
  private val analyticsLifecycleCallbackLazy by lazy {
    AnalyticsLifecycleCallback(
      application = this,
      analyticsManager = analyticsManager,
      apiKey = osnovaConfiguration.metricaApiKey
    )
  }
  override fun getAnalyticsLifecycleCallback() = analyticsLifecycleCallbackLazy

  /**
   * Created once and reused, so every caller gets the same listener.
   */
  private val backgroundListenerLazy by lazy {
    object : BackgroundManager.Listener {
      override fun onBecameBackground() {
        Timber.tag("TAG_APPLICATION").d("backgroundListener onBecameBackground")
        webSocketIO.stop()
      }

      override fun onBecameForeground() {
        Timber.tag("TAG_APPLICATION").d("backgroundListener onBecameForeground")
        webSocketIO.start()
      }
    }
  }
  override fun getBackgroundListener() = backgroundListenerLazy

  override fun onAppCreated() {
    super.onAppCreated()

    notifications.get().refreshAll(true)
  }
}
