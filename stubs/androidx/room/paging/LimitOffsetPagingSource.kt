// Stand-in for androidx.room:room-paging's LimitOffsetPagingSource (only 2.8.4 is served, built for Kotlin 2.1):
// the PagingSource that Room 2.6.1 generates for DAO methods returning PagingSource. It pages the query with
// LIMIT/OFFSET windows and invalidates itself when one of its tables changes.
package androidx.room.paging

import android.database.Cursor
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext

abstract class LimitOffsetPagingSource<Value : Any>(
    private val sourceQuery: RoomSQLiteQuery,
    private val db: RoomDatabase,
    vararg tables: String
) : PagingSource<Int, Value>() {

    private val observer = object : InvalidationTracker.Observer(arrayOf(*tables)) {
        override fun onInvalidated(tables: Set<String>) = invalidate()
    }
    private val registered = AtomicBoolean(false)

    override val jumpingSupported: Boolean
        get() = true

    protected abstract fun convertRows(cursor: Cursor): List<Value>

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Value> =
        withContext(db.queryExecutor.asCoroutineDispatcher()) {
            if (registered.compareAndSet(false, true)) {
                // Weak, so the tracker does not keep this source alive; the field keeps the observer.
                db.invalidationTracker.addWeakObserver(observer)
                registerInvalidatedCallback { db.invalidationTracker.removeObserver(observer) }
            }
            // Runs any pending table invalidation first, so a stale source does not load.
            db.invalidationTracker.refreshVersionsSync()
            val page = db.runInTransaction<LoadResult<Int, Value>> { loadPage(params) }
            if (invalid) LoadResult.Invalid() else page
        }

    private fun loadPage(params: LoadParams<Int>): LoadResult<Int, Value> {
        val itemCount = countRows()
        val key = params.key ?: 0
        val limit = when (params) {
            is LoadParams.Prepend -> minOf(key, params.loadSize)
            else -> params.loadSize
        }
        val offset = when (params) {
            is LoadParams.Prepend -> maxOf(0, key - params.loadSize)
            is LoadParams.Append -> key
            // A refresh key past the end loads the last full window.
            is LoadParams.Refresh -> if (key >= itemCount) maxOf(0, itemCount - params.loadSize) else key
        }
        val data = queryWindow(limit, offset)
        val nextPos = offset + data.size
        return LoadResult.Page(
            data = data,
            prevKey = if (data.isEmpty() || offset <= 0) null else offset,
            nextKey = if (data.isEmpty() || nextPos >= itemCount) null else nextPos,
            itemsBefore = offset,
            itemsAfter = maxOf(0, itemCount - nextPos)
        )
    }

    private fun countRows(): Int {
        val query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM ( ${sourceQuery.sql} )", sourceQuery.argCount)
        query.copyArgumentsFrom(sourceQuery)
        try {
            db.query(query).use { cursor -> return if (cursor.moveToFirst()) cursor.getInt(0) else 0 }
        } finally {
            query.release()
        }
    }

    private fun queryWindow(limit: Int, offset: Int): List<Value> {
        val argCount = sourceQuery.argCount
        val query = RoomSQLiteQuery.acquire("SELECT * FROM ( ${sourceQuery.sql} ) LIMIT ? OFFSET ?", argCount + 2)
        query.copyArgumentsFrom(sourceQuery)
        query.bindLong(argCount + 1, limit.toLong())
        query.bindLong(argCount + 2, offset.toLong())
        try {
            db.query(query).use { cursor -> return convertRows(cursor) }
        } finally {
            query.release()
        }
    }

    /** Starts a refresh so that the item at the anchor position lands in the middle of the first window. */
    override fun getRefreshKey(state: PagingState<Int, Value>): Int? =
        state.anchorPosition?.let { maxOf(0, it - state.config.initialLoadSize / 2) }
}
