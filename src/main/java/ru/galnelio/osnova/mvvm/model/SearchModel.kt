/*
 * Drives a search screen. A Data value holding the query text and search type flows from
 * dataLiveData into DataLoader, which fetches pages from the search API and stores them in the
 * entries and subsites repositories under per-screen tags. DataLoader also exposes LiveData that
 * read those rows back. The observed subsites and entries are zipped and passed to ItemsManager,
 * which rebuilds them as subsite group blocks followed by an entries block for the list. Refresh
 * restarts paging from cursor 0 and replaces the stored rows, while load-more appends the page
 * after the stored cursor, and that cursor also widens how many entry rows are observed. The other
 * public methods run entry, repost, ban and subscribe actions through use cases, report results on
 * event LiveData and shared flows, and turn failures into toast data through errorToast.
 */
package ru.galnelio.osnova.mvvm.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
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
import java.lang.annotation.Annotation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.galnelio.osnova.Either
import ru.galnelio.osnova.adapter.OsnovaItemsManager
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.db.entities.DBSubsite
import ru.galnelio.osnova.db.pojo.EntryPOJO
import ru.galnelio.osnova.db.pojo.EntryPojoMini
import ru.galnelio.osnova.entry.EntryUseCase
import ru.galnelio.osnova.ktx.postEvent
import ru.galnelio.osnova.livedata.LiveDataEvent
import ru.galnelio.osnova.livedata.ZipLiveData
import ru.galnelio.osnova.modules.auth.Auth
import ru.galnelio.osnova.mvvm.BaseViewModel
import ru.galnelio.osnova.mvvm.BaseViewModel.NetworkState
import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.sdk.gson.DoubleDefault0Adapter
import ru.galnelio.osnova.sdk.gson.IntegerDefault0Adapter
import ru.galnelio.osnova.sdk.gson.LongDefault0Adapter
import ru.galnelio.osnova.sdk.gson.OsnovaErrorInfoAdapter
import ru.galnelio.osnova.sdk.gson.StringAdapter
import ru.galnelio.osnova.sdk.model.OsnovaError
import ru.galnelio.osnova.sdk.model.OsnovaErrorInfo
import ru.galnelio.osnova.sdk.model.OsnovaResultError
import ru.galnelio.osnova.sdk.model.SearchV2Result
import ru.galnelio.osnova.storage.EntriesRepo
import ru.galnelio.osnova.storage.RepoTags
import ru.galnelio.osnova.storage.SubsitesRepo
import ru.galnelio.osnova.usecase.FaveUseCase
import ru.galnelio.osnova.usecase.entry.EntryEtcControlsUseCase
import ru.galnelio.osnova.usecase.entry.EntryUnpublishUseCase
import ru.galnelio.osnova.usecase.entry.EntryVoteUseCase
import ru.galnelio.osnova.usecase.quiz.QuizLoadUseCase
import ru.galnelio.osnova.usecase.quiz.QuizVoteUseCase
import ru.galnelio.osnova.usecase.repost.RepostSubsitesUseCase
import ru.galnelio.osnova.usecase.repost.RepostUseCase
import ru.galnelio.osnova.usecase.subsite.BanInSubsiteUseCase
import ru.galnelio.osnova.usecase.subsite.SubsiteSubscribeNewPostsUseCase
import ru.galnelio.osnova.usecase.subsite.SubsiteSubscribeUseCase
import ru.galnelio.osnova.user.UserUseCase
import ru.galnelio.osnova.view.listitem.DiscoverySectionHeaderListItem
import ru.galnelio.osnova.view.listitem.DiscoverySubsiteV2ListItem
import ru.galnelio.osnova.view.listitem.EntryFeedContentListItem
import ru.galnelio.osnova.view.listitem.EntryFeedFooterListItem
import ru.galnelio.osnova.view.listitem.EntryFeedHeaderListItem
import ru.galnelio.osnova.view.listitem.SectionMoreListItem
import ru.galnelio.osnova.view.listitem.SpaceListItem
import ru.galnelio.osnova.view.widget.EntryTopView
import ru.galnelio.osnova.view.widget.notification.InAppToastView
import ru.elbevik.app.torravo.R
import timber.log.Timber

/**
 * View model for one search screen: the four assisted values come from Factory and the rest are
 * injected. searchKind decides both the API search type and whether the list is shown in compact
 * form.
 */
@Suppress("CanBeParameter", "MemberVisibilityCanBePrivate", "JoinDeclarationAndAssignment")
class SearchModel @AssistedInject constructor(
    @Assisted private val searchKind: Int,
    @Assisted("searchText") private val searchText: String,
    @Assisted("viewModelTag") private val viewModelTag: String,
    @Assisted internal val screens: List<String>,
    private val entryUseCase: EntryUseCase,
    internal val entryVoteUseCase: EntryVoteUseCase,
    private val entryUnpublishUseCase: EntryUnpublishUseCase,
    private val banInSubsiteUseCase: BanInSubsiteUseCase,
    internal val userUseCase: UserUseCase,
    internal val quizLoadUseCase: QuizLoadUseCase,
    internal val quizVoteUseCase: QuizVoteUseCase,
    private val repostUseCase: RepostUseCase,
    private val repostSubsitesUseCase: RepostSubsitesUseCase,
    internal val faveUseCase: FaveUseCase,
    private val subsiteSubscribeNewPostsUseCase: SubsiteSubscribeNewPostsUseCase,
    private val subsiteSubscribeUseCase: SubsiteSubscribeUseCase,
    internal val entryEtcControlsUseCase: EntryEtcControlsUseCase,
    internal val entriesRepo: EntriesRepo,
    private val subsitesRepo: SubsitesRepo,
    internal val auth: Auth,
    private val gson: Gson,
    internal val api: API,
) : BaseViewModel() {
    /**
     * Repository tags used for every read, write and delete this class makes, all four built from
     * the same viewModelTag. Results of the user search are stored under sectionBlogsTag.
     */
    class Tags constructor(viewModelTag: String) {
        val searchTag = RepoTags.searchEntriesQuery(viewModelTag)
        val sectionBlogsTag = RepoTags.searchUsersQuery(viewModelTag)
        val sectionsTag = RepoTags.searchSectionsQuery(viewModelTag)
        val companyBlogsTag = RepoTags.searchCompaniesQuery(viewModelTag)
    }

    /**
     * Query handed to DataLoader; its data-class equality decides in createLoaderData whether a
     * new value triggers a network refresh.
     */
    data class Data(
        val searchText: String,
        val searchType: String,
    )

    /**
     * Extra callbacks the list items reach through ItemsManager. The instance created for
     * itemsManager below routes them to events, use cases or loader actions.
     */
    abstract class ItemsManagerCustomCallback : OsnovaItemsManager.Callback {
        abstract fun onSubsiteClick(i: Int)
        abstract fun onRefreshRequested()
        abstract fun onEntryFave(i: Int, fave: Boolean): Job
        abstract fun onEntryLike(i: Int, likesCount: Int): Job
        abstract fun onEntryTagClick(i: Int, entryTag: String)
        abstract fun onSubsiteSubscribe(i: Int, tag: String, subscribe: Boolean, cb: (Boolean) -> Unit)
    }

    /**
     * Turns repository rows into list items: sections, section blogs and company blogs first, then
     * entries. setSubsites and setEntries only swap the cached lists, and nothing reaches
     * observers until getItemsLiveData or notifyItemsChanged posts getItems().
     */
    inner class ItemsManager constructor(
        searchKind: Int,
        private val tags: Tags,
        private val customCallback: ItemsManagerCustomCallback,
    ) : OsnovaItemsManager(customCallback) {
        /**
         * Every kind other than SEARCH_KIND_MAIN drops the spacer, header and 'more' rows around
         * each subsite group, leaving bare subsite rows.
         */
        private val compactMode = searchKind != SEARCH_KIND_MAIN

        private var sectionItems: List<OsnovaListItem> = ArrayList()
        private var entryItems: List<OsnovaListItem> = ArrayList()
        private val itemsLiveData = MutableLiveData<List<OsnovaListItem>>()

        /**
         * Carries the title resource and search kind picked from a 'more' row, wrapped as one-shot
         * events.
         */
        private val pairEvents = MutableLiveData<LiveDataEvent<Pair<Int, Int>>>()
        fun getPairEvents() = pairEvents

        fun getCustomCallback() = customCallback

        /**
         * Subsite groups always come before entries, whatever order setSubsites and setEntries
         * were called in.
         */
        override val contentItems: List<OsnovaListItem>
            get() = (sectionItems + entryItems)

        /**
         * Re-posts items built from the cached lists without reloading anything from the
         * repositories.
         */
        fun notifyItemsChanged() {
            itemsLiveData.postValue(getItems())
        }

        private val sectionMoreListener = object : SectionMoreListItem.SectionMoreListener {
            override fun onSectionMore(sectionTag: String) {
                // Maps a group tag to its title and kind. For example, RepoTags.searchUsers()
                // gives R.string.section_blogs with SEARCH_KIND_USERS (2), while any other tag
                // yields null and no event is posted.
                val pair = when (sectionTag) {
                    RepoTags.searchUsers() -> R.string.section_blogs to SEARCH_KIND_USERS
                    RepoTags.searchSections() -> R.string.sections to SEARCH_KIND_SECTIONS
                    RepoTags.searchCompanies() -> R.string.company_blogs to SEARCH_KIND_COMPANY_BLOGS
                    else -> null
                }
                if (pair != null) {
                    postEvent(pairEvents, pair)
                }
            }
        }

        private val subsiteItemListener = object : DiscoverySubsiteV2ListItem.Listener {
            override fun onItemClick(i: Int) = customCallback.onSubsiteClick(i)
            override fun onSubscribeChanged(i: Int, tag: String, subscribe: Boolean, cb: (Boolean) -> Unit) =
                customCallback.onSubsiteSubscribe(i, tag, subscribe, cb)
        }

        /**
         * Shared by every header, content and footer item built in setEntries.
         */
        private val entryListener = EntryListener(this@SearchModel, this)

        /**
         * Posts the current items first so a new observer receives them, then wraps the same
         * source in distinctUntilChanged so that a list equal to the last delivered one is not
         * delivered again.
         */
        fun getItemsLiveData(): LiveData<List<OsnovaListItem>> {
            itemsLiveData.postValue(getItems())
            return itemsLiveData.distinctUntilChanged()
        }

        /**
         * Rebuilds sectionItems from rows whose inAppTagName matches one of the three group tags;
         * rows with other tags are dropped, and a null list empties sectionItems. In full mode
         * each non-empty group adds three leading rows, its subsites and one 'more' row, so two
         * sections give 3 + 2 + 1 = 6 items, and in compact mode they give 2.
         */
        fun setSubsites(list: List<DBSubsite>?) {
            val newItems = ArrayList<OsnovaListItem>()

            val sections = list?.filter { it.inAppTagName == tags.sectionsTag }
            val sectionBlogs = list?.filter { it.inAppTagName == tags.sectionBlogsTag }
            val companies = list?.filter { it.inAppTagName == tags.companyBlogsTag }

            if (!sections.isNullOrEmpty()) {
                if (!compactMode) {
                    newItems.add(SpaceListItem(SpaceListItem.Data(28)))
                    newItems.add(DiscoverySectionHeaderListItem(R.string.sections))
                    newItems.add(SpaceListItem(SpaceListItem.Data(4)))
                }

                sections.forEach {
                    newItems.add(subsiteItem(it))
                }

                if (!compactMode) {
                    // The 'more' row carries the general sections tag, which sectionMoreListener
                    // maps to SEARCH_KIND_SECTIONS.
                    newItems.add(SectionMoreListItem(RepoTags.searchSections()).apply { listener = sectionMoreListener })
                }
            }

            if (!sectionBlogs.isNullOrEmpty()) {
                if (!compactMode) {
                    newItems.add(SpaceListItem(SpaceListItem.Data(28)))
                    newItems.add(DiscoverySectionHeaderListItem(R.string.section_blogs))
                    newItems.add(SpaceListItem(SpaceListItem.Data(4)))
                }

                sectionBlogs.forEach {
                    newItems.add(subsiteItem(it))
                }

                if (!compactMode) {
                    newItems.add(SectionMoreListItem(RepoTags.searchUsers()).apply { listener = sectionMoreListener })
                }
            }

            if (!companies.isNullOrEmpty()) {
                if (!compactMode) {
                    newItems.add(SpaceListItem(SpaceListItem.Data(28)))
                    newItems.add(DiscoverySectionHeaderListItem(R.string.company_blogs))
                    newItems.add(SpaceListItem(SpaceListItem.Data(4)))
                }

                companies.forEach {
                    newItems.add(subsiteItem(it))
                }

                if (!compactMode) {
                    newItems.add(SectionMoreListItem(RepoTags.searchCompanies()).apply { listener = sectionMoreListener })
                }
            }

            sectionItems = newItems
        }

        /**
         * Each entry expands to three rows (header, content, footer) after a spacer, title and
         * spacer, so 5 entries give 3 + 15 = 18 items. A null or empty list clears entryItems.
         * Unlike the subsite groups, this title also appears in compact mode.
         */
        fun setEntries(list: List<EntryPojoMini>?) {
            val newItems = ArrayList<OsnovaListItem>()

            if (!list.isNullOrEmpty()) {
                newItems.add(SpaceListItem(SpaceListItem.Data(28)))
                newItems.add(DiscoverySectionHeaderListItem(R.string.materials))
                newItems.add(SpaceListItem(SpaceListItem.Data(4)))

                list.forEach {
                    val entryHeader = EntryFeedHeaderListItem(it, EntryTopView.EntryScreen.Discovery, false, entryListener)
                    val entryContent = EntryFeedContentListItem(it, EntryTopView.EntryScreen.Discovery, false, gson, entryListener, auth)
                    val entryFooter = EntryFeedFooterListItem(it, EntryTopView.EntryScreen.Discovery, entryListener)
                    val entryItems = listOf(entryHeader, entryContent, entryFooter)
                    newItems.addAll(entryItems)
                }
            }

            entryItems = newItems
        }

        /**
         * A missing subscriber counter becomes 0, and a null isSubscribed counts as not
         * subscribed.
         */
        private fun subsiteItem(subsite: DBSubsite): OsnovaListItem {
            return DiscoverySubsiteV2ListItem(
                subsite.id,
                subsite.inAppTagName,
                subsite.name,
                subsite.counters?.subscribers ?: 0,
                subsite.avatarUrl,
                subsite.isSubscribed == true,
                false,
                false,
                subsiteItemListener
            )
        }
    }

    /**
     * Owns the network side of a search: refresh and loadMore write API results into the
     * repositories, and createLoaderData exposes LiveData that read those rows back, so the UI
     * only shows stored rows. lastIdLiveData links the two, since each response's lastId both
     * feeds the next loadMore and widens the entries query.
     */
    class DataLoader constructor(
        private val tags: Tags,
        private val viewModelScope: CoroutineScope,
        private val entriesRepo: EntriesRepo,
        private val subsitesRepo: SubsitesRepo,
        private val api: API,
    ) {
        /**
         * Job of the running loadMore call; both refresh and a new loadMore cancel it.
         */
        private var loadingJob: Job? = null
        /**
         * Data from the most recent createLoaderData call that started a refresh.
         */
        private var lastData: Data? = null
        /**
         * Paging cursor from the last response. A value of 0 means there is no next page, so
         * loadMore does nothing.
         */
        private val lastIdLiveData: MutableLiveData<Int> = MutableLiveData(0)
        /**
         * State of loadMore only; isRunning reads it to block overlapping loads.
         */
        private val networkState = MutableLiveData<NetworkState>()
        private var refreshJob: Job? = null
        /**
         * Starts as the empty-search placeholder, so the screen shows it before any query has run.
         */
        private val refreshState = MutableLiveData<NetworkState>(
            NetworkState.failed(R.string.placeholder_search_empty_text, msgRetryEnabled = false)
        )

        /**
         * Old rows are deleted before the new ones are saved, so the fresh rows under the same tags
         * stay.
         */
        private suspend fun saveRefreshedContent(content: SearchV2Result.SearchResultContent) {
            entriesRepo.clearEntries(tags.searchTag)
            subsitesRepo.deleteSubsitesByTags(listOf(tags.sectionBlogsTag, tags.sectionsTag, tags.companyBlogsTag))
            saveLoadedContent(content)
        }

        /**
         * Writes one page on top of what is already stored, with users saved under
         * sectionBlogsTag. Both callers run it inside entriesRepo.runInTransaction.
         */
        private suspend fun saveLoadedContent(content: SearchV2Result.SearchResultContent) {
            subsitesRepo.replaceSubsites(content.subsites?.users, tags.sectionBlogsTag)
            subsitesRepo.replaceSubsites(content.subsites?.sections, tags.sectionsTag)
            subsitesRepo.replaceSubsites(content.subsites?.companies, tags.companyBlogsTag)
            entriesRepo.insertAllV2(content.contents, tags.searchTag)
        }

        /**
         * Checks only the load-more state; a refresh in progress does not count.
         */
        private fun isRunning(): Boolean {
            return networkState.value?.status == NetworkState.Status.RUNNING
        }

        /**
         * Starts a first-page search and returns refreshState in every case. Empty text and the
         * literal string "null" skip the whole body, leaving all jobs and state as they were.
         */
        private fun refresh(searchText: String, searchType: String): MutableLiveData<NetworkState> {
            if (searchText.isNotEmpty() && searchText != "null") {
                refreshJob?.cancel()
                loadingJob?.cancel()
                // A cancelled load job never posts its own result, because its onFailure checks
                // isActive. Without this reset, networkState would stay RUNNING and every later
                // loadMore would return early.
                if (isRunning()) {
                    networkState.value = NetworkState.success
                }
                // Shrinks the observed entries window to its smallest size, 20 rows, straight
                // away.
                lastIdLiveData.value = 0
                refreshState.value = NetworkState.running
                refreshJob = viewModelScope.launch(Dispatchers.IO) {
                    runCatching {
                        val response = api.methodsV2.search(searchText, searchType, 0)

                        val lastId = response.result?.lastId ?: 0
                        // LiveData.value may only be set on the main thread, so the cursor is
                        // written there, before the rows are saved.
                        withContext(Dispatchers.Main) {
                            lastIdLiveData.value = lastId
                        }

                        // A null result leaves the stored rows untouched, even though the cursor
                        // has already been set to 0.
                        response.result?.let {
                            entriesRepo.runInTransaction {
                                saveRefreshedContent(it)
                            }
                        }

                        // A non-empty list among entries, users, sections or companies counts as a
                        // result. For example, zero entries but one company still posts success.
                        val hasResults = (response.result?.contents?.size ?: 0) > 0 ||
                            (response.result?.subsites?.users?.size ?: 0) > 0 ||
                            (response.result?.subsites?.sections?.size ?: 0) > 0 ||
                            (response.result?.subsites?.companies?.size ?: 0) > 0

                        if (hasResults) {
                            refreshState.postValue(NetworkState.success)
                        } else {
                            refreshState.postValue(
                                NetworkState.failed(
                                    R.string.placeholder_search_empty_text,
                                    R.string.placeholder_search_empty_title,
                                    false
                                )
                            )
                        }
                    }.onFailure {
                        // A cancelled job also reaches this point, since runCatching catches the
                        // cancellation. The isActive check keeps it from overwriting the state of
                        // the search that replaced it.
                        if (isActive) {
                            refreshState.postValue(NetworkState.failed(R.string.error_while_request))
                        }
                    }
                }
            }
            return refreshState
        }

        /**
         * Fetches the page after the stored cursor and appends it. It returns networkState without
         * doing anything while a load is running, when the text is empty, or when the cursor is 0.
         */
        private fun loadMore(
            searchText: String,
            searchType: String
        ): MutableLiveData<NetworkState> {
            if (isRunning() || searchText.isEmpty()) return networkState
            val loadLastId = lastIdLiveData.value ?: 0
            if (loadLastId > 0) {
                loadingJob?.cancel()
                networkState.value = NetworkState.running
                loadingJob = viewModelScope.launch(Dispatchers.IO) {
                    runCatching {
                        // Reads the cursor again at request time rather than reusing loadLastId.
                        val response = api.methodsV2.search(searchText, searchType, lastIdLiveData.value ?: 0)

                        // A missing lastId becomes 0, which stops paging until the next refresh.
                        val lastId = response.result?.lastId
                        withContext(Dispatchers.Main) {
                            lastIdLiveData.value = lastId ?: 0
                        }

                        response.result?.let {
                            entriesRepo.runInTransaction {
                                saveLoadedContent(it)
                            }
                        }

                        networkState.postValue(NetworkState.success)
                    }.onFailure {
                        if (isActive) {
                            networkState.postValue(NetworkState.failed(R.string.error_while_request))
                        }
                    }
                }
            }
            return networkState
        }

        /**
         * Builds the LiveData set for one query. Entries are observed up to lastId × 20 rows, with
         * any value below 1 read as 1: a cursor of 0 or 1 shows 20 rows and a cursor of 3 shows
         * 60. A refresh starts only when data differs from the previous call, so posting an equal
         * Data builds new LiveData but sends no request.
         */
        fun createLoaderData(data: Data): DataLoaderData {
            val distinctLastId = lastIdLiveData.distinctUntilChanged()
            // switchMap re-queries the repository whenever the cursor changes, and
            // distinctUntilChanged keeps an unchanged cursor from starting a new query.
            val entriesLiveData = distinctLastId.switchMap {
                val loadLastId = if (it >= 1) it else 1
                entriesRepo.observeEntryMinisLimited(tags.searchTag, loadLastId.times(20))
            }
            val subsitesLiveData = subsitesRepo.observeSubsitesByTags(
                listOf(tags.sectionBlogsTag, tags.sectionsTag, tags.companyBlogsTag)
            )

            // The refresh and loading lambdas capture this data, so they always search with the
            // query the set was built for.
            val loaderData = DataLoaderData(
                entriesLiveData,
                subsitesLiveData,
                lastIdLiveData,
                networkState,
                refreshState,
                { refresh(data.searchText, data.searchType) },
                { loadMore(data.searchText, data.searchType) },
            )

            if (lastData != data) {
                lastData = data
                loaderData.refresh()
            }

            return loaderData
        }

        /**
         * What SearchModel reads from the loader: the observable rows, the cursor, both states and
         * the two actions.
         */
        data class DataLoaderData(
            val entries: LiveData<List<EntryPojoMini>>,
            val subsites: LiveData<List<DBSubsite>>,
            val lastId: LiveData<Int>,
            val networkState: LiveData<NetworkState>,
            val refreshState: LiveData<NetworkState>,
            val refresh: () -> Unit,
            val loading: () -> Unit,
        )
    }

    /**
     * Changed only by setSearchText; it starts as the assisted searchText.
     */
    var currentSearchText = searchText
        private set

    private val tags = Tags(viewModelTag)
    private val itemsManager = ItemsManager(searchKind, tags, object : ItemsManagerCustomCallback() {
        // Retry runs runRefreshCallback, which invokes the loader's loading (load-more) action.
        override fun onRetry() {
            runRefreshCallback()
        }

        override fun onRefreshRequested() {
            postEvent(objectEvent as MutableLiveData<LiveDataEvent<Boolean>>, true)
        }

        override fun onEntryFave(i: Int, fave: Boolean): Job = viewModelScope.launch {
            this@SearchModel.onEntryFave(i, fave)
        }

        override fun onEntryLike(i: Int, likesCount: Int): Job = viewModelScope.launch {
            this@SearchModel.onEntryLike(i, likesCount)
        }

        override fun onEntryTagClick(i: Int, entryTag: String) {
            postEvent(idAndTextEvent, i to entryTag)
        }

        override fun onSubsiteClick(i: Int) {
            postEvent(resIdEvent, i)
        }

        // Without auth.hasSubsite no request is made, and the same objectEvent as
        // onRefreshRequested is posted. Otherwise cb receives the requested state on success, or
        // its opposite after a failure toast.
        override fun onSubsiteSubscribe(i: Int, tag: String, subscribe: Boolean, cb: (Boolean) -> Unit) {
            if (auth.hasSubsite) {
                viewModelScope.launch {
                    when (val result = subsiteSubscribeUseCase(SubsiteSubscribeUseCase.Params(i, tag, subscribe))) {
                        is Either.Success -> cb(subscribe)
                        is Either.Failure -> {
                            toastFlow.emit(errorToast(result.exception))
                            cb(!subscribe)
                        }
                    }
                }
            } else {
                postEvent(objectEvent as MutableLiveData<LiveDataEvent<Boolean>>, true)
            }
        }
    })

    /**
     * Receives viewModelScope, so its jobs are cancelled together with this model.
     */
    private val dataLoader = DataLoader(
        tags,
        viewModelScope,
        entriesRepo,
        subsitesRepo,
        api,
    )
    /**
     * Holds the current query. The search type follows searchKind: 4 gives "company", 3 "section",
     * 2 "user", and SEARCH_KIND_MAIN or any other value gives "any".
     */
    private val dataLiveData = MutableLiveData(
        Data(
            currentSearchText,
            when (searchKind) {
                SEARCH_KIND_COMPANY_BLOGS -> "company"
                SEARCH_KIND_SECTIONS -> "section"
                SEARCH_KIND_USERS -> "user"
                else -> "any"
            }
        )
    )

    /**
     * Each new Data builds a fresh DataLoaderData. map only runs while something observes the
     * chain, so the first refresh waits for an observer.
     */
    private val loaderData = dataLiveData.map {
        dataLoader.createLoaderData(it)
    }

    /**
     * These switchMaps drop the LiveData of an old DataLoaderData as soon as a new one arrives.
     */
    private val entries = loaderData.switchMap {
        it.entries
    }
    private val subsites = loaderData.switchMap {
        it.subsites
    }

    val networkState = loaderData.switchMap {
        it.networkState
    }
    val refreshState = loaderData.switchMap {
        it.refreshState
    }

    /**
     * Each zipped emission rebuilds both item lists in ItemsManager and switches to its items
     * LiveData; a null pair clears both lists.
     */
    val items = ZipLiveData(subsites, entries).switchMap {
        itemsManager.setSubsites(it?.first)
        itemsManager.setEntries(it?.second)
        itemsManager.getItemsLiveData()
    }

    /**
     * Posted when a 'more' row is tapped; see sectionMoreListener.
     */
    val sectionPairEvents = itemsManager.getPairEvents()
    val subsiteEvents = MutableLiveData<LiveDataEvent<DBSubsite>>()
    val banResultEvents = MutableLiveData<LiveDataEvent<Int>>()
    /**
     * Receives the entry id when repostClick gets no subsite to repost into.
     */
    val entryIdFlow = MutableSharedFlow<Int>()

    val messageEvents = MutableLiveData<LiveDataEvent<String>>()
    val titleEvents = MutableLiveData<LiveDataEvent<String>>()

    val createRepostEvents = MutableLiveData<LiveDataEvent<Any>>()
    val removeRepostEvents = MutableLiveData<LiveDataEvent<Any>>()

    val toastFlow = MutableSharedFlow<InAppToastView.Data>()

    init {
        itemsManager.setFooterType(0)
    }

    /**
     * Invokes the loaderData loading action, which is loadMore. It does nothing while loaderData
     * has no value.
     */
    fun runRefreshCallback() {
        loaderData.value?.loading?.invoke()
    }

    /**
     * Invokes the loader's refresh action, restarting the search from the first page.
     */
    fun runLoadingCallback() {
        loaderData.value?.refresh?.invoke()
    }

    /**
     * On success the search is refreshed and an event is posted. Its payload is the resource id
     * R.string.repost_blog_created when isRepostCreatedInBlog holds for auth.subsite's name, and
     * otherwise the result's subsiteName.
     */
    private fun createRepost(entryId: Int, subsiteId: Int) = viewModelScope.launch {
        val response = repostUseCase(
            RepostUseCase.Params(
                entryId,
                subsiteId,
                RepostUseCase.Params.Action.CREATE
            )
        )

        when (response) {
            is Either.Success -> {
                val repostResult = response.value
                runLoadingCallback()
                val subsiteTag = auth.subsite?.name
                postEvent(
                    createRepostEvents,
                    if (repostResult.isRepostCreatedInBlog(subsiteTag)) {
                        R.string.repost_blog_created
                    } else {
                        repostResult.subsiteName
                    }
                )
            }
            is Either.Failure -> {
                toastFlow.emit(errorToast(response.exception))
            }
        }
    }

    /**
     * Same flow as createRepost with the REMOVE action, posting to removeRepostEvents and checking
     * isRepostRemovedFromBlog.
     */
    private fun removeRepost(entryId: Int, subsiteId: Int) = viewModelScope.launch {
        val response = repostUseCase(
            RepostUseCase.Params(
                entryId,
                subsiteId,
                RepostUseCase.Params.Action.REMOVE
            )
        )

        when (response) {
            is Either.Success -> {
                val repostResult = response.value
                runLoadingCallback()
                val subsiteTag = auth.subsite?.name
                postEvent(
                    removeRepostEvents,
                    if (repostResult.isRepostRemovedFromBlog(subsiteTag)) {
                        R.string.repost_blog_removed
                    } else {
                        repostResult.subsiteName
                    }
                )
            }
            is Either.Failure -> {
                toastFlow.emit(errorToast(response.exception))
            }
        }
    }

    /**
     * Posts the ban length in days on success; failures become a toast.
     */
    fun banInSubsite(
        subsiteId: Int,
        userId: Int,
        days: Int,
        reason: String,
        action: String
    ) = viewModelScope.launch {
        val response = banInSubsiteUseCase(
            BanInSubsiteUseCase.Params(
                subsiteId,
                userId,
                days,
                reason,
                action
            )
        )

        when (response) {
            is Either.Success -> {
                postEvent(banResultEvents, days)
            }
            is Either.Failure -> {
                toastFlow.emit(errorToast(response.exception))
            }
        }
    }

    /**
     * Failures from pin become a toast, and success sends nothing.
     */
    fun pinEntry(entryId: Int, pinTime: Int, pinToSubsite: Boolean) = viewModelScope.launch(Dispatchers.IO) {
        runCatching {
            entryUseCase.pin(entryId, pinTime, pinToSubsite)
        }.exceptionOrNull()?.let {
            toastFlow.emit(errorToast(it))
        }
    }

    /**
     * The success toast is emitted inside runCatching after report returns, so it is sent only
     * when report did not throw.
     */
    fun reportEntry(entryId: Int, reason: Int) = viewModelScope.launch(Dispatchers.IO) {
        runCatching {
            entryUseCase.report(entryId, reason)
            toastFlow.emit(
                InAppToastView.Data(
                    R.string.message_spam_notify_success,
                    iconRes = R.drawable.osnova_theme_ic_flag_outline
                )
            )
        }.exceptionOrNull()?.let {
            toastFlow.emit(errorToast(it))
        }
    }

    fun toggleRepost(entryId: Int, subsiteId: Int, hasRepost: Boolean) {
        if (hasRepost) {
            removeRepost(entryId, subsiteId)
        } else {
            createRepost(entryId, subsiteId)
        }
    }

    /**
     * The use case returns a subsite id and a repost flag. With an id, the repost is toggled there
     * directly, and a null flag counts as no repost, so one is created. Without an id, the entry
     * id goes to entryIdFlow.
     */
    fun repostClick(entryId: Int) = viewModelScope.launch {
        val response = repostSubsitesUseCase(entryId)

        when (response) {
            is Either.Success -> {
                val pair = response.value
                if (pair.first != null) {
                    toggleRepost(entryId, pair.first ?: 0, pair.second ?: false)
                } else {
                    entryIdFlow.emit(entryId)
                }
            }
            is Either.Failure -> {
                toastFlow.emit(errorToast(response.exception))
            }
        }
    }

    /**
     * On success the list is re-posted from the cached items; no rows are reloaded.
     */
    fun unpublishEntry(entryId: Int, reason: String, subsiteId: Int) = viewModelScope.launch {
        val response = entryUnpublishUseCase(EntryUnpublishUseCase.Params(entryId, reason, subsiteId))

        when (response) {
            is Either.Success -> {
                toastFlow.emit(
                    InAppToastView.Data(R.string.message_success_unpublish)
                )
                itemsManager.notifyItemsChanged()
            }
            is Either.Failure -> {
                toastFlow.emit(errorToast(response.exception))
            }
        }
    }

    /**
     * findEntryPojo runs on IO, and entryCallback runs on the main thread only for a non-null
     * entry, so a missing entry produces no callback at all.
     */
    fun findEntry(entryId: Int, entryTag: String, entryCallback: (EntryPOJO) -> Unit) {
        viewModelScope.launch(Dispatchers.Main) {
            val entry = withContext(Dispatchers.IO) {
                findEntryPojo(entryId, entryTag)
            }
            if (entry != null) {
                entryCallback.invoke(entry)
            }
        }
    }

    /**
     * Null becomes an empty string, and the search type of the current Data is kept. postValue
     * delivers asynchronously, and createLoaderData refreshes only if the text or type changed;
     * empty text reaches refresh, which then skips the request.
     */
    fun setSearchText(text: String?) {
        currentSearchText = text ?: ""
        val searchType = dataLiveData.value?.searchType
        if (searchType != null) {
            dataLiveData.postValue(Data(currentSearchText, searchType))
        }
    }

    /**
     * Builds toast data for a failure. An HttpException has its error body parsed as
     * OsnovaResultError, and an IOException gets a fixed message with code -1. Anything else, or
     * an HTTP body that is null or fails to parse, falls back to the exception's localizedMessage
     * with code -1.
     */
    private fun errorToast(e: Throwable): InAppToastView.Data {
        var type = "Unknown"

        var result: OsnovaResultError? = null

        if (e is HttpException) {
            try {
                val response = e.response()
                // Registers the project's String, Int, Long, Double and OsnovaErrorInfo adapters
                // for both boxed and primitive types, and keeps JSON field names as written
                // (IDENTITY).
                val gsonBuilder = GsonBuilder()
                    .registerTypeAdapter(String::class.java, StringAdapter())
                    .registerTypeAdapter(Int::class.java, IntegerDefault0Adapter())
                    .registerTypeAdapter(Int::class.javaPrimitiveType, IntegerDefault0Adapter())
                    .registerTypeAdapter(Long::class.javaPrimitiveType, LongDefault0Adapter())
                    .registerTypeAdapter(Long::class.java, LongDefault0Adapter())
                    .registerTypeAdapter(
                        Double::class.javaPrimitiveType,
                        DoubleDefault0Adapter()
                    )
                    .registerTypeAdapter(Double::class.java, DoubleDefault0Adapter())
                    .registerTypeAdapter(OsnovaErrorInfo::class.java, OsnovaErrorInfoAdapter())
                    .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
                val errorBody = response?.errorBody()
                val converterFactory = GsonConverterFactory.create(gsonBuilder.create())
                // responseBodyConverter requires a Retrofit argument, so a minimal instance is
                // built just to satisfy it. The empty annotations array passes no annotations.
                val errorConverter = converterFactory
                    .responseBodyConverter(
                        OsnovaResultError::class.java,
                        arrayOfNulls(0),
                        Retrofit.Builder().baseUrl("https://test.com").build()
                    ) as Converter<ResponseBody, *>
                // type is set only after a successful parse. A throw anywhere in this block leaves
                // type as "Unknown" and result as null, which the fallback below handles.
                result = errorBody?.let { errorConverter.convert(it) as OsnovaResultError }
                type = "HttpException: " + response?.raw()?.request?.url
            } catch (ex: Exception) {
                Timber.d(ex)
            }
        } else if (e is IOException) {
            type = "IOException"
            result = OsnovaResultError().apply {
                error = OsnovaError().apply {
                    code = -1
                    info = OsnovaErrorInfo()
                }
                message = "Ошибка при получении данных"
            }
            Timber.e(
                e,
                "OsnovaDisposable: onError, type: $type, code: ${result.error?.code}, message: ${result.message}"
            )
        }

        // Also reached for an HTTP error whose body is null or failed to parse.
        if (result == null) {
            result = OsnovaResultError().apply {
                error = OsnovaError().apply {
                    code = -1
                    info = OsnovaErrorInfo()
                }
                message = e.localizedMessage
            }
            Timber.e(
                e,
                "OsnovaDisposable: onError, type: $type, code: ${result.error?.code}, message: ${result.message}"
            )
        }

        // A null message falls back to the resource R.string.error_while_request.
        return InAppToastView.Data(
            result.message ?: R.string.error_while_request,
        )
    }

    /**
     * Of these kinds, only SEARCH_KIND_MAIN shows the full sectioned list and searches with type
     * "any".
     */
    companion object {
        const val SEARCH_KIND_MAIN = 1
        const val SEARCH_KIND_USERS = 2
        const val SEARCH_KIND_SECTIONS = 3
        const val SEARCH_KIND_COMPANY_BLOGS = 4
    }

    @AssistedFactory
    interface Factory {
        fun create(
            searchKind: Int,
            @Assisted("searchText") searchText: String,
            @Assisted("viewModelTag") viewModelTag: String,
            screens: List<String>,
        ): SearchModel
    }
}
