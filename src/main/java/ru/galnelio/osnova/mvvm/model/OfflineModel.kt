/*
 * ViewModel that reports how many entries are saved offline and runs the offline download job
 * through WorkManager. A single work request is built lazily, so getWorkInfo and startWorker refer
 * to the same request id. startWorker enqueues that request as unique work named by the worker's
 * tag. clear cancels all work with that tag, deletes offline entries and all comments, then
 * recounts. Counts reach observers through entriesCount as one-shot events, posted once on
 * creation and again after each clear.
 */
package ru.galnelio.osnova.mvvm.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.workDataOf
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.galnelio.osnova.ktx.postEvent
import ru.galnelio.osnova.livedata.LiveDataEvent
import ru.galnelio.osnova.modules.auth.Auth
import ru.galnelio.osnova.modules.offline.OfflineWorker
import ru.galnelio.osnova.mvvm.BaseViewModel
import ru.galnelio.osnova.storage.CommentsRepo
import ru.galnelio.osnova.storage.EntriesRepo
import ru.galnelio.osnova.storage.RepoTags
import timber.log.Timber
import javax.inject.Inject

@HiltViewModel
class OfflineModel @Inject constructor(
    private val entriesRepo: EntriesRepo,
    private val commentsRepo: CommentsRepo,
    private val auth: Auth,
    private val workManager: WorkManager
) : BaseViewModel() {

    val entriesCount = MutableLiveData<LiveDataEvent<Int>>()
    /**
     * Built on first use and then reused, so the user id read from auth.subsite at that moment
     * (null with no subsite) stays fixed in the input data for this model's lifetime; the job
     * waits for a connected network.
     */
    private val offlineWorker: OneTimeWorkRequest by lazy {
        val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
        OneTimeWorkRequest.Builder(OfflineWorker::class.java)
            .addTag(OfflineWorker.getTag())
            .setConstraints(constraints)
            .setInputData(
                workDataOf(
                    Pair("userId", auth.subsite?.id)
                )
            )
            .build()
    }

    init {
        updateEntriesCount()
    }

    fun updateEntriesCount() = viewModelScope.launch(Dispatchers.Main) {
        try {
            val entries = entriesRepo.countEntries(RepoTags.offlineEntries())
            val count = withContext(Dispatchers.IO) { entries }
            // A null count is posted as 0, so observers always receive a number.
            postEvent(entriesCount, count ?: 0)
        } catch (error: Throwable) {
            Timber.e(error)
        }
    }

    fun clear() {
        // Runs synchronously, before the deletion coroutine below is launched.
        workManager.cancelAllWorkByTag(OfflineWorker.getTag())
        viewModelScope.launch(Dispatchers.Default) {
            try {
                entriesRepo.clearEntries(RepoTags.offlineEntries())
                commentsRepo.deleteAll()
                // Launches its own coroutine on Main, so the count is re-read only after both
                // deletions have finished.
                updateEntriesCount()
            } catch (error: Throwable) {
                Timber.e(error)
            }
        }
    }

    fun getWorkInfo(): LiveData<WorkInfo> {
        // Calling this first also builds the request, so its id already matches the one
        // startWorker later enqueues.
        return workManager.getWorkInfoByIdLiveData(offlineWorker.id)
    }

    fun startWorker() {
        // WorkManager ignores a request whose id it already holds; as unique work, a finished or
        // cancelled run of it is replaced and runs again, while a queued or running one is kept.
        workManager.enqueueUniqueWork(OfflineWorker.getTag(), ExistingWorkPolicy.KEEP, offlineWorker)
    }
}
