package ru.galnelio.osnova.notifications

import android.app.Application
import androidx.work.Data
import androidx.work.ForegroundUpdater
import androidx.work.ListenableWorker
import androidx.work.ProgressUpdater
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import java.util.UUID
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.galnelio.osnova.db.openTestDatabase
import ru.galnelio.osnova.storage.NotificationsCountRepo
import ru.galnelio.osnova.usecase.notification.NotificationsCountUseCase
import ru.galnelio.osnova.sdk.StandInApp
import stubs.server.StandInServer

/**
 * Background update counts: the worker stores the unread count the server reports (none for
 * a guest); when the request fails the work fails, leaving the stored count alone.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CheckNewNotificationsWorkerTest {

    private val server = StandInServer()

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("osnova.server")
    }

    @Test
    fun workStoresTheUnreadCountAndFailsWithoutAnAnswer() = runBlocking {
        val app = StandInApp(server)
        val context = app.context
        val storage = app.storage
        val api = app.api
        val database = openTestDatabase()
        // The repository writes through the database's notification count DAO, whose Flow is read
        // later to confirm the count reached Room.
        val repo = NotificationsCountRepo(database, database.notificationsCountDao)
        // The use case is given Dispatchers.IO as its dispatcher, alongside the API and storage
        // from StandInApp.
        val useCase = NotificationsCountUseCase(repo, Dispatchers.IO, api, storage)
        val executor = Executors.newSingleThreadExecutor()
        // Worker parameters are built by hand with empty input and the same executor for
        // background and task work; the progress and foreground updaters return futures that are
        // never completed.
        val params = WorkerParameters(
            UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 1, 0, executor,
            WorkManagerTaskExecutor(executor), WorkerFactory.getDefaultWorkerFactory(),
            ProgressUpdater { _, _, _ -> SettableFuture.create() },
            ForegroundUpdater { _, _, _ -> SettableFuture.create() }
        )
        val worker = CheckNewNotificationsWorker(context, params, useCase)

        // As a guest the work still succeeds, and the stored counter stays 0.
        assertEquals(ListenableWorker.Result.success(), worker.doWork())
        assertEquals(0, storage.appNotificationCounter)

        api.methodsV2.authLogin("reader@example.org", "secret123")
        // After login the server reports a count of 1, which is stored in preferences and emitted
        // by the repository.
        assertEquals(ListenableWorker.Result.success(), worker.doWork())
        assertEquals(1, storage.appNotificationCounter)
        assertEquals(1, repo.getNotificationsCount().first())

        server.stop()
        // With the server gone, doWork returns failure and the counter keeps the 1 from the
        // previous run.
        assertEquals(ListenableWorker.Result.failure(), worker.doWork())
        assertEquals(1, storage.appNotificationCounter)
        executor.shutdown()
    }
}
