package ru.galnelio.osnova.db.source

import androidx.room.InvalidationTracker
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import ru.galnelio.osnova.db.AppDatabase

/**
 * Base class for a database-backed source that reloads its items
 * whenever one of the observed tables changes.
 * @param T the pojo type
 */
abstract class RoomSourceFlow<T>(protected val db: AppDatabase) {
    data class Data<T>(val items: List<T>, val hash: Int?)

    var hash: Int? = null

    protected abstract suspend fun loadItems(): List<T>

    /**
     * An array of table names to observe for change notifications.
     */
    protected abstract val tableNames: Array<String>

    /**
     * Returns a Flow of [Data] that emits the loaded items once on collection
     * and again each time the observed tables are invalidated.
     */
    fun observe(): Flow<Data<T>> = flow {
        // Add an invalidation observer to the database
        val observerChannel = Channel<Unit>(Channel.CONFLATED)
        // The conflated channel merges invalidations that arrive during a load into a single
        // reload.
        val observer = object : InvalidationTracker.Observer(tableNames) {
            override fun onInvalidated(tables: Set<String>) {
                observerChannel.trySend(Unit)
            }
        }
        // Queues one signal up front so items load once before any table changes.
        observerChannel.trySend(Unit)

        // Captures the collector's context so emit runs there, because flow forbids emitting from
        // another context.
        val parentDispatcher = coroutineContext
        withContext(db.queryExecutor.asCoroutineDispatcher()) {
            db.invalidationTracker.addObserver(observer)
            try {
                for (v in observerChannel) {
                    val data = Data(loadItems(), hash)
                    withContext(parentDispatcher) {
                        emit(data)
                    }
                }
            } finally {
                // Removing the observer in finally detaches it when collection is cancelled or
                // loadItems throws.
                db.invalidationTracker.removeObserver(observer)
            }
        }
    }
}
