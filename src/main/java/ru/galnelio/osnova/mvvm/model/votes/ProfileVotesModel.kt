/*
 * Backs a profile screen that lists the entries the signed-in subsite voted on, filtered by a
 * section read from the arguments bundle: all, positive or negative. A Loader combines three parts
 * into list items: a Room-backed source keyed by sortingKey, a remote loader and a converter, with
 * a sorting header source added on top. The screen drives the loader through setLoadingEnabled,
 * refresh and loadMore, and observes its data, state and update flows. User actions in list items
 * reach the model through two listener objects, which launch coroutines on viewModelScope that
 * either call a use case or emit an event into one of the shared flows exposed by getters. Use
 * case failures go through reportError, which turns them into toasts on toastFlow.
 */
package ru.galnelio.osnova.mvvm.model.votes

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.galnelio.osnova.Either
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.db.dao.PagingRemoteKeyDao
import ru.galnelio.osnova.db.pojo.EntryPOJO
import ru.galnelio.osnova.db.pojo.EntryPojoMini
import ru.galnelio.osnova.entry.EntryUseCase
import ru.galnelio.osnova.loader.Loader
import ru.galnelio.osnova.loader.LoaderConfig
import ru.galnelio.osnova.loader.LoaderRepositorySource
import ru.galnelio.osnova.loader.LoaderStates
import ru.galnelio.osnova.modules.auth.Auth
import ru.galnelio.osnova.modules.entries.EntryKey
import ru.galnelio.osnova.modules.entries.EntryObject
import ru.galnelio.osnova.mvvm.model.EntryModel
import ru.galnelio.osnova.sdk.enums.FaveType
import ru.galnelio.osnova.sdk.gson.DoubleDefault0Adapter
import ru.galnelio.osnova.sdk.gson.IntegerDefault0Adapter
import ru.galnelio.osnova.sdk.gson.LongDefault0Adapter
import ru.galnelio.osnova.sdk.gson.OsnovaErrorInfoAdapter
import ru.galnelio.osnova.sdk.gson.StringAdapter
import ru.galnelio.osnova.sdk.model.OsnovaError
import ru.galnelio.osnova.sdk.model.OsnovaErrorInfo
import ru.galnelio.osnova.sdk.model.OsnovaResultError
import ru.galnelio.osnova.storage.EntriesRepo
import ru.galnelio.osnova.storage.RepoTags
import ru.galnelio.osnova.usecase.FaveUseCase
import ru.galnelio.osnova.usecase.blacklist.KeywordsMuteUseCase
import ru.galnelio.osnova.usecase.entry.EntryEtcControlsUseCase
import ru.galnelio.osnova.usecase.entry.EntrySubscribeThreadUseCase
import ru.galnelio.osnova.usecase.entry.EntryVoteUseCase
import ru.galnelio.osnova.usecase.quiz.QuizLoadUseCase
import ru.galnelio.osnova.usecase.quiz.QuizVoteUseCase
import ru.galnelio.osnova.usecase.repost.RepostSubsitesUseCase
import ru.galnelio.osnova.usecase.repost.RepostUseCase
import ru.galnelio.osnova.user.UserUseCase
import ru.galnelio.osnova.util.argumentDelegate
import ru.galnelio.osnova.view.listitem.FeedListItem
import ru.galnelio.osnova.view.listitem.FeedSortingListItem
import ru.galnelio.osnova.view.widget.FeedSortingView
import ru.galnelio.osnova.view.widget.OsnovaTextView
import ru.galnelio.osnova.view.widget.media.MediaItem
import ru.galnelio.osnova.view.widget.notification.InAppToastView
import ru.elbevik.app.torravo.R
import timber.log.Timber
import java.io.IOException

/**
 * Only args and screens are supplied by the caller; every other dependency is injected. screens is
 * passed unchanged with every vote request.
 */
class ProfileVotesModel @AssistedInject constructor(
    @Assisted private val args: Bundle,
    @Assisted private val screens: List<String>,
    remoteKeyDao: PagingRemoteKeyDao,
    private val entriesRepo: EntriesRepo,
    private val entryVoteUseCase: EntryVoteUseCase,
    private val entryUseCase: EntryUseCase,
    private val faveUseCase: FaveUseCase,
    private val userUseCase: UserUseCase,
    private val quizLoadUseCase: QuizLoadUseCase,
    private val quizVoteUseCase: QuizVoteUseCase,
    private val repostUseCase: RepostUseCase,
    private val repostSubsitesUseCase: RepostSubsitesUseCase,
    private val keywordsMuteUseCase: KeywordsMuteUseCase,
    private val entryEtcControlsUseCase: EntryEtcControlsUseCase,
    private val entrySubscribeThreadUseCase: EntrySubscribeThreadUseCase,
    private val votesRoomSourceFactory: VotesRoomSource.Factory,
    private val votesLoaderRemoteFactory: VotesLoaderRemote.Factory,
    private val auth: Auth,
    private val gson: Gson,
) : ViewModel() {

    /**
     * Assisted factory: callers create the model through create(args, screens), because those two
     * values are only known at runtime.
     */
    @AssistedFactory
    interface Factory {
        fun create(args: Bundle, screens: List<String>): ProfileVotesModel
    }

    /**
     * Each section maps to a sort direction (see sortDirection), and that direction becomes part
     * of the repository key and the remote request.
     */
    enum class Section { ALL, POSITIVE, NEGATIVE }
    val section: Section by args.argumentDelegate()

    val sortingData: FeedSortingView.SortingData by args.argumentDelegate()

    /**
     * The sorting the list is shown with, starting from the one in `args`.
     */
    val sortingDataFlow = MutableStateFlow(sortingData)

    /**
     * These flows are created with no replay, so an event emitted while nothing is collecting is
     * lost rather than buffered for a later collector.
     */
    private val mediaItemFlow = MutableSharedFlow<MediaItem>()
    private val linkFlow = MutableSharedFlow<Pair<String, OsnovaTextView.LinkType>>()
    private val intFlow = MutableSharedFlow<Int>()
    private val entryFlow = MutableSharedFlow<EntryObject>()
    private val tagFlow = MutableSharedFlow<String>()
    private val nameFlow = MutableSharedFlow<String>()
    /**
     * Receives Unit when a list item reports an auth change, as a bare signal for the screen.
     */
    private val messageFlow = MutableSharedFlow<Any>()
    private val toastFlow = MutableSharedFlow<InAppToastView.Data>()
    private val tagPairFlow = MutableSharedFlow<Pair<Int, String>>()
    private val subsiteFlow = MutableSharedFlow<Int>()
    private val repostClickFlow = MutableSharedFlow<Int>()
    /**
     * Typed Any because it carries either a string resource id or the subsite name returned by the
     * repost use case.
     */
    private val repostCreatedFlow = MutableSharedFlow<Any>()
    private val repostRemovedFlow = MutableSharedFlow<Any>()
    /**
     * Carries the primary and secondary sorting indices picked in the sorting header.
     */
    private val pairFlow = MutableSharedFlow<Pair<Int, Int>>()

    /**
     * Must stay declared above loader: property initializers run top to bottom, and this listener
     * and entryListener are passed into the loader's sources while it is being built.
     */
    private val feedSortingListener = object : FeedSortingListItem.Listener {
        override fun onSelectionChanged(first: Int, second: Int) {
            viewModelScope.launch { onSortingSelected(first, second) }
        }
    }

    private val entryListener: FeedListItem.Listener = object : FeedListItem.Listener {
        override fun onSubsiteClick(subsiteId: Int) {
            viewModelScope.launch { subsiteFlow.emit(subsiteId) }
        }

        override fun onEntryAction(entryObject: EntryObject) {
            viewModelScope.launch { entryFlow.emit(entryObject) }
        }

        override fun onFavoriteChanged(entryId: Int, fave: Boolean) {
            viewModelScope.launch { faveEntry(entryId, fave) }
        }

        override fun onLinkLongClick(url: String) {
            viewModelScope.launch { linkFlow.emit(url to OsnovaTextView.LinkType.WebUrl) }
        }

        override fun onSubscribeClick(entryId: Int, entryTag: String, isSubscribe: Boolean, callback: (Boolean) -> Unit) {
            viewModelScope.launch {
                // The caller's callback runs only on success and receives the new subscription
                // state; a failure shows a toast and never calls back.
                when (val result = entrySubscribeThreadUseCase(EntrySubscribeThreadUseCase.Params(entryId, isSubscribe))) {
                    is Either.Success -> callback(result.value)
                    is Either.Failure -> reportError(result.exception, "Unknown", toastFlow)
                }
            }
        }

        override fun onLikeClick(entryId: Int) {
            // A like is sent as a vote with value 1, the same path onRate uses with an arbitrary
            // value.
            voteEntry(entryId, 1)
        }

        override fun onShareClick(entryId: Int) {
            viewModelScope.launch { shareEntry(entryId) }
        }

        fun onRepostClick(entryId: Int) {
            // The this@ProfileVotesModel qualifier is required: without it the call would resolve
            // to this listener's own onRepostClick and recurse forever.
            this@ProfileVotesModel.onRepostClick(entryId)
        }

        override fun onAuthChanged() {
            viewModelScope.launch { authClick() }
        }

        override fun onRate(entryId: Int, value: Int): Job {
            return voteEntry(entryId, value)
        }

        override fun showError(function: Int) {
            viewModelScope.launch { toastFlow.emit(InAppToastView.Data(function)) }
        }

        override fun onOpenProfile(subsiteId: Int) {
            viewModelScope.launch { replySubsite(subsiteId) }
        }

        override fun onAdultApproved(entryId: Int) {
            onAdultContentHidden(entryId)
        }

        override fun loadResults(hash: String): Job {
            return viewModelScope.launch { loadQuiz(hash) }
        }

        override fun onMenuClick(entryId: Int, inAppTagName: String) {
            viewModelScope.launch { menuClick(entryId, inAppTagName) }
        }

        override fun onMediaLongClick(mediaItem: MediaItem) {
            viewModelScope.launch { mediaItemFlow.emit(mediaItem) }
        }

        override fun onMusicLinkClicked(url: String) {
            viewModelScope.launch { yaMusicLinkClick(url) }
        }

        override fun onAdultContentHidden(entryId: Int) {
            // The visibility update runs on the IO dispatcher because it writes to the entries
            // repository.
            viewModelScope.launch(Dispatchers.IO) { hideAdultBlurSuspend(entryId) }
        }

        override fun onEntryClick(entryId: Int) {
            viewModelScope.launch { replyEntry(entryId) }
        }

        override fun onLinkClick(url: String) {
            viewModelScope.launch { linkFlow.emit(url to OsnovaTextView.LinkType.WebUrl) }
        }

        override fun quizVote(entryId: Int, hash: String, itemHash: String): Job {
            return viewModelScope.launch { voteQuiz(entryId, hash, itemHash) }
        }

        override fun onApproveAge(function: (Boolean) -> Unit) {
            // The callback is invoked with true right away, on the IO dispatcher rather than the
            // main thread.
            viewModelScope.launch(Dispatchers.IO) { function(true) }
        }

        override fun onAlwaysShowAdult(subsite: Boolean, function: () -> Unit) {
            onAlwaysShowAdultContent(subsite, function)
        }

        override fun onAlwaysShowAdultContent(subsite: Boolean, function: () -> Unit) {
            viewModelScope.launch(Dispatchers.IO) { function() }
        }

        override fun requestAgeApproval(function: (Boolean) -> Unit) {
            onApproveAge(function)
        }
    }

    /**
     * Built once at construction. The Room source is recreated for each page offset, while the
     * remote loader and converter are fixed from the start. addSource puts the sorting header into
     * the same list as the entries.
     */
    private val loader: Loader<EntryPojoMini, OsnovaListItem> = Loader(
        viewModelScope,
        LoaderConfig(),
        LoaderRepositorySource(
            { offset: Int -> votesRoomSourceFactory.create(sortingKey, offset) },
            suspend { entriesRepo.countEntries(sortingKey) ?: 0 }
        ),
        votesLoaderRemoteFactory.create(sortDirection, subsiteId, sortingKey),
        VotesConverter(auth, gson, entryListener),
    ).addSource(
        VotesSortingSource(
            sortingData.sortingValues.indexOf(sortingData.currentSortingValue),
            sortingData.sortingTitles,
            sortingData.sortingSecondaryValues.indexOf(sortingData.currentSecondarySortingValue),
            sortingData.sortingSecondaryTitles,
            feedSortingListener
        )
    )

    /**
     * loaderDataFlow, loaderStatesFlow and updateFlow all come from the loader and are exposed to
     * the screen through the getters below.
     */
    private val loaderDataFlow = loader.dataFlow

    private val loaderStatesFlow: Flow<LoaderStates> = loader.statesFlow

    private val updateFlow = loader.updateFlow

    /**
     * Returns the Job so that callers such as onRate can wait for or cancel the vote. A success
     * needs no further action here.
     */
    private fun voteEntry(entryId: Int, value: Int): Job {
        return viewModelScope.launch {
            val result = entryVoteUseCase(EntryVoteUseCase.Params(entryId, value, screens))
            // Failures while reporting the error are logged; cancellation propagates
            try {
                when (result) {
                    is Either.Success -> Unit
                    is Either.Failure -> reportError(result.exception, "Unknown", toastFlow)
                }
            } catch (e: Exception) {
                // Rethrown so that cancelling viewModelScope still stops the coroutine instead of
                // being logged as an error.
                if (e is CancellationException) throw e
                Timber.e(e)
            }
        }
    }

    /**
     * Combines the current subsite id and the section's direction, so the three sections, and each
     * subsite, read separate stored lists.
     */
    private val sortingKey: String
        get() = RepoTags.entriesVotes(subsiteId, sortDirection)

    /**
     * Calling it with no argument disables loading; loading resumes only after an explicit call
     * with true.
     */
    fun setLoadingEnabled(enabled: Boolean = false) {
        if (enabled) loader.enableLoading() else loader.disableLoading()
    }

    fun refresh() {
        loader.refresh()
    }

    fun loadMore() {
        loader.append()
    }

    /**
     * NEGATIVE gives -1, POSITIVE gives 1, and ALL falls to the else branch with 0.
     */
    private val sortDirection: Int
        get() = when (section) {
            Section.NEGATIVE -> -1
            Section.POSITIVE -> 1
            else -> 0
        }

    fun reportEntry(entryId: Int, type: Int): Job {
        // The success toast is emitted only after report returns normally. Anything thrown by
        // report or by the emit is passed to reportError.
        return viewModelScope.launch(Dispatchers.IO) {
            runCatching {
                entryUseCase.report(entryId, type)
                toastFlow.emit(
                    InAppToastView.Data(
                        R.string.message_spam_notify_success,
                        R.drawable.osnova_theme_ic_flag_outline
                    )
                )
            }.onFailure { error ->
                reportError(error, "Unknown", toastFlow)
            }
        }
    }

    private fun createRepost(entryId: Int, subsiteId: Int): Job {
        return viewModelScope.launch {
            // The result tells whether the repost landed in the current user's own blog (matched
            // by auth.subsite name); a null subsite name is passed on as is.
            when (val result = repostUseCase(RepostUseCase.Params(entryId, subsiteId, RepostUseCase.Params.Action.CREATE))) {
                is Either.Success -> {
                    // Emits the blog-created string resource for the user's own blog, and the
                    // target subsite's name for anything else.
                    repostCreatedFlow.emit(
                        if (result.value.isRepostCreatedInBlog(auth.subsite?.name)) {
                            R.string.repost_blog_created
                        } else {
                            result.value.subsiteName
                        }
                    )
                }
                is Either.Failure -> {
                    reportError(result.exception, "Unknown", toastFlow)
                }
            }
        }
    }

    private fun removeRepost(entryId: Int, subsiteId: Int): Job {
        return viewModelScope.launch {
            when (val result = repostUseCase(RepostUseCase.Params(entryId, subsiteId, RepostUseCase.Params.Action.REMOVE))) {
                is Either.Success -> {
                    // Mirrors createRepost: the blog-removed string resource for the user's own
                    // blog, otherwise the subsite name.
                    repostRemovedFlow.emit(
                        if (result.value.isRepostRemovedFromBlog(auth.subsite?.name)) {
                            R.string.repost_blog_removed
                        } else {
                            result.value.subsiteName
                        }
                    )
                }
                is Either.Failure -> {
                    reportError(result.exception, "Unknown", toastFlow)
                }
            }
        }
    }

    /**
     * isInSubsite true means the entry is already reposted there, so the click removes it; false
     * creates it.
     */
    fun toggleRepost(entryId: Int, subsiteId: Int, isInSubsite: Boolean) {
        if (isInSubsite) {
            removeRepost(entryId, subsiteId)
        } else {
            createRepost(entryId, subsiteId)
        }
    }

    fun onRepostClick(entryId: Int): Job {
        return viewModelScope.launch {
            when (val result = repostSubsitesUseCase(entryId)) {
                is Either.Success -> {
                    val subsiteId = result.value
                    // The use case returns a pair of an optional subsite id and an
                    // already-reposted flag. With (42, true) the repost in subsite 42 is removed;
                    // with a null id the screen is asked to choose.
                    if (subsiteId.first != null) {
                        toggleRepost(entryId, subsiteId.first as Int, subsiteId.second)
                    } else {
                        // No subsite to repost to yet: let the screen choose one
                        repostClickFlow.emit(entryId)
                    }
                }
                is Either.Failure -> {
                    reportError(result.exception, "Unknown", toastFlow)
                }
            }
        }
    }

    fun findEntry(entryId: Int, entryTag: String, function: (EntryPOJO) -> Unit): Job {
        // The lookup runs on IO, and the callback runs on the main thread. When no entry matches,
        // the callback is skipped.
        return viewModelScope.launch(Dispatchers.Main) {
            val entry = withContext(Dispatchers.IO) {
                entriesRepo.loadEntryPojo(entryId, entryTag)
            }
            entry?.let {
                function(it)
            }
        }
    }
    /**
     * These getters hand out the mutable flows themselves, so the screen both collects from and
     * could emit into them.
     */
    fun getMessageFlow() = messageFlow
    fun getEntryFlow() = entryFlow
    fun getTagPairFlow() = tagPairFlow
    fun getPairFlow() = pairFlow
    fun getToastFlow() = toastFlow
    fun getLoaderDataFlow() = loaderDataFlow
    fun getLinkFlow() = linkFlow
    fun getMediaItemFlow() = mediaItemFlow
    fun getRepostClickFlow() = repostClickFlow
    fun getRepostCreatedFlow() = repostCreatedFlow
    fun getRepostRemovedFlow() = repostRemovedFlow
    fun getUnitFlow() = updateFlow
    fun getSubsiteFlow() = subsiteFlow
    fun getLoaderStatesFlow() = loaderStatesFlow
    fun getIntFlow() = intFlow
    fun getTagFlow() = tagFlow
    fun getNameFlow() = nameFlow

    fun muteHashtag(hashtag: String): Job {
        return viewModelScope.launch {
            // The true flag is passed with the hashtag; only success shows the "hashtag ignored"
            // toast.
            when (val result = keywordsMuteUseCase(KeywordsMuteUseCase.Params(hashtag, true))) {
                is Either.Success -> {
                    toastFlow.emit(InAppToastView.Data(R.string.message_hashtag_ignored))
                }
                is Either.Failure -> {
                    reportError(result.exception, "Unknown", toastFlow)
                }
            }
        }
    }

    /**
     * Turns a failure into an [OsnovaResultError] (parsed from the HTTP error body when possible)
     * and shows its message as a toast.
     */
    private suspend fun reportError(error: Throwable, name: String, flow: MutableSharedFlow<InAppToastView.Data>) {
        // Starts as the caller's label and is replaced with a more specific type when the error is
        // an HttpException or IOException, for use in the log line.
        var errorString = name
        var errorResult: OsnovaResultError? = when (error) {
            is HttpException -> {
                var parsedError: OsnovaResultError? = null
                try {
                    val response = error.response()
                    // A converter is built on every HTTP failure. Its Gson adapters default
                    // missing numbers to zero and use field names exactly as written, so the error
                    // body maps straight onto OsnovaResultError.
                    val converter = GsonConverterFactory.create(
                        GsonBuilder()
                            .registerTypeAdapter(String::class.java, StringAdapter())
                            .registerTypeAdapter(Int::class.javaPrimitiveType, IntegerDefault0Adapter())
                            .registerTypeAdapter(Int::class.java, IntegerDefault0Adapter())
                            .registerTypeAdapter(Long::class.javaPrimitiveType, LongDefault0Adapter())
                            .registerTypeAdapter(Long::class.java, LongDefault0Adapter())
                            .registerTypeAdapter(Double::class.javaPrimitiveType, DoubleDefault0Adapter())
                            .registerTypeAdapter(Double::class.java, DoubleDefault0Adapter())
                            .registerTypeAdapter(OsnovaErrorInfo::class.java, OsnovaErrorInfoAdapter())
                            .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
                            .create()
                    ).responseBodyConverter(
                        OsnovaResultError::class.java,
                        arrayOf(),
                        Retrofit.Builder().baseUrl("https://test.com").build()
                    ) as Converter<ResponseBody, *>
                    // A missing response or error body leaves parsedError null, which later falls
                    // back to the exception's own message.
                    parsedError = response?.errorBody()?.let { converter.convert(it) as OsnovaResultError }
                    // Set only when the conversion above did not throw, so a parse failure keeps
                    // the caller's label.
                    errorString = "HttpException: ${response?.raw()?.request?.url}"
                } catch (e: Exception) {
                    // Any parse failure is logged at debug level only, and the HTTP case then
                    // continues with a null result.
                    Timber.d(e)
                }
                parsedError
            }
            is IOException -> {
                errorString = "IOException"
                // Network I/O failures always get a fixed user-facing message, not the exception
                // text.
                createErrorResult(error, errorString, "Ошибка при получении данных")
            }
            else -> {
                null
            }
        }
        // Covers unparsed HTTP errors and every other exception type. For example, an
        // IllegalStateException with message "x" produces a result whose message is "x", logged
        // under the caller's label.
        if (errorResult == null) {
            errorResult = createErrorResult(error, errorString, error.localizedMessage)
        }
        // Shows the message text, or the generic request-error string resource when the message is
        // null, such as a parsed body without a message.
        flow.emit(
            InAppToastView.Data(
                errorResult.message
                    ?: R.string.error_while_request
            )
        )
    }

    /**
     * Builds a local error result with code -1 and an empty info object, and logs it together with
     * the throwable.
     */
    private fun createErrorResult(error: Throwable, type: String, message: String?): OsnovaResultError {
        val errorResult = OsnovaResultError()
        val osnovaError = OsnovaError()
        osnovaError.code = -1
        osnovaError.info = OsnovaErrorInfo()
        errorResult.message = message
        errorResult.error = osnovaError
        Timber.e(error, "OsnovaDisposable: onError, type: $type, code: ${errorResult.error?.code}, message: ${errorResult.message}")
        return errorResult
    }

    /**
     * Falls back to 0 when auth has no subsite, and that 0 then goes into sortingKey and the
     * remote loader.
     */
    val subsiteId: Int
        get() = auth.subsite?.id ?: 0

    private suspend fun voteQuiz(entryId: Int, hash: String, itemHash: String) {
        // Passes sortingKey, the same key the list's Room source uses. The use case result is not
        // read here.
        quizVoteUseCase(QuizVoteUseCase.Params(entryId, sortingKey, hash, itemHash))
    }

    private suspend fun loadQuiz(hash: String) {
        // Only the hash varies between calls; the other two parameters are always 0 and an empty
        // string.
        quizLoadUseCase(QuizLoadUseCase.Params(hash, 0, ""))
    }

    private suspend fun onSortingSelected(first: Int, second: Int) {
        // Only forwards the chosen indices to the screen; neither the loader nor sortingDataFlow
        // is changed here.
        pairFlow.emit(first to second)
    }

    private suspend fun faveEntry(entryId: Int, fave: Boolean) {
        // Always marks the item as an entry, with the "article" label and the requested state.
        faveUseCase(FaveUseCase.Params(FaveType.ENTRY, entryId, fave, "article"))
    }

    private suspend fun shareEntry(entryId: Int) {
        intFlow.emit(entryId)
    }

    private suspend fun authClick() {
        messageFlow.emit(Unit)
    }

    private suspend fun hideAdultBlurSuspend(entryId: Int) {
        // Passes true for the entry's visibility in the repository, which the list picks up from
        // storage.
        entriesRepo.updateEntryVisibility(entryId, true)
    }

    private suspend fun replySubsite(subsiteId: Int) {
        subsiteFlow.emit(subsiteId)
    }

    private suspend fun replyEntry(entryId: Int) {
        // Opens an entry by id alone: the key has an empty tag, action NONE and no other data.
        entryFlow.emit(EntryObject(EntryKey(entryId, ""), null, EntryModel.Action.NONE, null))
    }

    private suspend fun menuClick(postId: Int, hashTag: String) {
        tagPairFlow.emit(postId to hashTag)
    }

    private suspend fun yaMusicLinkClick(link: String?) {
        // A null link is ignored; any other link is emitted as an ordinary web URL, like
        // onLinkClick.
        if (link != null) {
            linkFlow.emit(link to OsnovaTextView.LinkType.WebUrl)
        }
    }
}
