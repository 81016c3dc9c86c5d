/*
 * Downloads the user's favorite entries page by page into an offline store, then, depending on
 * settings, their comments and images, and posts a progress notification at each step. doWork
 * drives the run: it repeats downloadEntries until that method clears autoDownloading, then reads
 * the stored entry ids and entries back from the repositories to fetch comments and cache images.
 * loadedEntries and autoDownloading are the state shared between the loop and downloadEntries. The
 * run reports the stored entry count as output, or fails on any exception that reaches doWork.
 */
package ru.galnelio.osnova.modules.offline

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import ru.galnelio.osnova.ktx.isNetworkAvailable
import ru.galnelio.osnova.preferences.SharedPreferenceStorage
import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.sdk.enums.CommentsSorting
import ru.galnelio.osnova.storage.CommentsRepo
import ru.galnelio.osnova.storage.EntriesRepo
import ru.galnelio.osnova.storage.RepoTags
import ru.elbevik.app.torravo.R

@HiltWorker
class OfflineWorker @AssistedInject constructor(
    @Assisted context: Context, @Assisted params: WorkerParameters, val entriesRepo: EntriesRepo,
    private val commentsRepo: CommentsRepo, private val api: API,
    val sharedPreferenceStorage: SharedPreferenceStorage
) : CoroutineWorker(context, params) {
    /**
     * doWork and the repository and network calls it makes run on the IO dispatcher rather than
     * the main thread.
     */
    override val coroutineContext: CoroutineDispatcher = Dispatchers.IO

    /**
     * Missing input gives 0.
     */
    private val userId: Int by lazy { inputData.getInt("userId", 0) }
    /**
     * Only 0 (also the value when the key is missing) starts the favorites download; any other id
     * skips straight to the final notification and output.
     */
    private val entryId: Int by lazy { inputData.getInt("entryId", 0) }

    private val isAutoDownloadingEnabled: Boolean by lazy {
        sharedPreferenceStorage.offlineFavEntriesEnabled
    }

    private val commentsDownloadingSettings: Int by lazy {
        sharedPreferenceStorage.offlineFavEntriesComments
    }

    private val imagesDownloadingSettings: Int by lazy {
        sharedPreferenceStorage.offlineFavEntriesImages
    }

    /**
     * Entries fetched so far in this run, used as the offset of the next page.
     */
    private var loadedEntries = 0
    private var autoDownloading = true

    private suspend fun downloadEntries() {
        // The cap check is an equality test. With full pages of 20 the offsets run 0, 20, 40, 60,
        // 80, and the call after the fifth page stops here. A short page moves the count off a
        // multiple of 20, and the loop then ends only on an empty page.
        if (loadedEntries == 100) {
            autoDownloading = false
            updateEntriesNotification(true)
            return
        }

        // A request error ends the run as a failure; an empty page ends the loop.
        val response = api.methods.entriesFavorite(id = userId, count = 20, offset = loadedEntries)
            .result

        // The previous offline set is dropped once the first page arrives, so a run replaces it
        // rather than adding to it.
        if (loadedEntries == 0) {
            entriesRepo.clearEntries(RepoTags.offlineEntries())
        }

        if (response.isNullOrEmpty()) {
            autoDownloading = false
            updateEntriesNotification(true)
            return
        }

        entriesRepo.insertAll(response, RepoTags.offlineEntries())
        loadedEntries += response.size
    }

    /**
     * Comments are stored under a tag built from the entry id and date sorting, so each entry's
     * set is replaced on its own.
     */
    private suspend fun downloadComments(entryId: Int) {
        val tag = RepoTags.offlineEntryComments(entryId, CommentsSorting.DATE)
        // A failed fetch keeps the stored comments; an empty one leaves this entry with none.
        val response = try {
            api.methods.entryComments(entryId, CommentsSorting.DATE.value, "")
                .result
        } catch (e: Exception) { return }

        // Delete older comments first
        commentsRepo.clearAll(tag)

        if (response.isNullOrEmpty()) {
            return
        }

        commentsRepo.addComments(response, tag, entryId, true)
    }

    companion object {
        /**
         * The worker's tag is the class's simple name, returned by getTag.
         */
        private val TAG = OfflineWorker::class.java.simpleName
        fun getTag() = TAG
    }

    /**
     * The finished message shows only the loaded count, while the progress message shows loaded
     * out of all.
     */
    private fun showImagesNotification(isFinished: Boolean, loaded: Int, all: Int) {
        val notification = if (isFinished) applicationContext
            .getString(R.string.offline_notification_load_images_finish, loaded)
        else applicationContext.getString(R.string.offline_notification_load_images_count,
            loaded, all)
        OfflineWorkerNotification.showNotification(applicationContext, notification)
    }

    /**
     * The number comes from the repository rather than from the loadedEntries field, so it shows
     * what is actually stored under the offline tag.
     */
    private suspend fun updateEntriesNotification(isFinished: Boolean) {
        val loadedEntries = entriesRepo.countEntries(RepoTags.offlineEntries())
        val message = if (isFinished) applicationContext
            .getString(R.string.offline_notification_load_entries_finish, loadedEntries)
        else applicationContext.getString(R.string.offline_notification_load_entries_count,
            loadedEntries)
        OfflineWorkerNotification.showNotification(applicationContext, message)
    }

    private fun showCommentsNotification(isFinished: Boolean, loaded: Int, all: Int) {
        val notification = if (isFinished) applicationContext
            .getString(R.string.offline_notification_load_comments_finish, loaded)
        else applicationContext.getString(R.string.offline_notification_load_comments_count,
            loaded, all)
        OfflineWorkerNotification.showNotification(applicationContext, notification)
    }

    /**
     * A failed comment request is caught inside downloadComments and does not end the run. Errors
     * from the entry pages, the repositories or image caching land in the outer catch and fail the
     * run with no output data.
     */
    override suspend fun doWork(): Result = coroutineScope {
        try {
            if (entryId == 0) {
                // Each pass posts the current stored count before fetching the next page.
                while (autoDownloading) {
                    updateEntriesNotification(false)
                    downloadEntries()
                }

                // Setting 0 downloads always, setting 1 only when the network check passes
                if (commentsDownloadingSettings == 0 ||
                    (commentsDownloadingSettings == 1 && isNetworkAvailable(applicationContext))) {
                    val ids = entriesRepo.loadEntryIds(RepoTags.offlineEntries())
                    val entryIds = withContext(Dispatchers.IO) { ids }
                    // For 3 ids the progress runs 1 of 3, 2 of 3, 3 of 3, and then the finished
                    // message reports 3.
                    entryIds.forEachIndexed { index, id ->
                        downloadComments(id)
                        showCommentsNotification(false, index + 1, entryIds.size)
                    }
                    showCommentsNotification(true, entryIds.size, entryIds.size)
                }

                if (imagesDownloadingSettings == 0 ||
                    (imagesDownloadingSettings == 1 && isNetworkAvailable(applicationContext))) {
                    // Posted before the entry list is read, so a progress message is visible while
                    // the images load.
                    showImagesNotification(false, 0, 0)
                    val loaded = entriesRepo.loadEntriesByTag(RepoTags.offlineEntries(), 0)
                    val entries = withContext(Dispatchers.IO) { loaded }
                    // Every image of an entry is cached under that entry's id before the progress
                    // count moves on.
                    entries.forEachIndexed { index, item ->
                        item.getImages().forEach { original ->
                            OfflineUtils.cacheImage(applicationContext, item.id, original)
                        }
                        showImagesNotification(false, index + 1, entries.size)
                    }
                    showImagesNotification(true, entries.size, entries.size)
                }
            }

            // Posted in both modes, including when an entryId was supplied and nothing was
            // downloaded.
            val notification = applicationContext.getString(R.string.offline_load_done)
            OfflineWorkerNotification.showNotification(applicationContext, notification)

            val savedEntriesCount = entriesRepo.countEntries(RepoTags.offlineEntries())
            // The saved count goes under the key "data", with 0 when the repository returns null.
            val outputData = Data.Builder()
                .putInt("data", savedEntriesCount ?: 0)
                .build()
            Result.success(outputData)
        } catch (e: Exception) { Result.failure() }
    }
}
