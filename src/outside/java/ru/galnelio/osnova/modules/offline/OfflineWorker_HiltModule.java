/*
 * Dagger module whose @Binds method exposes OfflineWorker_AssistedFactory under the wider
 * WorkerAssistedFactory type, with no method body of its own.
 */
package ru.galnelio.osnova.modules.offline;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.Module;

@Module
public interface OfflineWorker_HiltModule {
    @Binds
    WorkerAssistedFactory<? extends ListenableWorker> bindWorkerFactory(OfflineWorker_AssistedFactory factory);
}
