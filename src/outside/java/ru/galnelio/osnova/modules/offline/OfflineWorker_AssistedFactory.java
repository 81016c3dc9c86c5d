/*
 * Hilt Work assisted factory type for creating OfflineWorker instances.
 */
package ru.galnelio.osnova.modules.offline;

import androidx.hilt.work.WorkerAssistedFactory;

public interface OfflineWorker_AssistedFactory extends WorkerAssistedFactory<OfflineWorker> {}
