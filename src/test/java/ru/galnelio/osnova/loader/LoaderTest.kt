package ru.galnelio.osnova.loader

import android.app.Application
import java.util.concurrent.Executors
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.galnelio.osnova.db.AppDatabase
import ru.galnelio.osnova.db.openTestDatabase
import ru.galnelio.osnova.db.source.RoomSourceFlow

/** Loader shows stored rows page by page and asks the network only once Room has no more. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoaderTest {

    private class StoredRows(db: AppDatabase, private val limit: Int) : RoomSourceFlow<String>(db) {
        override val tableNames = arrayOf("Drafts")
        override suspend fun loadItems() = (1..45).map { "строка $it" }.take(limit)
    }

    @Test
    fun appendReadsStoredPagesBeforeTheNetwork() = runBlocking {
        val database = openTestDatabase()
        val scope = CoroutineScope(Executors.newSingleThreadExecutor().asCoroutineDispatcher())
        val calls = mutableListOf<LoadType>()
        val remote = object : LoaderRemote() {
            override fun load(loadType: LoadType, continuation: Continuation<in LoaderResult>): Any {
                calls += loadType
                return LoaderResult.Success(loadType == LoadType.APPEND)
            }
        }
        val converter = object : LoaderConverter<String, String> {
            override fun getItems() = listOf<String>()
            override fun loadItems(row: String, position: Int, isFirst: Boolean, isLast: Boolean) = listOf(row)
        }
        val loader = Loader(scope, LoaderConfig(), LoaderRepositorySource({ StoredRows(database, it) }, { 45 }), remote, converter)
        suspend fun shown(size: Int) = withTimeout(10_000) { loader.dataFlow.first { it.data.size == size } }

        // The first refresh runs on its own; its end re-sends the list.
        withTimeout(10_000) { loader.dataFlow.first { it.data.size == 20 && calls.isNotEmpty() } }
        assertEquals(listOf(LoadType.REFRESH), calls)
        loader.append()
        shown(40)
        loader.append()
        shown(45)
        assertEquals(listOf(LoadType.REFRESH), calls)
        loader.append()
        withTimeout(10_000) { loader.statesFlow.first { it.appendNetworkState.endOfPaginationReached } }
        assertEquals(listOf(LoadType.REFRESH, LoadType.APPEND), calls)
        scope.cancel()
        database.close()
    }
}
