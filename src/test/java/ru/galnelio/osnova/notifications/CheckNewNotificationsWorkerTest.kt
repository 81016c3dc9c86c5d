package ru.galnelio.osnova.notifications

import android.app.Application
import android.content.Context
import androidx.work.Data
import androidx.work.ForegroundUpdater
import androidx.work.ListenableWorker
import androidx.work.ProgressUpdater
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import dagger.Lazy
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.galnelio.osnova.OsnovaConfiguration
import ru.galnelio.osnova.db.openTestDatabase
import ru.galnelio.osnova.devicetoken.DeviceTokenManager
import ru.galnelio.osnova.di.SdkModule
import ru.galnelio.osnova.preferences.SharedPreferenceStorage
import ru.galnelio.osnova.sdk.TokenAuthenticator
import ru.galnelio.osnova.storage.NotificationsCountRepo
import ru.galnelio.osnova.usecase.notification.NotificationsCountUseCase
import stubs.server.StandInServer

/**
 * Background update counts (J35): the worker stores the unread count the server reports; while
 * signed out the request is refused and the work fails, leaving the stored count alone.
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
    fun workStoresTheUnreadCountAndFailsWhileSignedOut() = runBlocking {
        System.setProperty("osnova.server", "http://127.0.0.1:" + server.start(0))
        val context: Context = RuntimeEnvironment.getApplication()
        val storage = SharedPreferenceStorage(context)
        val tokens = DeviceTokenManager(context, storage)
        val authenticator = TokenAuthenticator()
        val api = SdkModule.provideApi(context, SdkModule.provideGson(), OsnovaConfiguration(), authenticator, tokens, storage)
        authenticator.api = Lazy { api }
        authenticator.deviceToken = Lazy { tokens }
        val database = openTestDatabase()
        val repo = NotificationsCountRepo(database, database.notificationsCountDao)
        val useCase = NotificationsCountUseCase(repo, Dispatchers.IO, api, storage)
        val executor = Executors.newSingleThreadExecutor()
        val params = WorkerParameters(
            UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 1, 0, executor,
            WorkManagerTaskExecutor(executor), WorkerFactory.getDefaultWorkerFactory(),
            ProgressUpdater { _, _, _ -> SettableFuture.create() },
            ForegroundUpdater { _, _, _ -> SettableFuture.create() }
        )
        val worker = CheckNewNotificationsWorker(context, params, useCase)

        assertEquals(ListenableWorker.Result.failure(), worker.doWork())
        assertEquals(0, storage.appNotificationCounter)

        api.methodsV2.authLogin("reader@example.org", "secret123")
        assertEquals(ListenableWorker.Result.success(), worker.doWork())
        assertEquals(1, storage.appNotificationCounter)
        assertEquals(1, repo.getNotificationsCount().first())
        executor.shutdown()
    }
}
