/*
 * Specialises WorkerAssistedFactory to CheckNewNotificationsWorker, adding no methods of its own.
 */
package ru.galnelio.osnova.notifications;

import androidx.hilt.work.WorkerAssistedFactory;

public interface CheckNewNotificationsWorker_AssistedFactory extends WorkerAssistedFactory<CheckNewNotificationsWorker> {
}
