/*
 * Builds the paged list for one favourites section. tagOf names the stored rows; pager pairs a
 * StoredPagingSource, which reads those rows, with a FavoritesPagingMediator that fetches server
 * pages by offset and writes them under that tag. The remote key table keeps the next offset for
 * each tag, and the mediator invalidates the current source after each write so the list rereads
 * storage. OFFLINE has no mediator and shows only stored rows. Row callbacks emit into shared
 * flows that the fragment collects.
 */
package ru.galnelio.osnova.mvvm.model

import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import androidx.paging.cachedIn
import com.google.gson.Gson
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import ru.galnelio.osnova.Either
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.db.dao.PagingRemoteKeyDao
import ru.galnelio.osnova.db.entities.DBEvent
import ru.galnelio.osnova.db.entities.DBPagingRemoteKey
import ru.galnelio.osnova.db.entities.DBVacancy
import ru.galnelio.osnova.db.pojo.CommentProfilePojo
import ru.galnelio.osnova.db.pojo.EntryPojoMini
import ru.galnelio.osnova.modules.auth.Auth
import ru.galnelio.osnova.modules.entries.EntryObject
import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.storage.CommentsRepo
import ru.galnelio.osnova.storage.EntriesRepo
import ru.galnelio.osnova.storage.EventsRepo
import ru.galnelio.osnova.storage.RepoTags
import ru.galnelio.osnova.storage.VacanciesRepo
import ru.galnelio.osnova.usecase.FaveUseCase
import ru.galnelio.osnova.usecase.entry.EntryEtcControlsUseCase
import ru.galnelio.osnova.usecase.entry.EntrySubscribeThreadUseCase
import ru.galnelio.osnova.usecase.entry.EntryVoteUseCase
import ru.galnelio.osnova.usecase.quiz.QuizLoadUseCase
import ru.galnelio.osnova.usecase.quiz.QuizVoteUseCase
import ru.galnelio.osnova.view.listitem.EntryListItem
import ru.galnelio.osnova.view.listitem.OfflineBannerListItem
import ru.galnelio.osnova.view.widget.media.MediaItem
import ru.galnelio.osnova.view.widget.OsnovaTextView
import ru.elbevik.app.torravo.R

/**
 * ViewModel of one tab of the older favourites screen (ProfileFavoritesFragment). OFFLINE shows the
 * entries saved for offline reading; the other sections page the signed-in user's v1 favourites
 * through the database.
 */
class ProfileFavoritesModel @AssistedInject constructor(
    @Assisted val section: Section,
    private val remoteKeyDao: PagingRemoteKeyDao,
    internal val entriesRepo: EntriesRepo,
    private val commentsRepo: CommentsRepo,
    private val vacanciesRepo: VacanciesRepo,
    private val eventsRepo: EventsRepo,
    internal val faveUseCase: FaveUseCase,
    internal val entryEtcControlsUseCase: EntryEtcControlsUseCase,
    private val entryVoteUseCase: EntryVoteUseCase,
    private val entrySubscribeThreadUseCase: EntrySubscribeThreadUseCase,
    private val quizLoadUseCase: QuizLoadUseCase,
    private val quizVoteUseCase: QuizVoteUseCase,
    internal val authOf: Auth,
    internal val apiOf: API,
    internal val gson: Gson,
) : ViewModel() {

    /**
     * Assisted injection: the caller supplies the section and injection supplies the rest.
     */
    @AssistedFactory
    interface Factory {
        fun create(section: Section): ProfileFavoritesModel
    }

    /**
     * For every value but OFFLINE, the lowercased name forms the favourites tag in tagOf.
     */
    enum class Section { OFFLINE, ENTRIES, COMMENTS, VACANCIES, EVENTS }

    // No replay and no buffer: a value emitted while nothing collects is lost.
    val entryClicks = MutableSharedFlow<EntryObject>()
    val adultApprovals = MutableSharedFlow<Int>()
    val subsiteClicks = MutableSharedFlow<Int>()
    val numberEvents = MutableSharedFlow<Int>()
    val shareClicks = MutableSharedFlow<Int>()
    val menuClicks = MutableSharedFlow<Pair<Int, String>>()
    val stringEvents = MutableSharedFlow<String>()
    val textEvents = MutableSharedFlow<String>()
    val linkClicks = MutableSharedFlow<Pair<String?, OsnovaTextView.LinkType>>()
    val mediaClicks = MutableSharedFlow<MediaItem?>()
    val messagesFlow = MutableSharedFlow<Boolean>()

    /**
     * A server message (String) or a string resource id (Int).
     */
    val errorMessages = MutableSharedFlow<Any>()

    internal fun api(): API = apiOf

    /**
     * 0 when no subsite is signed in.
     */
    internal fun subsiteIdOf(): Int = authOf.subsite?.id ?: 0

    internal suspend fun checkAdultSubsite(): Boolean? = isAdultSubsite()

    internal fun approveAdult() = adultApproveVote()

    /**
     * Each listener is built with this model. They are internal so item mappers such as
     * CommentItemMapper can attach them.
     */
    internal val commentListener = ProfileFavoritesModelCommentListener(this)
    internal val markdownClickListener = ProfileFavoritesModelMarkdownClickListener(this)
    internal val mediaClickListener = ProfileFavoritesModelMediaClickListener(this)
    internal val eventListener = ProfileFavoritesModelEventListener(this)
    internal val vacancyListener = VacancyListener(this)

    /**
     * Taps on the offline banner (it leads to the offline settings, PreferencesOfflineFragment).
     */
    val offlineBannerClicks = MutableSharedFlow<Unit>()

    /**
     * Emitting suspends, so a tap launches a coroutine; with no collector, the tap is dropped.
     */
    internal val bannerClickListener = View.OnClickListener {
        viewModelScope.launch { offlineBannerClicks.emit(Unit) }
    }

    /**
     * All entry rows share this listener. Every callback that suspends runs in viewModelScope, so
     * it ends when the model is cleared.
     */
    internal val entryListener: EntryListItem.Listener = object : EntryListItem.Listener {
        override fun onApproveAge(callback: (Boolean) -> Unit) {
            viewModelScope.launch { onAdultApproveClick(callback) }
        }

        override fun showAdultContent(adult: Boolean, callback: () -> Unit) {
            viewModelScope.launch { onBlurContentStateChanged(adult, callback) }
        }

        override fun onSubsiteClick(subsiteId: Int) {
            viewModelScope.launch { EntryListenerOnSubsiteClick(this@ProfileFavoritesModel, subsiteId)() }
        }

        override fun onOpenProfile(entryAuthorId: Int) {
            onSubsiteClick(entryAuthorId)
        }

        override fun onFavoriteChanged(entryId: Int, isFavorite: Boolean) {
            viewModelScope.launch { EntryListenerOnFaveClick(this@ProfileFavoritesModel, entryId, isFavorite)() }
        }

        // The share overload without an id does nothing.
        override fun onShareClick() = Unit

        override fun onShareClick(entryId: Int) {
            viewModelScope.launch { EntryListenerOnShareClick(this@ProfileFavoritesModel, entryId)() }
        }

        override fun onRepostsClick(entryId: Int) {
            onShareClick(entryId)
        }

        // Sends the screen name with the vote. A failure emits the exception's message or, if
        // there is none, a string resource id.
        override fun vote(entryId: Int, sign: Int): Job = viewModelScope.launch {
            val result = entryVoteUseCase(EntryVoteUseCase.Params(entryId, sign, listOf(SCREEN)))
            if (result is Either.Failure) errorMessages.emit(result.exception.localizedMessage ?: R.string.error_while_request)
        }

        override fun onLikeClick(entryId: Int) {
            // A like is a vote of +1.
            vote(entryId, 1)
        }

        // The rating is passed as the vote sign.
        override fun onRate(entryId: Int, rating: Int): Job? = vote(entryId, rating)

        override fun onLinkClick(link: String) {
            viewModelScope.launch { entryListenerOnWidgetLinkClick(link) }
        }

        override fun onLinkLongClick(link: String) {
            viewModelScope.launch { entryListenerOnWidgetLinkLongClick(link) }
        }

        override fun openEntry(entryObject: EntryObject) {
            viewModelScope.launch { EntryListenerOnEntryClick(this@ProfileFavoritesModel, entryObject)() }
        }

        override fun onMoreClick(entryId: Int) {
            // The screen name serves as the entry tag.
            onMenuClick(entryId, SCREEN)
        }

        override fun onMenuClick(entryId: Int, entryTag: String) {
            viewModelScope.launch { EntryListenerOnMenuClick(this@ProfileFavoritesModel, entryId, entryTag)() }
        }

        override fun onMediaLongClick(mediaItem: MediaItem?) {
            // A null media item is ignored.
            viewModelScope.launch { mediaItem?.let { EntryListenerOnMediaLongClick(this@ProfileFavoritesModel, it)() } }
        }

        override fun onAdultWarningDismissed(entryId: Int) {
            viewModelScope.launch { EntryListenerOnHideAdultBlur(this@ProfileFavoritesModel, entryId)() }
        }

        override fun onSubscribeClick(entryId: Int, entryTag: String, isSubscribe: Boolean, callback: (Boolean) -> Unit) {
            viewModelScope.launch {
                // On success the callback gets the result value. On failure only an error is
                // emitted, and the callback is not called.
                when (val result = entrySubscribeThreadUseCase(EntrySubscribeThreadUseCase.Params(entryId, isSubscribe))) {
                    is Either.Success -> callback(result.value)
                    is Either.Failure -> errorMessages.emit(result.exception.localizedMessage ?: R.string.error_while_request)
                }
            }
        }

        override fun quizVote(blockId: Int, hash: String, key: String): Job = viewModelScope.launch {
            // Uses the ENTRIES tag whatever this model's section is.
            quizVoteUseCase(QuizVoteUseCase.Params(blockId, tagOf(Section.ENTRIES), hash, key))
        }

        override fun loadResults(hash: String): Job = viewModelScope.launch {
            quizLoadUseCase(QuizLoadUseCase.Params(hash, 0, tagOf(Section.ENTRIES)))
        }

        override fun showError(error: Int) {
            viewModelScope.launch { errorMessages.emit(error) }
        }

        override fun onAuthChanged() {
            viewModelScope.launch { onAuthClick() }
        }
    }

    /**
     * Stored rows of a section: the offline entries, or the user's favourites of that kind.
     */
    private fun tagOf(section: Section): String = when (section) {
        // The offline tag does not depend on the user. The others include the subsite id, so
        // signed-out users share id 0; for example, ENTRIES maps to bookmarks(id,
        // "favorites-entries").
        Section.OFFLINE -> RepoTags.offlineEntries()
        else -> RepoTags.bookmarks(subsiteIdOf(), "favorites-" + section.name.lowercase())
    }

    /**
     * Base of the four mediators: REFRESH clears the section's rows and key, APPEND continues from
     * the stored offset; a page shorter than asked ends the list.
     */
    @OptIn(ExperimentalPagingApi::class)
    abstract inner class FavoritesPagingMediator<T : Any, R>(val tag: String) : RemoteMediator<Int, T>() {
        val remoteKeyDao: PagingRemoteKeyDao = this@ProfileFavoritesModel.remoteKeyDao
        /**
         * pager sets this each time a new source is created, so invalidate reaches the latest one.
         */
        var source: PagingSource<Int, T>? = null

        protected abstract suspend fun fetch(userId: Int, count: Int, offset: Int): List<R>?
        protected abstract suspend fun clear()
        protected abstract suspend fun save(list: List<R>)

        override suspend fun load(loadType: LoadType, state: PagingState<Int, T>): MediatorResult = try {
            val offset = when (loadType) {
                // REFRESH starts at 0, PREPEND is never fetched, and APPEND starts at the stored
                // offset, or 0 when there is no key.
                LoadType.REFRESH -> 0
                LoadType.PREPEND -> null
                LoadType.APPEND -> remoteKeyDao.getByLabel(tag)?.offset ?: 0
            }
            if (offset == null) {
                MediatorResult.Success(endOfPaginationReached = true)
            } else {
                val count = state.config.pageSize
                // The page size is 20 here, and a null answer counts as an empty page.
                val list = fetch(subsiteIdOf(), count, offset).orEmpty()
                // Old rows are cleared only after the fetch succeeds, so a failed refresh keeps
                // the stored list.
                if (loadType == LoadType.REFRESH) {
                    remoteKeyDao.deleteByLabel(tag)
                    clear()
                }
                // The offset grows by the number received; for example, an APPEND at 40 that
                // receives 20 stores 60.
                remoteKeyDao.insert(DBPagingRemoteKey(tag, offset = offset + list.size))
                save(list)
                source?.invalidate()
                // For example, asking for 20 and receiving 7 ends the list; exactly 20 allows
                // another APPEND, which may return nothing.
                MediatorResult.Success(endOfPaginationReached = list.size < count)
            }
        } catch (e: Exception) {
            // Any Exception from the fetch or the writes becomes a paging error.
            MediatorResult.Error(e)
        }
    }

    inner class EntriesPagingMediator(tag: String) : FavoritesPagingMediator<EntryPojoMini, ru.galnelio.osnova.sdk.model.Entry>(tag) {
        val entriesRepo: EntriesRepo = this@ProfileFavoritesModel.entriesRepo
        override suspend fun fetch(userId: Int, count: Int, offset: Int) = apiOf.methods.entriesFavorite(userId, count, offset).result
        override suspend fun clear() = entriesRepo.clearEntries(tag)
        override suspend fun save(list: List<ru.galnelio.osnova.sdk.model.Entry>) = entriesRepo.insertAll(list, tag)
    }

    inner class CommentsPagingMediator(tag: String) : FavoritesPagingMediator<CommentProfilePojo, ru.galnelio.osnova.sdk.model.CommentOld>(tag) {
        val commentsRepo: CommentsRepo = this@ProfileFavoritesModel.commentsRepo
        override suspend fun fetch(userId: Int, count: Int, offset: Int) = apiOf.methods.commentsFavorite(userId, count, offset).result
        override suspend fun clear() = commentsRepo.clearAll(tag)
        override suspend fun save(list: List<ru.galnelio.osnova.sdk.model.CommentOld>) = commentsRepo.insertAll(list, tag)
    }

    inner class VacanciesPagingMediator(tag: String) : FavoritesPagingMediator<DBVacancy, ru.galnelio.osnova.sdk.model.Vacancy>(tag) {
        val vacanciesRepo: VacanciesRepo = this@ProfileFavoritesModel.vacanciesRepo
        override suspend fun fetch(userId: Int, count: Int, offset: Int) = apiOf.methods.vacanciesFavorite(userId, count, offset).result
        override suspend fun clear() = vacanciesRepo.deleteVacanciesByTag(tag)
        override suspend fun save(list: List<ru.galnelio.osnova.sdk.model.Vacancy>) = vacanciesRepo.saveVacancies(list, tag)
    }

    /**
     * Events are read through the v2 bookmarks list, whose items EventsRepo stores (the v1
     * favourites answer holds the old event model, which no repo stores).
     */
    inner class EventsPagingMediator(tag: String) : FavoritesPagingMediator<DBEvent, ru.galnelio.osnova.sdk.model.EventV2>(tag) {
        val eventsRepo: EventsRepo = this@ProfileFavoritesModel.eventsRepo
        /**
         * userId plays no part in this request; rows without an eventV2 are dropped before saving.
         */
        override suspend fun fetch(userId: Int, count: Int, offset: Int) =
            apiOf.methodsV2.bookmarks("events", count, offset).result?.mapNotNull { it.eventV2 }
        override suspend fun clear() = eventsRepo.deleteEvents(tag)
        override suspend fun save(list: List<ru.galnelio.osnova.sdk.model.EventV2>) = eventsRepo.saveEvents(list, tag)
    }

    /**
     * Pages the stored rows of one tag by offset; the mediator invalidates it after each write.
     */
    private class StoredPagingSource<T : Any>(private val read: suspend () -> List<T>) : PagingSource<Int, T>() {
        /**
         * With no refresh key, a refresh reloads from offset 0.
         */
        override fun getRefreshKey(state: PagingState<Int, T>): Int? = null

        override suspend fun load(params: LoadParams<Int>): LoadResult<Int, T> = try {
            val offset = params.key ?: 0
            // Every page reads all rows and then slices them; for example, 45 rows at offset 40
            // with loadSize 20 give 5 rows and no next key.
            val all = read()
            val page = all.drop(offset).take(params.loadSize)
            LoadResult.Page(page, null, if (offset + page.size < all.size) offset + page.size else null)
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }

    @OptIn(ExperimentalPagingApi::class)
    private fun <T : Any> pager(mediator: FavoritesPagingMediator<T, *>?, read: suspend () -> List<T>): Flow<PagingData<T>> =
        Pager(PagingConfig(PAGE_SIZE), remoteMediator = mediator) {
            // Each new source is registered with the mediator so its writes invalidate it.
            StoredPagingSource(read).also { mediator?.source = it }
        }.flow

    /**
     * Built once per model; cachedIn shares the loaded pages with later collectors for as long as
     * viewModelScope lives.
     */
    val pagingData: Flow<PagingData<OsnovaListItem>> = tagOf(section).let { tag ->
        when (section) {
            // OFFLINE has no mediator; Int.MAX_VALUE reads every stored row.
            Section.OFFLINE -> OfflineEntriesFlow(pager(null) { entriesRepo.loadEntryMinisByTag(tag, Int.MAX_VALUE) }, this)
            Section.ENTRIES -> EntriesFlow(pager(EntriesPagingMediator(tag)) { entriesRepo.loadEntryMinisByTag(tag, Int.MAX_VALUE) }, this)
            Section.COMMENTS -> CommentFlow(pager(CommentsPagingMediator(tag)) {
                // Comments whose profile lookup returns null are left out.
                commentsRepo.getCommentsByTag(tag).mapNotNull { commentsRepo.getCommentProfile(it.commentId, tag) }
            }, this)
            Section.VACANCIES -> VacancyFlow(pager(VacanciesPagingMediator(tag)) { vacanciesRepo.getVacanciesByTag(tag) }, this)
            Section.EVENTS -> EventFlow(pager(EventsPagingMediator(tag)) { eventsRepo.getEvents(tag) }, this)
        }
    }.cachedIn(viewModelScope)

    /**
     * Sends a complaint about the entry; `type` is the reason the user picked.
     */
    fun reportEntry(type: Int, entryId: Int): Job = viewModelScope.launch {
        // Success emits a confirmation resource id; failure emits the message or a fallback
        // resource id.
        runCatching { apiOf.methods.contentComplaint(entryId, type) }
            .onSuccess { errorMessages.emit(R.string.message_spam_notify_success) }
            .onFailure { errorMessages.emit(it.localizedMessage ?: R.string.error_while_request) }
    }

    companion object {
        /**
         * The mediator asks the server for 20 rows per request, and PagingConfig's default first
         * load reads 60 stored rows.
         */
        private const val PAGE_SIZE = 20
        /**
         * Sent with votes and used as the menu tag.
         */
        private const val SCREEN = "favorites"
    }
}
