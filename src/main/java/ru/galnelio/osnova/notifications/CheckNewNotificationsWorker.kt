/*
 * Periodically runs the notifications count use case in the background through WorkManager.
 * schedule enqueues one unique periodic request under the class's canonical name. WorkManager then
 * builds the worker through Hilt assisted injection and calls doWork each period while a network
 * is connected.
 */
package ru.galnelio.osnova.notifications

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.time.Duration
import ru.galnelio.osnova.usecase.notification.NotificationsCountUseCase

@HiltWorker
class CheckNewNotificationsWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted params: WorkerParameters,
    private val notificationsCountUseCase: NotificationsCountUseCase
) : CoroutineWorker(context, params) {

    /**
     * Any exception from the use case ends this run as failure rather than retry, and the use
     * case's return value is not used here.
     */
    override suspend fun doWork(): Result {
        return try {
            notificationsCountUseCase.execute(Unit)
            Result.success()
        } catch (t: Exception) {
            return Result.failure()
        }
    }

    companion object {
        private val TAG: String? = CheckNewNotificationsWorker::class.java.canonicalName
        /**
         * 15 * 60 * 1000 ms is 15 minutes, the shortest interval WorkManager allows for periodic
         * work.
         */
        private val repeatInterval: Duration = Duration.ofMillis(15 * 60 * 1000L)
        private val noDelay: Duration = Duration.ZERO

        private val networkConstraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        /** Schedules the periodic check; one already scheduled takes this request, keeping its timing. */
        fun schedule(context: Context) {
            val request = PeriodicWorkRequest.Builder(CheckNewNotificationsWorker::class.java, repeatInterval)
                .setInitialDelay(noDelay)
                .setConstraints(networkConstraints)
                .addTag(TAG!!)
                .build()
            // The same name serves as both tag and unique work name, so repeated calls keep a
            // single periodic job.
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(TAG, ExistingPeriodicWorkPolicy.UPDATE, request)
        }
    }
}
