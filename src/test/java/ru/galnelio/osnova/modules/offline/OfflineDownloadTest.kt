package ru.galnelio.osnova.modules.offline

import android.app.Application
import androidx.work.Configuration
import androidx.work.Data
import androidx.work.ForegroundUpdater
import androidx.work.ListenableWorker
import androidx.work.ProgressUpdater
import androidx.work.WorkerFactory
import androidx.work.WorkInfo
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.google.gson.Gson
import com.squareup.picasso.PicassoProvider
import java.io.File
import java.lang.reflect.Proxy
import java.net.ServerSocket
import java.util.UUID
import java.util.concurrent.Executors
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.galnelio.osnova.db.AppDatabase
import ru.galnelio.osnova.db.build
import ru.galnelio.osnova.db.openTestDatabase
import ru.galnelio.osnova.di.RoomModule
import ru.galnelio.osnova.mapper.AttachMapper
import ru.galnelio.osnova.mapper.BlockMapper
import ru.galnelio.osnova.mapper.CommentMapper
import ru.galnelio.osnova.mapper.CommentOldMapper
import ru.galnelio.osnova.mapper.EntryMapper
import ru.galnelio.osnova.mapper.EntryV2Mapper
import ru.galnelio.osnova.mapper.SubsiteMapper
import ru.galnelio.osnova.mapper.SubsiteV2Mapper
import ru.galnelio.osnova.mapper.embeds.CommentEtcControlsMapper
import ru.galnelio.osnova.mapper.embeds.EntryEtcControlsMapper
import ru.galnelio.osnova.modules.auth.Auth
import ru.galnelio.osnova.mvvm.model.OfflineModel
import ru.galnelio.osnova.sdk.StandInApp
import ru.galnelio.osnova.storage.CommentsRepo
import ru.galnelio.osnova.storage.EntriesRepo
import ru.galnelio.osnova.storage.RepoTags
import stubs.server.StandInServer

/**
 * Offline favourites: a run that cannot reach the server fails and keeps the entries an
 * earlier run stored; started again after clearing, the download is queued again; an image that
 * fails to download is not kept as cached.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OfflineDownloadTest {

    /**
     * A new server for each test instance; StandInApp starts it and points the app at it through
     * the osnova.server property.
     */
    private val server = StandInServer()

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("osnova.server")
    }

    private fun entriesRepo(database: AppDatabase) = EntriesRepo(database, RoomModule.provideEntryDao(database), build(BlockMapper::class.java),
        build(EntryMapper::class.java), build(EntryV2Mapper::class.java), build(SubsiteMapper::class.java), build(SubsiteV2Mapper::class.java),
        EntryEtcControlsMapper())

    private fun commentsRepo(database: AppDatabase) = CommentsRepo(database, RoomModule.provideCommentsDao(database), build(AttachMapper::class.java),
        build(CommentOldMapper::class.java), build(CommentMapper::class.java), build(EntryMapper::class.java),
        build(EntryV2Mapper::class.java), build(SubsiteMapper::class.java), build(SubsiteV2Mapper::class.java),
        CommentEtcControlsMapper(), Gson())

    @Test
    fun aRunWithoutTheServerFailsAndKeepsTheStoredEntries() = runBlocking {
        // StandInApp starts the server and sets osnova.server before the API is built, so app.api
        // talks to this server.
        val app = StandInApp(server)
        val database = openTestDatabase()
        val entries = entriesRepo(database)
        val comments = commentsRepo(database)
        // Only the entries are downloaded: comments and images are set to never.
        app.storage.offlineFavEntriesComments = 2
        app.storage.offlineFavEntriesImages = 2
        // Logging in and favouriting entry 101 gives the worker one favourite to download.
        app.api.methodsV2.authLogin("reader@example.org", "secret123")
        app.api.methodsV2.favorite(101, 1)
        // One executor serves as both the background executor and the task executor of each
        // worker, and it is shut down at the end.
        val executor = Executors.newSingleThreadExecutor()
        // Each call builds a new worker with a random id; its input Data carries userId 1, and the
        // repositories, API and storage are passed in directly.
        fun worker() = OfflineWorker(app.context, WorkerParameters(
            UUID.randomUUID(), Data.Builder().putInt("userId", 1).build(), emptyList(), WorkerParameters.RuntimeExtras(), 1, 0,
            executor, WorkManagerTaskExecutor(executor), WorkerFactory.getDefaultWorkerFactory(),
            ProgressUpdater { _, _, _ -> SettableFuture.create() },
            ForegroundUpdater { _, _, _ -> SettableFuture.create() }
        ), entries, comments, app.api, app.storage)

        // doWork is called directly rather than enqueued, so the result compares as a value:
        // success carrying 1 under the data key.
        assertEquals(ListenableWorker.Result.success(Data.Builder().putInt("data", 1).build()), worker().doWork())

        server.stop()
        // With the server stopped, the second run returns failure, and the count check that
        // follows shows the entry stored by the first run is still under the offline tag.
        assertEquals(ListenableWorker.Result.failure(), worker().doWork())
        assertEquals(1, entries.countEntries(RepoTags.offlineEntries()))
        executor.shutdown()
        database.close()
    }

    /** The settings screen's download, started, cleared and started again, is queued again. */
    @Test
    fun aDownloadStartedAgainAfterClearingIsQueuedAgain() {
        val database = openTestDatabase()
        // The WorkManager is built directly so the test holds the same instance the model enqueues
        // into, running on its own single-thread executor.
        val workManager = WorkManagerImpl(RuntimeEnvironment.getApplication(), Configuration.Builder().build(),
            WorkManagerTaskExecutor(Executors.newSingleThreadExecutor()), true)
        // A dynamic proxy answers null to every Auth method, so no real implementation is needed;
        // a method with a primitive return type would throw on that null.
        val auth = Proxy.newProxyInstance(Auth::class.java.classLoader, arrayOf(Auth::class.java)) { _, _, _ -> null } as Auth
        val model = OfflineModel(entriesRepo(database), commentsRepo(database), auth, workManager)

        model.startWorker()
        model.clear()
        model.startWorker()
        // Exactly one work info, and it is ENQUEUED: after clear and a second start, nothing
        // cancelled or duplicated remains under the worker's tag.
        assertEquals(listOf(WorkInfo.State.ENQUEUED), workManager.getWorkInfosByTag(OfflineWorker.getTag()).get().map { it.state })
    }

    @Test
    fun anImageThatFailsToDownloadIsNotKeptAsCached() {
        // Creating and attaching Picasso's content provider gives Picasso the context it needs
        // when cacheImage runs.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        val context = RuntimeEnvironment.getApplication()
        // A port nothing listens on: the download fails as it does without a connection.
        val port = ServerSocket(0).use { it.localPort }
        // Off the main thread, as the worker runs it.
        thread { OfflineUtils.cacheImage(context, 101, "http://127.0.0.1:$port/cover.png") }.join()

        // The cache folder is under the external cache dir when there is one, else the internal
        // cache; listFiles gives null for a missing folder and orEmpty turns that into no files.
        val cached = File(context.externalCacheDir ?: context.cacheDir, "osnova_cache").listFiles().orEmpty()
        assertEquals(emptyList<String>(), cached.map { it.name })
    }
}
