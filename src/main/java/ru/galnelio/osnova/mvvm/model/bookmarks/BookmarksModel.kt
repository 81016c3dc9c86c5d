/*
 * Backs one bookmarks list. A Loader pages BookmarkItem rows from a Room-backed local source and a
 * remote loader, turns them into list items with BookmarksConverter and adds a sorting header. The
 * converter receives the listener objects declared here, so every click on a rendered item comes
 * back to this model. The model then launches a coroutine in viewModelScope and hands off to a
 * helper function or emitter class, which pushes results into the shared flows the screen
 * collects. The screen drives paging with setLoadingEnabled, refresh, loadMore and retry, and it
 * reads loaderData and loadingState. subsiteId is read from auth on every access, so the
 * stored-bookmark tag follows whichever subsite is signed in at that moment.
 */
package ru.galnelio.osnova.mvvm.model.bookmarks

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.launch
import ru.galnelio.osnova.Either
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.db.pojo.BookmarkItem
import ru.galnelio.osnova.loader.Loader
import ru.galnelio.osnova.loader.LoaderConfig
import ru.galnelio.osnova.loader.LoaderData
import ru.galnelio.osnova.loader.LoaderRepositorySource
import ru.galnelio.osnova.loader.LoaderState
import ru.galnelio.osnova.modules.auth.Auth
import ru.galnelio.osnova.modules.entries.EntryObject
import ru.galnelio.osnova.mvvm.fragment.LoadingState
import ru.galnelio.osnova.storage.BookmarksRepo
import ru.galnelio.osnova.storage.EntriesRepo
import ru.galnelio.osnova.storage.RepoTags
import ru.galnelio.osnova.usecase.FaveUseCase
import ru.galnelio.osnova.usecase.entry.EntryEtcControlsUseCase
import ru.galnelio.osnova.usecase.entry.EntryReportUseCase
import ru.galnelio.osnova.usecase.entry.EntrySubscribeThreadUseCase
import ru.galnelio.osnova.usecase.entry.EntryVoteUseCase
import ru.galnelio.osnova.usecase.quiz.QuizLoadUseCase
import ru.galnelio.osnova.usecase.quiz.QuizVoteUseCase
import ru.galnelio.osnova.user.UserUseCase
import ru.galnelio.osnova.util.argumentDelegate
import ru.galnelio.osnova.view.listitem.CommentProfileListItem
import ru.galnelio.osnova.view.listitem.EventListItem
import ru.galnelio.osnova.view.listitem.FeedListItem
import ru.galnelio.osnova.view.listitem.FeedSortingListItem
import ru.galnelio.osnova.view.listitem.VacancyListItem
import ru.galnelio.osnova.view.widget.FeedSortingView
import ru.galnelio.osnova.view.widget.OsnovaTextView
import ru.galnelio.osnova.view.widget.media.MediaItem
import ru.galnelio.osnova.view.widget.media.MediaLongClickListener
import ru.galnelio.osnova.view.widget.notification.InAppToastView
import ru.elbevik.app.torravo.R

/**
 * ViewModel for one bookmarks tab. `args` supplies `section` and `sortingData` (see
 * BookmarksFragment.newInstance); `screens` is forwarded with every vote request.
 */
class BookmarksModel @AssistedInject constructor(
    @Assisted private val args: Bundle,
    @Assisted private val screens: List<String>,
    private val bookmarksRepo: BookmarksRepo,
    internal val entriesRepo: EntriesRepo,
    internal val faveUseCase: FaveUseCase,
    internal val userUseCase: UserUseCase,
    internal val quizLoadUseCase: QuizLoadUseCase,
    internal val quizVoteUseCase: QuizVoteUseCase,
    internal val entryControlsUseCase: EntryEtcControlsUseCase,
    private val entryVoteUseCase: EntryVoteUseCase,
    private val entrySubscribeThreadUseCase: EntrySubscribeThreadUseCase,
    private val entryReportUseCase: EntryReportUseCase,
    private val roomSourceFactory: BookmarksRoomSource.Factory,
    private val loaderRemoteFactory: BookmarksLoaderRemote.Factory,
    internal val auth: Auth,
    private val gson: Gson,
) : ViewModel() {

    /**
     * Dagger builds the model through this factory: args and screens come from the caller, and
     * every other constructor parameter is injected.
     */
    @AssistedFactory
    interface Factory {
        fun create(args: Bundle, screens: List<String>): BookmarksModel
    }

    /**
     * `label` is the `type` the v2 bookmarks request takes; `type` filters the stored bookmarks
     * (null: all of them).
     */
    enum class Section(val label: String, val type: BookmarkItem.Type?) {
        /**
         * ALL carries no type, so countBookmarks receives a null type code for it.
         */
        ALL("all", null),
        ENTRIES("entries", BookmarkItem.Type.ENTRY),
        COMMENTS("comments", BookmarkItem.Type.COMMENT),
        VACANCIES("vacancies", BookmarkItem.Type.VACANCY),
        EVENTS("events", BookmarkItem.Type.EVENT),
    }

    val section: Section by args.argumentDelegate()
    /**
     * Returns section itself, so both names give the same value.
     */
    val type: Section
        get() = section

    /**
     * Only the starting positions are derived from this. For sortingValues [a, b] with
     * currentSortingValue b, the sorting source gets index 1, and a current value missing from the
     * list gives -1.
     */
    val sortingData: FeedSortingView.SortingData by args.argumentDelegate()

    /**
     * 0 when no subsite is signed in.
     */
    val subsiteId: Int
        get() = auth.subsite?.id ?: 0

    // No replay and no buffer: a value emitted while nothing collects is lost.
    internal val _messages = MutableSharedFlow<Boolean>()
    /**
     * Each public flow is the same MutableSharedFlow as its underscored twin, so emitting through
     * either name reaches the same collectors.
     */
    val messages = _messages
    internal val _toasts = MutableSharedFlow<InAppToastView.Data>()
    val toasts = _toasts
    internal val _mediaClicks = MutableSharedFlow<MediaItem>()
    val mediaClicks = _mediaClicks
    internal val _markdownClicks = MutableSharedFlow<Pair<String, OsnovaTextView.LinkType>>()
    val markdownClicks = _markdownClicks
    internal val _subsiteIds = MutableSharedFlow<Int>()
    val subsiteIds = _subsiteIds
    val entryClicks = MutableSharedFlow<EntryObject>()
    val hideBlurRequests = MutableSharedFlow<Int>()
    val hashEvents = MutableSharedFlow<String>()
    val linkEvents = MutableSharedFlow<String>()
    val feedSortingEvents = MutableSharedFlow<Pair<Int, Int>>()
    val entryTagEvents = MutableSharedFlow<Pair<Int, String>>()
    val repostIds = MutableSharedFlow<Int>()

    private val feedSortingListener = object : FeedSortingListItem.Listener {
        override fun onSelectionChanged(first: Int, second: Int) {
            // The header's callback does not suspend, so the change is launched, and first and
            // second go to menuItemClick unchanged.
            viewModelScope.launch { menuItemClick(first, second) }
        }
    }

    // The listeners must be declared above `loader`: properties initialise in declaration order.
    private val entryListener: FeedListItem.Listener = object : FeedListItem.Listener {
        // Each callback of this object launches in viewModelScope and returns at once. The rate
        // and quiz callbacks return that Job so the caller can cancel it or wait for it.
        override fun onSubsiteClick(subsiteId: Int) {
            viewModelScope.launch { entryListenerOnSubsiteClick(this@BookmarksModel, subsiteId) }
        }

        override fun onEntryAction(entryObject: EntryObject) {
            viewModelScope.launch { OnEntryClick(this@BookmarksModel, entryObject)() }
        }

        override fun onFavoriteChanged(entryId: Int, fave: Boolean) {
            viewModelScope.launch { OnFaveClick(this@BookmarksModel, entryId, fave)() }
        }

        override fun onLinkLongClick(url: String) {
            viewModelScope.launch { entryListenerOnWidgetLinkLongClick(this@BookmarksModel, url) }
        }

        override fun onSubscribeClick(entryId: Int, entryTag: String, isSubscribe: Boolean, callback: (Boolean) -> Unit) {
            viewModelScope.launch {
                // On success the callback gets the server's value. On failure an error toast is
                // emitted from the exception and the callback is not called.
                when (val result = entrySubscribeThreadUseCase(EntrySubscribeThreadUseCase.Params(entryId, isSubscribe))) {
                    is Either.Success -> callback(result.value)
                    is Either.Failure -> toasts.emitErrorToast(result.exception)
                }
            }
        }

        override fun onLikeClick(entryId: Int) {
            // A like is a vote of 1 through onRate, so it carries the same screens and gets the
            // same error toast.
            onRate(entryId, 1)
        }

        override fun onShareClick(entryId: Int) {
            viewModelScope.launch { entryListenerOnShareClick(this@BookmarksModel, entryId) }
        }

        fun onRepostClick(entryId: Int) {
            viewModelScope.launch { repostIds.emit(entryId) }
        }

        override fun onAuthChanged() {
            viewModelScope.launch { authClick() }
        }

        override fun onRate(entryId: Int, value: Int): Job {
            return viewModelScope.launch {
                // Success is silent; only a Failure shows a toast, which emitErrorToast builds
                // from its exception.
                val result = entryVoteUseCase(EntryVoteUseCase.Params(entryId, value, screens))
                if (result is Either.Failure) toasts.emitErrorToast(result.exception)
            }
        }

        // The Int goes to entryListenerOnToast unchanged.
        override fun showError(function: Int) {
            viewModelScope.launch { entryListenerOnToast(this@BookmarksModel, function) }
        }

        // onOpenProfile reaches entryListenerOnReplySubsite, a different helper from the one
        // onSubsiteClick uses.
        override fun onOpenProfile(subsiteId: Int) {
            viewModelScope.launch { entryListenerOnReplySubsite(this@BookmarksModel, subsiteId) }
        }

        // Approving an entry and hiding its blur share one path, which runs OnHideAdultBlur on
        // Dispatchers.IO.
        override fun onAdultApproved(entryId: Int) {
            onAdultContentHidden(entryId)
        }

        override fun loadResults(hash: String): Job {
            return viewModelScope.launch { this@BookmarksModel.quizLoad(hash) }
        }

        override fun onMenuClick(entryId: Int, inAppTagName: String) {
            viewModelScope.launch { entryListenerOnMenuClick(this@BookmarksModel, entryId, inAppTagName) }
        }

        override fun onMediaLongClick(mediaItem: MediaItem) {
            viewModelScope.launch { entryListenerOnMediaLongClick(this@BookmarksModel, mediaItem) }
        }

        override fun onMusicLinkClicked(url: String) {
            viewModelScope.launch { entryListenerOnYaMusicLinkClick(url, this@BookmarksModel) }
        }

        override fun onAdultContentHidden(entryId: Int) {
            viewModelScope.launch(Dispatchers.IO) { OnHideAdultBlur(this@BookmarksModel, entryId)() }
        }

        override fun onEntryClick(entryId: Int) {
            viewModelScope.launch { entryListenerOnReplyEntry(this@BookmarksModel, entryId) }
        }

        override fun onLinkClick(url: String) {
            viewModelScope.launch { entryListenerOnWidgetLinkClick(this@BookmarksModel, url) }
        }

        override fun quizVote(entryId: Int, hash: String, itemHash: String): Job {
            return viewModelScope.launch { this@BookmarksModel.quizVote(entryId, hash, itemHash) }
        }

        override fun onApproveAge(function: (Boolean) -> Unit) {
            // requestAgeApproval also lands here, so both callbacks run adultApproveClick with the
            // caller's function.
            viewModelScope.launch { adultApproveClick(function) }
        }

        override fun onAlwaysShowAdult(subsite: Boolean, function: () -> Unit) {
            // This only forwards; the blur change itself runs in onAlwaysShowAdultContent.
            onAlwaysShowAdultContent(subsite, function)
        }

        override fun onAlwaysShowAdultContent(subsite: Boolean, function: () -> Unit) {
            // Unlike the hide-blur path, this launch uses the scope's default dispatcher, not
            // Dispatchers.IO.
            viewModelScope.launch { OnBlurContentStateChanged(this@BookmarksModel, subsite, function)() }
        }

        override fun requestAgeApproval(function: (Boolean) -> Unit) {
            onApproveAge(function)
        }
    }

    /**
     * Event items report their clicks here, and a null eventId is passed to eventClick as it is.
     */
    private val eventListener = object : EventListItem.Listener {
        override fun onEventClick(eventId: Int?) {
            viewModelScope.launch { eventClick(eventId) }
        }

        override fun changeFavoriteState(eventId: Int, fave: Boolean): Job {
            // The Job lets the item cancel the favourite change or wait for it.
            return viewModelScope.launch { faveClick(eventId, fave) }
        }

        override fun onAuthChanged() {
            viewModelScope.launch { authClick() }
        }
    }

    private val vacancyListener = object : VacancyListItem.Listener {
        override fun onBookmarkClick(vacancyId: Int, bookmark: Boolean): Job {
            // A new handler object is built for every call and run once. The same holds for the
            // vacancy, markdown and media emitters below.
            return viewModelScope.launch { VacancyFaveHandler(this@BookmarksModel, vacancyId, bookmark).run() }
        }

        override fun onCompanyClick(id: Int?) {
            viewModelScope.launch { VacancyClickEmitter(id, this@BookmarksModel).run() }
        }

        override fun onAuthChanged() {
            viewModelScope.launch { VacancyAuthEmitter(this@BookmarksModel).run() }
        }
    }

    private val commentListener = object : CommentProfileListItem.Listener {
        override fun onVotesClick(entryId: Int, commentId: Int) {
            // A votes tap passes both the entry id and the comment id to
            // commentListenerOnEntryClick.
            viewModelScope.launch { commentListenerOnEntryClick(entryId, commentId) }
        }

        override fun onAuthorClick(authorId: Int) {
            viewModelScope.launch { commentListenerOnSubsiteClick(authorId) }
        }

        override fun onLinkLongClick(link: String) {
            viewModelScope.launch { commentListenerOnWidgetLinkLongClick(link) }
        }

        override fun onLinkClick(link: String) {
            viewModelScope.launch { commentListenerOnWidgetLinkClick(link) }
        }
    }

    private val markdownClickListener = object : OsnovaTextView.MarkdownDelegateClickListener {
        override fun onLinkClick(url: String, linkType: OsnovaTextView.LinkType) {
            // Each link tap builds an emitter from the model, the url and its link type, then runs
            // it.
            viewModelScope.launch { MarkdownClickEmitter(this@BookmarksModel, url, linkType).run() }
        }
    }

    private val mediaClickListener = MediaLongClickListener { mediaItem ->
        viewModelScope.launch { MediaLongClickEmitter(this@BookmarksModel, mediaItem).run() }
    }

    /**
     * Stored bookmarks of this section, read and counted under the signed-in subsite's tag.
     */
    private val repoTag: String
        get() = RepoTags.bookmarks(subsiteId, section.label)

    /**
     * The local source reads subsiteId and repoTag each time a page or a count is requested, while
     * the remote loader gets both only once, here, at construction. A later change of signed-in
     * subsite therefore reaches only the local side. BookmarksSortingSource is added as a further
     * source and is given the positions of the current sorting values.
     */
    private val loader: Loader<BookmarkItem, OsnovaListItem> = Loader(
        viewModelScope,
        LoaderConfig(),
        LoaderRepositorySource(
            { offset: Int -> roomSourceFactory.create(subsiteId, repoTag, section, offset) },
            suspend { bookmarksRepo.countBookmarks(section.type?.code, repoTag) }
        ),
        loaderRemoteFactory.create(repoTag, subsiteId, section),
        BookmarksConverter(
            auth,
            eventListener,
            commentListener,
            entryListener,
            vacancyListener,
            markdownClickListener,
            mediaClickListener,
            gson
        ),
    ).addSource(
        BookmarksSortingSource(
            sortingData.sortingValues.indexOf(sortingData.currentSortingValue),
            sortingData.sortingTitles,
            sortingData.sortingSecondaryValues.indexOf(sortingData.currentSecondarySortingValue),
            sortingData.sortingSecondaryTitles,
            feedSortingListener
        )
    )

    /**
     * Passed through unchanged from the loader.
     */
    val loaderData: Flow<LoaderData<List<OsnovaListItem>>> = loader.dataFlow

    /**
     * The loader states as the screen shows them: a failed refresh or append, or else the spinner
     * (on only while a refresh runs) and, once nothing loads, a success.
     */
    val loadingState: Flow<LoadingState> = loader.statesFlow.transform { states ->
        val refresh = states.refreshNetworkState
        // Example: a loading refresh with an idle append emits Loading(true) and, while
        // states.isLoading is true, nothing more. Once both are idle and nothing loads, it emits
        // Loading(false) and then LoadRefreshSuccess. A refresh failure is reported even when the
        // append has failed too.
        val append = states.appendNetworkState
        when {
            refresh is LoaderState.Failed -> emit(LoadingState.LoadRefreshFailure(refresh.error))
            append is LoaderState.Failed -> emit(LoadingState.LoadAppendFailure(append.error))
            else -> {
                emit(LoadingState.Loading(refresh is LoaderState.Loading))
                if (!states.isLoading) emit(LoadingState.LoadRefreshSuccess)
            }
        }
    }

    fun setLoadingEnabled(enabled: Boolean) {
        // Either switch goes straight to the loader, and nothing is stored here.
        if (enabled) loader.enableLoading() else loader.disableLoading()
    }

    fun refresh() {
        // refresh, loadMore and retry each forward one call to the loader and return at once, and
        // their progress shows up in loadingState.
        loader.refresh()
    }

    fun loadMore() {
        loader.append()
    }

    fun retry() {
        loader.retry()
    }

    /**
     * Sends an entry report with the chosen reason; the answer is shown as a toast.
     */
    fun report(entryId: Int, type: Int): Job = viewModelScope.launch {
        // type is sent as the report reason. Success always shows the same confirmation string
        // whatever the server returned, while failure goes through emitErrorToast.
        when (val result = entryReportUseCase(EntryReportUseCase.Params(entryId, type))) {
            is Either.Success -> _toasts.emit(InAppToastView.Data(R.string.message_spam_notify_success))
            is Either.Failure -> toasts.emitErrorToast(result.exception)
        }
    }

    /**
     * Marks the signed-in subsite as adult and returns what the server answered.
     */
    internal suspend fun checkAdult(): Boolean = entryListenerOnAdultApproveClickIsAdult()

    /**
     * Asks the server to stop blurring adult content for the signed-in subsite.
     */
    internal suspend fun unblurRequest() {
        // false is sent together with the current subsiteId, which is 0 when no subsite is signed
        // in.
        userUseCase.subsiteUpdateBlurNsfw(false, subsiteId)
    }
}
