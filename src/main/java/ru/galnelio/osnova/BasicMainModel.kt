/*
 * Runs recurring work for the main screen. start() increments the session counter and, only for
 * users with a subsite, schedules a notification count refresh every minute on a single-thread
 * executor. Opening a push marks that notification read in a coroutine. The executor is shut down
 * when the model is cleared.
 */
package ru.galnelio.osnova

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.launch
import ru.galnelio.osnova.modules.auth.Auth
import ru.galnelio.osnova.usecase.notification.NotificationsCountUseCase
import ru.galnelio.osnova.usecase.notification.NotificationsReadUseCase
import ru.galnelio.osnova.util.helper.SessionHelper

@HiltViewModel
class BasicMainModel @Inject constructor(
  private val notificationsReadUseCase: NotificationsReadUseCase,
  private val notificationsCountUseCase: NotificationsCountUseCase,
  private val sessionHelper: SessionHelper,
  private val auth: Auth
) : ViewModel() {
  private val notificationsScheduler: ScheduledExecutorService by lazy {
    Executors.newSingleThreadScheduledExecutor()
  }

  private fun startNotificationCountJob() {
    if (!auth.hasSubsite) return

    // Initial delay is zero and each later run starts a minute after the previous one ends. A run
    // only launches a coroutine, so the delay does not wait for the count request to finish.
    notificationsScheduler.scheduleWithFixedDelay({
      viewModelScope.launch { notificationsCountUseCase(Unit) }
    }, 0, 1, TimeUnit.MINUTES)
  }

  override fun onCleared() {
    super.onCleared()
    notificationsScheduler.shutdown()
  }

  fun start() {
    sessionHelper.incrementSessionCount()
    startNotificationCountJob()
  }

  fun notifyPushIsOpened(id: String) {
    viewModelScope.launch { notificationsReadUseCase(id) }
  }
}
