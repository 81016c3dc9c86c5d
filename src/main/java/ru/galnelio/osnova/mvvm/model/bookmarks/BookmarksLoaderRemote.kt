/*
 * Loads bookmarks from the remote API one page at a time and stores them in the local database for
 * paging. Each call reads the saved remote key to get the offset and requests 20 items for the
 * section. Inside one bookmarks transaction it clears old data on REFRESH, passes each item to the
 * comments, entries, vacancies or events repo by its type, then saves the next offset and the
 * bookmarks under repoTag. Failures come back as LoaderResult.Error instead of being thrown.
 */
package ru.galnelio.osnova.mvvm.model.bookmarks

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import ru.galnelio.osnova.adapter.paging.EmptyPageError
import ru.galnelio.osnova.db.entities.DBPagingRemoteKey
import ru.galnelio.osnova.db.pojo.BookmarkItem
import ru.galnelio.osnova.loader.LoadType
import ru.galnelio.osnova.loader.LoaderRemote
import ru.galnelio.osnova.loader.LoaderResult
import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.storage.BookmarksRepo
import ru.galnelio.osnova.storage.CommentsRepo
import ru.galnelio.osnova.storage.EntriesRepo
import ru.galnelio.osnova.storage.EventsRepo
import ru.galnelio.osnova.storage.PagingRemoteKeyRepo
import ru.galnelio.osnova.storage.RepoTags
import ru.galnelio.osnova.storage.VacanciesRepo

/**
 * repoTag keys the bookmark rows and the remote key, tagId keys the rows in the per-type repos,
 * and section supplies the label sent to the API.
 */
class BookmarksLoaderRemote @AssistedInject constructor(
    @Assisted private val repoTag: String,
    @Assisted private val tagId: Int,
    @Assisted private val section: BookmarksModel.Section,
    private val eventsRepo: EventsRepo,
    private val remoteKeyRepo: PagingRemoteKeyRepo,
    private val bookmarksRepo: BookmarksRepo,
    private val entriesRepo: EntriesRepo,
    private val vacanciesRepo: VacanciesRepo,
    private val commentsRepo: CommentsRepo,
    private val api: API
) : LoaderRemote() {

    @AssistedFactory
    interface Factory {
        fun create(tag: String, tagId: Int, section: BookmarksModel.Section): BookmarksLoaderRemote
    }

    /**
     * Starts the suspending load on the caller's continuation without a dispatcher, so it returns
     * either the result or COROUTINE_SUSPENDED.
     */
    override fun load(loadType: LoadType, continuation: Continuation<in LoaderResult>): Any? =
        suspend { load(loadType) }.startCoroutineUninterceptedOrReturn(continuation)

    /**
     * The rename is needed because on the JVM this suspend function has the same signature as the
     * continuation overload above.
     */
    @JvmName("loadSuspending")
    suspend fun load(loadType: LoadType): LoaderResult {
        try {
            // Загружаем последнее пройденное значение
            val remoteKey = when (loadType) {
                LoadType.APPEND -> remoteKeyRepo.getRemoteKey(repoTag)
                LoadType.REFRESH -> null
            }

            var offset = remoteKey?.lastId ?: 0
            val sorting = remoteKey?.lastSortingValue ?: 0
            // An APPEND with no stored key, or with a key holding zeros, returns "end reached"
            // without calling the API.
            if (loadType == LoadType.APPEND && offset == 0 && sorting == 0) return LoaderResult.Success(true)

            // isInitialLoad is true on every REFRESH, because remoteKey is null there, so an empty
            // first page is reported as EmptyPageError.
            val isInitialLoad = offset == 0
            offset = if (loadType == LoadType.REFRESH) 0 else offset

            val bookmarks = api.methodsV2.bookmarks(section.label, 20, offset).result
            // The offset to store for the next APPEND; for example, offset 40 stores 60.
            val newOffset = offset + 20

            // Сохраняем результаты запроса в БД
            bookmarksRepo.runInTransaction {
                // При REFRESH сначала очищаем всю таблицу с записями и remoteKey
                if (loadType == LoadType.REFRESH) {
                    // Both the rows and the key go before any insert, so a refresh replaces the
                    // cached list and paging starts over at offset 20.
                    bookmarksRepo.deleteBookmarks(repoTag)
                    remoteKeyRepo.deleteRemoteKeys(repoTag)
                }

                // A null or empty page writes nothing and keeps no key, so after a REFRESH the
                // next APPEND stops at the early return.
                if (bookmarks != null && bookmarks.isNotEmpty()) {

                    bookmarks.forEach {
                        // Сохранить вне bookmarks
                        when (BookmarkItem.Type.fromCode(it.type)) {
                            BookmarkItem.Type.COMMENT ->
                                it.commentOld?.let { commentOld ->
                                    commentOld.isFavorited = true
                                    commentsRepo.insertAll(listOf(commentOld), RepoTags.commentsBookmark(tagId))
                                }
                            BookmarkItem.Type.ENTRY ->
                                it.entryV2?.let { entry ->
                                    entriesRepo.insertAllV2(listOf(entry), RepoTags.entriesBookmarks(tagId))
                                }
                            BookmarkItem.Type.VACANCY ->
                                it.vacancyV2?.let { vacancy ->
                                    vacancy.isFavorited = true
                                    vacanciesRepo.saveVacanciesV2(listOf(vacancy), RepoTags.vacanciesBookmarks(tagId))
                                }
                            BookmarkItem.Type.EVENT ->
                                it.eventV2?.let { event ->
                                    event.isFavorited = true
                                    eventsRepo.saveEvents(listOf(event), RepoTags.eventsBookmarks(tagId))
                                }
                            else -> {}
                        }
                    }

                    // Сохраняем в remoteKey информацию о последней загруженной странице
                    remoteKeyRepo.saveRemoteKey(DBPagingRemoteKey(repoTag, lastId = newOffset))

                    // Сохраняем результаты
                    bookmarksRepo.saveBookmarks(bookmarks, repoTag)
                }
            }

            // Если первый запрос вернул пустой список, бросаем EmptyPageError
            if (isInitialLoad && (bookmarks == null || bookmarks.isEmpty())) throw EmptyPageError()

            // Возвращаем информацию о конце списка
            val endReached = !(bookmarks != null && bookmarks.isNotEmpty() && newOffset != 0)
            // Any non-empty page gives false, so the end is only found when a later page comes
            // back empty.
            return LoaderResult.Success(endReached)
        } catch (e: EmptyPageError) {
            // Caught before the general handler so the pager gets the dedicated empty-page error.
            return LoaderResult.Error(EmptyPageError())
        } catch (e: Exception) {
            // Any other exception, including a failed API request, becomes an error result.
            return LoaderResult.Error(e)
        }
    }

    companion object
}
