/*
 * Dagger module whose single binding exposes the notification worker's assisted factory under the
 * general WorkerAssistedFactory type.
 */
package ru.galnelio.osnova.notifications;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.Module;

@Module
public interface CheckNewNotificationsWorker_HiltModule {
  /**
   * Binds only aliases the given factory; nothing is built here.
   */
  @Binds
  WorkerAssistedFactory<? extends ListenableWorker> bind(
      CheckNewNotificationsWorker_AssistedFactory factory);
}
