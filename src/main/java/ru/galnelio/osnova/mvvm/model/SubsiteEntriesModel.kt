/*
 * Backs a subsite's entry feed. DataLoader fetches timeline pages from the API into EntriesRepo
 * under a per-subsite tag and observes that tag. ItemsManager turns the stored entries into
 * header, content and footer rows below a sorting row, and the public LiveData chains connect the
 * two. A refresh loads the first page and resets the paging cursor, while loading() appends later
 * pages only after a refresh has produced entries. Entry actions such as repost, pin, report,
 * unpublish and ban run in viewModelScope and report back through event LiveData, toastFlow and
 * entryIdFlow.
 */
package ru.galnelio.osnova.mvvm.model

import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import java.io.IOException

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.ResponseBody

import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import ru.galnelio.osnova.Either
import ru.galnelio.osnova.getErrorMessage
import ru.galnelio.osnova.data
import ru.galnelio.osnova.isSuccess
import ru.galnelio.osnova.isFailure
import ru.galnelio.osnova.adapter.OsnovaItemsManager
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.db.entities.DBEntry
import ru.galnelio.osnova.db.entities.DBSubsite
import ru.galnelio.osnova.db.pojo.EntryPojoMini
import ru.galnelio.osnova.entry.EntryUseCase
import ru.galnelio.osnova.modules.entries.TimelineParser2
import ru.galnelio.osnova.ktx.postEvent
import ru.galnelio.osnova.ktx.replaceAll
import ru.galnelio.osnova.livedata.LiveDataEvent
import ru.galnelio.osnova.modules.auth.Auth
import ru.galnelio.osnova.mvvm.BaseViewModel
import ru.galnelio.osnova.sdk.API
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
import ru.galnelio.osnova.usecase.entry.EntryEtcControlsUseCase
import ru.galnelio.osnova.usecase.entry.EntryUnpublishUseCase
import ru.galnelio.osnova.usecase.entry.EntryVoteUseCase
import ru.galnelio.osnova.usecase.quiz.QuizLoadUseCase
import ru.galnelio.osnova.usecase.quiz.QuizVoteUseCase
import ru.galnelio.osnova.usecase.repost.RepostSubsitesUseCase
import ru.galnelio.osnova.usecase.repost.RepostUseCase
import ru.galnelio.osnova.usecase.subsite.BanInSubsiteUseCase
import ru.galnelio.osnova.user.UserUseCase
import ru.galnelio.osnova.util.NetworkManager
import ru.galnelio.osnova.util.helper.AnalyticsManager
import ru.galnelio.osnova.view.listitem.CreatePostListItem
import ru.galnelio.osnova.view.listitem.EntryFeedContentListItem
import ru.galnelio.osnova.view.listitem.EntryFeedFooterListItem
import ru.galnelio.osnova.view.listitem.EntryFeedHeaderListItem
import ru.galnelio.osnova.view.listitem.MessageListItem
import ru.galnelio.osnova.view.listitem.MockListItem
import ru.galnelio.osnova.view.listitem.SortingListItem
import ru.galnelio.osnova.view.widget.EntryTopView
import ru.galnelio.osnova.view.widget.notification.InAppToastView

import ru.elbevik.app.torravo.R

import timber.log.Timber

class SubsiteEntriesModel @AssistedInject constructor(
    @Assisted private val feedId: Int,
    @Assisted("feedSlug") private val feedSlug: String?,
    @Assisted("feedTitle") private val feedTitle: String?,
    @Assisted internal val screens: List<String>,
    private val networkManager: NetworkManager,
    internal val entryUseCase: EntryUseCase,
    internal val quizLoadUseCase: QuizLoadUseCase,
    internal val quizVoteUseCase: QuizVoteUseCase,
    internal val userUseCase: UserUseCase,
    internal val entriesRepo: EntriesRepo,
    internal val entryVoteUseCase: EntryVoteUseCase,
    private val entryUnpublishUseCase: EntryUnpublishUseCase,
    private val repostUseCase: RepostUseCase,
    private val repostSubsitesUseCase: RepostSubsitesUseCase,
    internal val faveUseCase: FaveUseCase,
    private val banInSubsiteUseCase: BanInSubsiteUseCase,
    private val entryEtcControlsUseCase: EntryEtcControlsUseCase,
    internal val auth: Auth,
    private val gson: Gson,
    internal val api: API,
    private val analyticsManager: AnalyticsManager
) : BaseViewModel() {
    /**
     * The one tag used to clear, insert and observe this subsite's entries, so all three act on
     * the same rows.
     */
    private fun getEntriesTag(): String {
        return RepoTags.subsiteEntries(feedId)
    }

    /**
     * Set only by updateSubsite; isBlogOrCommunity tests these flags together with subsite's
     * subtype.
     */
    private var subsiteFlags: Int? = null
    private var subsite: DBSubsite? = null
    /**
     * Declared above dataLoader.set at the next lines because property initializers run in order,
     * and that call reads sortKey and sortValue.
     */
    private var sortKey: String? = feedSlug
    private var sortValue: String? = feedTitle

    internal val dataLoader = DataLoader(getEntriesTag(), entriesRepo, viewModelScope)
    /**
     * With forced = true, refresh only resets paging and marks refreshState running (or failed
     * when offline) and fetches nothing, so the first fetch waits for a non-forced refresh such as
     * reloadEntries, updateSubsite or setSort.
     */
    private val loaderLiveData = dataLoader.set(feedId, sortKey, sortValue, true)

    val repostEvent = MutableLiveData<LiveDataEvent<Any>>()
    val unpublishEvent = MutableLiveData<LiveDataEvent<Any>>()
    /**
     * A MutableSharedFlow built with no replay or buffer drops values emitted while nothing
     * collects, and emit suspends until current collectors take them.
     */
    val subsiteFlow = MutableSharedFlow<DBSubsite>()
    val toastFlow = MutableSharedFlow<InAppToastView.Data>()

    /**
     * Each new LoaderData brings its own entries LiveData; every list it emits is rebuilt into
     * rows by addEntries and published on the single itemsLiveData held by ItemsManager.
     */
    val itemsLiveData: LiveData<List<OsnovaListItem>> = loaderLiveData.switchMap { it.entries }.switchMap { list ->
        itemsManager.addEntries(list)
        itemsManager.getItemsLiveData()
    }
    val feedStateLiveData = loaderLiveData.switchMap { it.networkState }
    /**
     * This map also drives ItemsManager, so loading mocks and error rows update only while
     * something observes refreshStateLiveData. setError runs before setErrorVisible so the message
     * text is already in place when the rows are rebuilt.
     */
    val refreshStateLiveData = loaderLiveData.switchMap { it.refreshState }.map {
        itemsManager.setLoading(it.status == NetworkState.Status.RUNNING)
        itemsManager.setError(it.textRes)
        itemsManager.setErrorVisible(it.status == NetworkState.Status.FAILED)

        it
    }

    private val dbEntryEvent = MutableLiveData<LiveDataEvent<DBEntry>>()
    /**
     * Exposes dbEntryEvent under a public name; nothing in this class posts to it.
     */
    val entryMenuEvent: MutableLiveData<LiveDataEvent<DBEntry>>
        get() = dbEntryEvent

    val sortingMoreEvent = MutableLiveData<LiveDataEvent<Boolean>>()
    val sortingTabEvent = MutableLiveData<LiveDataEvent<Int>>()
    val banEvent = MutableLiveData<LiveDataEvent<Int>>()
    val entryIdFlow = MutableSharedFlow<Int>()
    val reasonEvent = MutableLiveData<LiveDataEvent<String>>()
    val actionEvent = MutableLiveData<LiveDataEvent<String>>()

    /**
     * On success the event carries R.string.repost_blog_created when isRepostCreatedInBlog accepts
     * the signed-in subsite's name, and otherwise the repost's subsite name. Failures become a
     * toast through parseResultError.
     */
    private fun entryCreateRepost(entryId: Int, subsiteId: Int) = viewModelScope.launch {
        val either = repostUseCase(
            RepostUseCase.Params(
                entryId, subsiteId,
                RepostUseCase.Params.Action.CREATE
            )
        )
        when (either) {
            is Either.Success -> {
                val repost = either.value
                val name = auth.subsite?.name
                postEvent(repostEvent, if (repost.isRepostCreatedInBlog(name)) R.string.repost_blog_created else repost.subsiteName)
            }
            is Either.Failure -> {
                toastFlow.emit(InAppToastView.Data(parseResultError(either.exception).message ?: R.string.error_while_request))
            }
        }
    }

    /**
     * Mirrors entryCreateRepost with the REMOVE action, posting to unpublishEvent with
     * R.string.repost_blog_removed or the subsite name.
     */
    private fun entryRemoveRepost(entryId: Int, subsiteId: Int) = viewModelScope.launch {
        val either = repostUseCase(
            RepostUseCase.Params(
                entryId, subsiteId,
                RepostUseCase.Params.Action.REMOVE
            )
        )
        when (either) {
            is Either.Success -> {
                val repost = either.value
                val name = auth.subsite?.name
                postEvent(unpublishEvent, if (repost.isRepostRemovedFromBlog(name)) R.string.repost_blog_removed else repost.subsiteName)
            }
            is Either.Failure -> {
                toastFlow.emit(InAppToastView.Data(parseResultError(either.exception).message ?: R.string.error_while_request))
            }
        }
    }

    /**
     * Assigned in the init block. The switchMap and map lambdas that use it run only once the
     * LiveData is observed, which happens after construction.
     */
    private lateinit var itemsManager: ItemsManager

    /**
     * On success only the ban length in days is posted on banEvent; failures are shown as a toast.
     */
    fun banInSubsite(subsiteId: Int, userId: Int, days: Int, reason: String, action: String) =
        viewModelScope.launch {
            val either = banInSubsiteUseCase(
                BanInSubsiteUseCase.Params(
                    subsiteId,
                    userId,
                    days,
                    reason,
                    action
                )
            )
            when (either) {
                is Either.Success -> {
                    postEvent(banEvent, days)
                }
                is Either.Failure -> {
                    toastFlow.emit(InAppToastView.Data(parseResultError(either.exception).message ?: R.string.error_while_request))
                }
            }
        }

    /**
     * Runs on Dispatchers.IO. Success shows nothing; any thrown failure becomes a toast.
     */
    fun entryPin(entryId: Int, subsiteId: Int, pinned: Boolean) = viewModelScope.launch(Dispatchers.IO) {
        runCatching {
            entryUseCase.pin(entryId, subsiteId, pinned)
        }.onFailure {
            toastFlow.emit(InAppToastView.Data(parseResultError(it).message ?: R.string.error_while_request))
        }
    }

    /**
     * A success toast with the flag icon is emitted only if report returns without throwing.
     */
    fun entryReport(entryId: Int, reasonId: Int) = viewModelScope.launch(Dispatchers.IO) {
        runCatching {
            entryUseCase.report(entryId, reasonId)
            toastFlow.emit(InAppToastView.Data(R.string.message_spam_notify_success, R.drawable.osnova_theme_ic_flag_outline))
        }.onFailure {
            toastFlow.emit(InAppToastView.Data(parseResultError(it).message ?: R.string.error_while_request))
        }
    }

    /**
     * reposted is the current state, so true removes the repost and false creates one.
     */
    fun applyRepost(entryId: Int, subsiteId: Int, reposted: Boolean) {
        if(reposted) entryRemoveRepost(entryId, subsiteId)
        else entryCreateRepost(entryId, subsiteId)
    }

    /**
     * The use case returns a target subsite id and a reposted flag. With an id present, the repost
     * is toggled at once. Without one, the entry id goes out on entryIdFlow instead. A success
     * with null data does nothing.
     */
    fun entryRepostClick(entryId: Int) = viewModelScope.launch {
        val either = repostSubsitesUseCase(entryId)
        if (either.isSuccess) {
            val pair = either.data
            if (pair != null) {
                val subsite = pair.first
                if(subsite != null) {
                    applyRepost(entryId, subsite, pair.second)
                } else {
                    entryIdFlow.emit(entryId)
                }
            }
        } else if (either.isFailure) {
            toastFlow.emit(InAppToastView.Data(either.getErrorMessage() ?: R.string.error_while_request))
        }
    }

    /**
     * The outcome is reported only through toastFlow; the feed itself is not reloaded here.
     */
    fun entryUnpublish(entryId: Int, reason: String, subsiteId: Int) = viewModelScope.launch {
        val either = entryUnpublishUseCase(EntryUnpublishUseCase.Params(entryId, reason, subsiteId))
        when (either) {
            is Either.Success -> {
                toastFlow.emit(InAppToastView.Data(R.string.message_success_unpublish))
            }
            is Either.Failure -> {
                toastFlow.emit(InAppToastView.Data(parseResultError(either.exception).message ?: R.string.error_while_request))
            }
        }
    }

    init {
        // Runs after all property initializers above it, so refreshStateLiveData and dataLoader
        // exist when the callback first fires.
        itemsManager = ItemsManager(object : OsnovaItemsManager.Callback {
            // A retry after a failed refresh reloads from the top; otherwise it goes through
            // loading(), so its guards apply.
            override fun onRetry() {
                if (refreshStateLiveData.value?.status == NetworkState.Status.FAILED) reloadEntries()
                else dataLoader.loading()
            }
        })
    }

    /**
     * Inner class, so it reads the model's subsite, gson, auth and isBlogOrCommunity directly. It
     * keeps its own copy of the entry rows plus the loading and error flags that choose what
     * contentItems shows.
     */
    private inner class ItemsManager(
        customCallback: OsnovaItemsManager.Callback
    ) : OsnovaItemsManager(customCallback) {
        private var isLoading = false
        private var errorRes: Int? = null
        private var isError = false

        /**
         * Declared before sortingItem because createSortingItem(0) attaches this listener during
         * initialization, and initializers run in order.
         */
        private val sortingListener = SortingListener(this@SubsiteEntriesModel)
        private val entryListener = SubsiteEntriesEntryListener(this@SubsiteEntriesModel)

        private var sortingItem = createSortingItem(0)
        private val itemsLiveData = MutableLiveData<List<OsnovaListItem>>()
        private val items = mutableListOf<OsnovaListItem>()

        /**
         * Precedence: loading wins over error, error over the empty blog case, and only then are
         * the real rows shown. For example, during a refresh of a filled feed the sorting row plus
         * five mock rows appear even though items still holds entries.
         */
        override val contentItems: List<OsnovaListItem>
            get() {
            val list = mutableListOf<OsnovaListItem>()
            list.add(sortingItem)
            if (isLoading) {
                repeat(5) {
                    list.add(MockListItem(MockListItem.MockType.Entry))
                }
            } else if (isError) {
                list.add(MessageListItem(MessageListItem.Data(textRes = errorRes ?: R.string.error_loading_wrong)))
            } else if(items.isEmpty() && isBlogOrCommunity()) {
                // For an empty blog or community the sorting row is dropped as well, leaving only
                // the create-post row.
                list.clear()
                list.add(CreatePostListItem(subsite?.subsiteSubType) {
                    // Emits the current subsite (if any) on subsiteFlow from viewModelScope, since
                    // emit suspends and the click callback cannot.
                    viewModelScope.launch { subsite?.let { subsiteFlow.emit(it) } }
                })
            } else {
                list.addAll(items)
            }

            return list
        }

        /**
         * Assigns with setValue, so this must be called on the main thread; refreshItems does the
         * same.
         */
        fun getItemsLiveData(): MutableLiveData<List<OsnovaListItem>> {
            itemsLiveData.value = getItems()
            return itemsLiveData
        }

        fun refreshItems(): MutableLiveData<List<OsnovaListItem>> {
            itemsLiveData.value = getItems()
            return itemsLiveData
        }

        /**
         * Every entry gives three rows in order (header, content, footer), so 10 entries yield 30
         * rows. replaceAll swaps the whole list rather than appending, matching the repo emitting
         * the full tag contents.
         */
        fun addEntries(entries: List<EntryPojoMini>) {
            val list = mutableListOf<OsnovaListItem>()

            entries.forEach {
                val upper = EntryFeedHeaderListItem(it, EntryTopView.EntryScreen.Subsite, listener = entryListener)
                val content = EntryFeedContentListItem(
                    it,
                    EntryTopView.EntryScreen.Subsite,
                    gson = gson,
                    listener = entryListener,
                    auth = auth
                )
                val lower = EntryFeedFooterListItem(it, EntryTopView.EntryScreen.Subsite, entryListener)

                list.addAll(listOf(upper, content, lower))
            }

            items.replaceAll(list)
        }

        /**
         * Only stores the text; nothing is re-emitted until setErrorVisible or setLoading calls
         * refreshItems.
         */
        fun setError(errorRes: Int?) {
            this.errorRes = errorRes
        }

        fun setErrorVisible(visible: Boolean) {
            isError = visible

            refreshItems()
        }

        fun setLoading(loading: Boolean) {
            isLoading = loading

            refreshItems()
        }

        /**
         * Also replaces sortingItem, so the next getItems shows the new tab state; callers still
         * need refreshItems to publish it.
         */
        fun createSortingItem(selectedTab: Int, selectedMore: Boolean = false): SortingListItem {
            val item = SortingListItem(
                R.string.subsite_sort_hotness,
                R.string.subsite_sort_fresh,
                R.string.subsite_sort_more,
                selectedTab,
                selectedMore
            )
            item.setListener(sortingListener)

            sortingItem = item

            return item
        }
    }

    /**
     * Owns paging for one tag: networkState tracks page loads, refreshState tracks first-page
     * reloads, and loaderData holds the current feed and sort.
     */
    inner class DataLoader(
        private val entriesTag: String,
        private val entriesRepo: EntriesRepo,
        private val viewModelScope: CoroutineScope
    ) {
        private var loaderFeedId: Int? = null
        /**
         * Cursor for the next page, taken from the parser's lastSortingValue. Null means no first
         * page has loaded since the last refresh.
         */
        private var scrollOffset: Double? = null
        private var jobRefresh: Job? = null
        private var jobLoad: Job? = null

        /**
         * Running count of entries fetched since the last refresh; null right after a refresh
         * starts. Each distinct change also makes set()'s switchMap re-subscribe to the repo.
         */
        private var emptyTextEvent = MutableLiveData<Int?>(null)

        private val networkState = MutableLiveData<NetworkState>()
        private val refreshState = MutableLiveData<NetworkState>()
        private val loaderData = MutableLiveData<LoaderData>()

        /**
         * True while a load is pending or the last page had entries, false once a page comes back
         * empty; isLoaded() returns this value.
         */
        private var needsReload = true
        private var isLoaded = false

        init {
            isLoaded = networkState.value == NetworkState.running()
        }

        /**
         * Keyed on sortValue, e.g. "week" gives placeholder_entries_empty_week and null gives
         * placeholder_empty.
         */
        private fun getEmptyTextResFor(sort: String?): Int {
            return when (sort) {
                "month" -> R.string.placeholder_entries_empty_month
                "year" -> R.string.placeholder_entries_empty_year
                "week" -> R.string.placeholder_entries_empty_week
                else -> R.string.placeholder_empty
            }
        }

        /**
         * The lookup runs on IO and the callback on Main; an entry missing from the tag calls
         * nothing.
         */
        fun findEntry(id: Int, function: (DBEntry) -> Unit) {
            viewModelScope.launch(Dispatchers.Main) {
                val entry = withContext(Dispatchers.IO) { entriesRepo.loadDbEntry(id, entriesTag) }
                if (entry != null) {
                    function(entry)
                }
            }
        }

        /**
         * One page of the subsite timeline, from the top when lastSortingValue is null (the tag's
         * old entries are then cleared), stored under entriesTag.
         */
        private suspend fun loadSubsiteEntries(data: LoaderData, lastSortingValue: Double?): TimelineParser2 {
            // Null sort values are sent as empty strings, and a null cursor is sent as 0 to
            // request the first page.
            val timeline = api.methodsV2.timelineSubsite(
                false, data.feedId.toString(), data.sortValue.orEmpty(), data.sortKey.orEmpty(), 0, lastSortingValue ?: 0
            ).result
            val parser = TimelineParser2(gson, timeline)
            // Clearing only on a first-page load lets the repo observer show old rows until the
            // new ones are written.
            if (lastSortingValue == null) entriesRepo.clearEntries(entriesTag)
            entriesRepo.insertAllV2(parser.entries, entriesTag)
            return parser
        }

        fun isLoaded() = needsReload

        fun loading(): MutableLiveData<NetworkState> {
            // Elvis binds tighter than ==, so this reads (count ?: 0) == 0. Paging is skipped
            // until a refresh has stored at least one entry and a cursor, e.g. count null or 0, or
            // scrollOffset null, returns at once.
            if (isLoaded || emptyTextEvent.value ?: 0 == 0 || scrollOffset == null) {
                return networkState
            }

            if (!networkManager.isConnected()) {
                networkState.value =
                    NetworkState.failed(R.string.error_loading_wrong, R.string.error_default)
                return networkState
            }

            needsReload = true
            // Set before the job starts so a second call sees RUNNING; the previous page job is
            // cancelled so two pages never race for scrollOffset.
            networkState.value = NetworkState.running()

            jobLoad?.cancel()
            jobLoad = viewModelScope.launch(Dispatchers.IO) {
                val data = loaderData.value ?: return@launch
                try {
                    val result = loadSubsiteEntries(data, scrollOffset)
                    // Updates cursor, has-more flag and count in that order. For example, a count
                    // of 20 plus a 20-entry page posts 40, which re-subscribes the entries source.
                    scrollOffset = result.lastSortingValue
                    setNeedsReload(result.entries.size > 0)
                    emptyTextEvent.postValue((emptyTextEvent.value ?: 0) + result.entries.size)
                    networkState.postValue(NetworkState.success())
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    Timber.e(e)
                    networkState.postValue(NetworkState.failed(R.string.error_loading_wrong))
                }
            }

            return networkState
        }

        /**
         * Cancels both jobs first so an older page or refresh cannot post results or move the
         * cursor after the reset below.
         */
        fun refresh(forced: Boolean = false): MutableLiveData<NetworkState> {
            jobLoad?.cancel()
            jobRefresh?.cancel()
            // A cancelled page load posts no state, so its running state ends here; otherwise
            // load-more would stay disabled.
            if (networkState.value?.status == NetworkState.Status.RUNNING) {
                networkState.value = NetworkState.success()
            }

            if (!networkManager.isConnected()) {
                // Offline refresh changes only refreshState and leaves cursor and count untouched.
                refreshState.value = NetworkState.failed(R.string.error_network_connection)
                return refreshState
            }

            // Count back to null and cursor back to null, so loading() refuses to page until this
            // refresh finishes.
            emptyTextEvent.value = null
            scrollOffset = null
            needsReload = true
            refreshState.value = NetworkState.running()

            // forced returns with refreshState left RUNNING and no job launched; a later
            // non-forced refresh must do the actual fetch.
            if (forced) {
                return refreshState
            }

            jobRefresh = viewModelScope.launch(Dispatchers.IO) {
                val data = loaderData.value ?: return@launch
                try {
                    val result = loadSubsiteEntries(data, null)
                    scrollOffset = result.lastSortingValue
                    setNeedsReload(result.entries.size > 0)
                    // Replaces the count rather than adding to it, since the tag was cleared for
                    // this first page.
                    emptyTextEvent.postValue(result.entries.size)
                    // A first page with no entries counts as failed with a sort-specific text,
                    // unless this is a blog or community, whose empty feed shows the create-post
                    // row instead.
                    refreshState.postValue(
                        if (result.entries.size == 0 && !isBlogOrCommunity()) NetworkState.failed(getEmptyTextResFor(data.sortValue))
                        else NetworkState.success()
                    )
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    Timber.e(e)
                    refreshState.postValue(NetworkState.failed(R.string.error_loading_wrong))
                }
            }

            return refreshState
        }

        /**
         * Builds a fresh entries source each call, but stores it and refreshes only when feed id
         * or sort differ from the current data; the same LiveData is always returned.
         */
        fun set(
            feedId: Int,
            sortKey: String?,
            sortValue: String?,
            forced: Boolean
        ): MutableLiveData<LoaderData> {
            loaderFeedId = feedId
            // distinctUntilChanged keeps equal counts from re-subscribing; e.g. 20 followed by an
            // empty page (still 20) changes nothing.
            val loaderData = emptyTextEvent.distinctUntilChanged().switchMap {
                liveData(Dispatchers.IO) {
                    emitSource(entriesRepo.observeEntryMiniByTag(entriesTag))
                }
            }
            val data = LoaderData(loaderData, feedId, sortKey, sortValue, networkState, refreshState)

            if (this.loaderData.value != data) {
                this.loaderData.value = data
                refresh(forced)
            }

            return this.loaderData
        }

        fun setNeedsReload(b: Boolean) {
            needsReload = b
        }

        fun showError(@StringRes errorTextRes: Int) {
            refreshState.value = NetworkState.failed(errorTextRes)
        }

        /**
         * Equality ignores the LiveData fields and compares only feedId, sortKey and sortValue, so
         * a repeated set with the same sort is a no-op.
         */
        inner class LoaderData(
            val entries: LiveData<List<EntryPojoMini>>,
            val feedId: Int,
            val sortKey: String?,
            val sortValue: String?,
            val networkState: MutableLiveData<NetworkState>,
            val refreshState: MutableLiveData<NetworkState>
        ) {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false

                other as LoaderData

                if (feedId != other.feedId) return false
                if (sortKey != other.sortKey) return false
                if (sortValue != other.sortValue) return false

                return true
            }

            override fun hashCode(): Int {
                var result = feedId
                result = 31 * result + (sortKey?.hashCode() ?: 0)
                result = 31 * result + (sortValue?.hashCode() ?: 0)
                return result
            }
        }
    }

    /**
     * Status plus optional string resources, with 0 meaning none; equality is by value, so a
     * separately built SUCCESS equals success().
     */
    class NetworkState(
        val status: Status,
        val textRes: Int = 0,
        val titleRes: Int = 0
    ) {
        companion object {
            /**
             * success() and running() hand out these shared instances instead of new objects.
             */
            private val SUCCESS_STATE = NetworkState(Status.SUCCESS)
            private val RUNNING_STATE = NetworkState(Status.RUNNING)

            fun failed(@StringRes textRes: Int, @StringRes titleRes: Int = 0) =
                NetworkState(Status.FAILED, textRes, titleRes)

            fun success() = SUCCESS_STATE

            fun running() = RUNNING_STATE
        }

        enum class Status {
            RUNNING,
            SUCCESS,
            FAILED
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is NetworkState) return false

            if (status != other.status) return false
            if (textRes != other.textRes) return false
            if (titleRes != other.titleRes) return false

            return true
        }

        override fun hashCode(): Int {
            var result = status.hashCode()
            result = 31 * result + textRes
            result = 31 * result + titleRes
            return result
        }

        override fun toString(): String {
            return "NetworkState(status=$status, textRes=$textRes, titleRes=$titleRes)"
        }
    }

    /**
     * A no-op when both values are unchanged; otherwise they are stored and the feed is refreshed
     * from the top.
     */
    fun updateSubsite(flags: Int?, subsite: DBSubsite?) {
        if(subsiteFlags == flags && this.subsite == subsite) return
        subsiteFlags = flags
        this.subsite = subsite

        reloadEntries()
    }

    private fun isBlogOrCommunity(): Boolean {
        val flags = subsiteFlags
        // Either flag bit must be set; e.g. flags 12 or 4 pass, while 2 or null return false
        // before the subtype is checked.
        if (!(flags != null && (flags and 8) == 8) && !(flags != null && (flags and 4) == 4)) {
            return false
        }
        val type = subsite?.subsiteSubType
        return type == DBSubsite.SubsiteSubType.BLOG ||
            type == DBSubsite.SubsiteSubType.COMMUNITY ||
            type == DBSubsite.SubsiteSubType.PERSONAL_BLOG ||
            type == DBSubsite.SubsiteSubType.COMPANY
    }

    /**
     * Pages only when forced or the last page had entries. The result tells the caller whether
     * more may follow, e.g. false after an empty page.
     */
    fun loadMore(forced: Boolean = false): Boolean {
        if (forced || dataLoader.isLoaded()) {
            dataLoader.loading()
        }

        return dataLoader.isLoaded()
    }

    fun setSort(
        feedId: Int,
        sortKey: String?,
        sortValue: String?,
        forced: Boolean = false
    ) {
        // A null sortKey leaves sort, tab and feed untouched.
        sortKey ?: return

        this.sortKey = sortKey
        this.sortValue = sortValue

        // Tab 0 for "hotness", 1 for "new", and -1 for any other key, so no tab is selected.
        val selected = when (sortKey) {
            "hotness" -> 0
            "new" -> 1
            else -> -1
        }

        // The "more" control is marked for any sortValue or any key other than the two tabs, e.g.
        // ("new", "week") gives tab 1 with more on, while ("hotness", null) gives tab 0 with more
        // off.
        itemsManager.createSortingItem(
            selected,
            sortValue != null || (sortKey != "hotness" && sortKey != "new")
        )

        itemsManager.refreshItems()

        // Reloads only if key, value or feed id differ from the current LoaderData; the sorting
        // row is redrawn either way.
        dataLoader.set(feedId, sortKey, sortValue, forced)
    }

    /**
     * Sets refreshState to failed, which shows the text in the list while refreshStateLiveData is
     * observed.
     */
    fun showFeedError(@StringRes errorTextRes: Int) {
        dataLoader.showError(errorTextRes)
    }

    /**
     * Non-forced, so it always launches a first-page fetch when online.
     */
    fun reloadEntries() {
        dataLoader.refresh()
    }

    // Builds the error shown to the user from an HTTP error body, an I/O failure or any other throwable
    private fun parseResultError(e: Throwable): OsnovaResultError {
        // Stays "Unknown" unless the HTTP branch decodes without throwing; it is used only in the
        // log line below.
        var type = "Unknown"
        var resultError: OsnovaResultError? = null
        if (e is HttpException) {
            try {
                val response = e.response()
                // Builds a Gson converter with lenient number and string adapters so the error
                // body can be decoded into OsnovaResultError.
                val converter = GsonConverterFactory.create(
                    GsonBuilder()
                        .registerTypeAdapter(String::class.java, StringAdapter())
                        .registerTypeAdapter(Int::class.java, IntegerDefault0Adapter())
                        .registerTypeAdapter(Int::class.javaPrimitiveType, IntegerDefault0Adapter())
                        .registerTypeAdapter(Long::class.java, LongDefault0Adapter())
                        .registerTypeAdapter(Long::class.javaPrimitiveType, LongDefault0Adapter())
                        .registerTypeAdapter(Double::class.java, DoubleDefault0Adapter())
                        .registerTypeAdapter(Double::class.javaPrimitiveType, DoubleDefault0Adapter())
                        .registerTypeAdapter(OsnovaErrorInfo::class.java, OsnovaErrorInfoAdapter())
                        .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
                        .create()
                ).responseBodyConverter(
                    OsnovaResultError::class.java,
                    arrayOf(),
                    Retrofit.Builder().baseUrl("https://test.com").build()
                ) as Converter<ResponseBody, *>
                // A missing error body leaves resultError null, and a decode failure is logged and
                // also leaves it null; both fall through to the generic error below.
                resultError = response?.errorBody()?.let { converter.convert(it) as OsnovaResultError }
                type = "HttpException: ${response?.raw()?.request?.url}"
            } catch (ex: Exception) {
                Timber.d(ex)
            }
        } else if (e is IOException) {
            // I/O failures get a fixed message with code -1, regardless of the exception's text.
            type = "IOException"
            val ioError = OsnovaResultError()
            val error = OsnovaError()
            error.code = -1
            error.info = OsnovaErrorInfo()
            ioError.message = "\u041e\u0448\u0438\u0431\u043a\u0430 \u043f\u0440\u0438 \u043f\u043e\u043b\u0443\u0447\u0435\u043d\u0438\u0438 \u0434\u0430\u043d\u043d\u044b\u0445"
            ioError.error = error
            Timber.e(e, "OsnovaDisposable: onError, type: IOException, code: ${ioError.error?.code}, message: ${ioError.message}")
            resultError = ioError
        }
        // Every throwable not handled above ends here with code -1 and its localizedMessage. When
        // that message is null, callers fall back to R.string.error_while_request.
        if (resultError == null) {
            val unknownError = OsnovaResultError()
            val error = OsnovaError()
            error.code = -1
            error.info = OsnovaErrorInfo()
            unknownError.message = e.localizedMessage
            unknownError.error = error
            Timber.e(e, "OsnovaDisposable: onError, type: $type, code: ${unknownError.error?.code}, message: ${unknownError.message}")
            resultError = unknownError
        }
        return resultError
    }

    @AssistedFactory
    interface Factory {
        fun create(
            feedId: Int,
            @Assisted("feedSlug") feedSlug: String?,
            @Assisted("feedTitle") feedTitle: String?,
            screens: List<String>
        ): SubsiteEntriesModel
    }

    companion object {
        private val TAG = SubsiteEntriesModel::class.simpleName
    }
}
