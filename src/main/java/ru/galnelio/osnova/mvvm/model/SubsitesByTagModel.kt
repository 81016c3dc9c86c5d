/*
 * Shows a list of subsites stored under one repository tag. It fetches them from a chosen API
 * section into the local store and turns the stored rows into list items. Data flows from
 * dataLiveData through DataLoader.buildLoaderData, which starts a refresh the first time it sees a
 * given Data. Switch maps then follow the repository's observed rows, the loader's network states
 * and ItemsManager's rebuilt item list. Refreshing replaces the tag's rows and resets the paging
 * cursors, while loadNextPage appends pages using those cursors. Item taps, selection, favorite
 * and subscribe actions go from item listeners to the ItemsManagerCustomCallback built in init,
 * which checks auth.isPlus() before launching work.
 */
package ru.galnelio.osnova.mvvm.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import java.io.IOException
import java.util.concurrent.CancellationException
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
import ru.galnelio.osnova.adapter.OsnovaItemsManager
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.db.entities.DBSubsite
import ru.galnelio.osnova.ktx.getValueOrDefault
import ru.galnelio.osnova.ktx.sendEvent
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
import ru.galnelio.osnova.storage.SubsitesRepo
import ru.galnelio.osnova.usecase.FaveUseCase
import ru.galnelio.osnova.usecase.subsite.SubsiteSubscribeNewPostsUseCase
import ru.galnelio.osnova.usecase.subsite.SubsiteSubscribeUseCase
import ru.galnelio.osnova.view.listitem.DiscoverySubsiteV2ListItem
import ru.galnelio.osnova.view.listitem.DiscoverySubsiteV2SmallListItem
import ru.galnelio.osnova.view.widget.notification.InAppToastView
import timber.log.Timber

/**
 * Receives Params at creation, and everything else through injection. When auth.isPlus() is false,
 * favorite and subscribe actions send true on booleanEvent instead of doing any work.
 */
class SubsitesByTagModel @AssistedInject constructor(
    @Assisted private val params: Params,
    subsitesRepo: SubsitesRepo,
    internal val faveUseCase: FaveUseCase,
    internal val subsiteSubscribeNewPostsUseCase: SubsiteSubscribeNewPostsUseCase,
    internal val subsiteSubscribeUseCase: SubsiteSubscribeUseCase,
    private val auth: Auth,
    api: API
) : BaseViewModel() {
    /**
     * Dagger supplies the injected constructor arguments, so callers pass only Params through
     * create.
     */
    @AssistedFactory
    interface Factory {
        fun create(params: Params): SubsitesByTagModel
    }

    /**
     * Built with viewModelScope, so its refresh and paging jobs are cancelled when this model is
     * cleared. The subsite id and section stay fixed for the loader's lifetime.
     */
    private val dataLoader: DataLoader = DataLoader(params.subsiteId, params.apiFromSection, viewModelScope, subsitesRepo, api)
    /**
     * Assigned in init. The items switchMap below reads it only when subsites emits, which cannot
     * happen during construction, so it is always set by then.
     */
    private lateinit var itemsManager: ItemsManager
    /**
     * Holds the single Data (tag, section) that drives loading. buildLoaderData refreshes again
     * only when a different Data arrives.
     */
    private val dataLiveData: MutableLiveData<Data> = MutableLiveData(Data(params.subsitesRepoTag, params.apiFromSection))
    /**
     * map runs only while something observes the result. Until the UI observes one of the derived
     * LiveData, value stays null and both refresh() and loadNextPage() do nothing.
     */
    private var loaderData: LiveData<DataLoader.DataLoaderData> = dataLiveData.map { data -> dataLoader.buildLoaderData(data) }
    private val subsites: LiveData<List<DBSubsite>> = loaderData.switchMap { it.subsites }
    /**
     * networkState tracks paging and refreshState tracks full refreshes. Both come from the same
     * loader instance.
     */
    private val networkState: LiveData<BaseViewModel.NetworkState> = loaderData.switchMap { it.networkState }
    private val refreshState: LiveData<BaseViewModel.NetworkState> = loaderData.switchMap { it.refreshState }
    /**
     * Each emission of stored rows rebuilds the item objects, because selection and subscription
     * flags are copied into them at build time. It then returns the manager's distinct item
     * stream.
     */
    private val items: LiveData<List<OsnovaListItem>> = subsites.switchMap {
        itemsManager.setItems(it)
        itemsManager.observeItems()
    }
    /**
     * Fires after a selection, once the list has been rebuilt, carrying the chosen stored row.
     */
    private val selectedSubsiteEvent: MutableLiveData<LiveDataEvent<DBSubsite>> = MutableLiveData()
    /**
     * With default arguments there is no replay or buffer, so toasts emitted while nobody collects
     * are lost.
     */
    internal val toastFlow: MutableSharedFlow<InAppToastView.Data> = MutableSharedFlow()

    init {
        itemsManager = ItemsManager(
            params.isSubsitesSmall,
            params.isSelectionEnabled,
            params.isSettingsEnabled,
            params.isSubscriptionEnabled,
            object : ItemsManagerCustomCallback() {
                // The list's retry action requests the next page, subject to the same guards as
                // loadNextPage.
                override fun onRetry() {
                    loadNextPage()
                }

                override fun subsiteClick(id: Int) {
                    // intEvent comes from BaseViewModel and carries the tapped subsite id.
                    intEvent.sendEvent(id)
                }

                override fun subsiteSelect(id: Int, selectedValue: Boolean) {
                    setSubsiteSelected(id, selectedValue)
                }

                override fun subsiteChangeFavoriteState(id: Int, favorite: Boolean, callback: (Boolean) -> Unit) {
                    // Without Plus, the request is not made and the item's callback is not invoked
                    // here; booleanEvent gets true instead.
                    if (auth.isPlus()) {
                        // The coroutine object is passed as the launch block. It receives the
                        // model, the id, the requested state and the item's callback.
                        viewModelScope.launch(block = SubsiteChangeFavoriteStateCoroutine(this@SubsitesByTagModel, id, favorite, callback))
                    } else {
                        booleanEvent.sendEvent(true)
                    }
                }

                // Uses the same isPlus gate as favorites, with the work running in a coroutine
                // through the model's own subsiteSubscribe.
                override fun subsiteSubscribe(id: Int, tag: String, subscribed: Boolean, callback: (Boolean) -> Unit) {
                    if (auth.isPlus()) {
                        viewModelScope.launch {
                            this@SubsitesByTagModel.subsiteSubscribe(id, tag, subscribed, callback)
                        }
                    } else {
                        booleanEvent.sendEvent(true)
                    }
                }

                override fun subsiteSubscribeNewPosts(id: Int, subscribed: Boolean, callback: (Boolean) -> Unit) {
                    if (auth.isPlus()) {
                        viewModelScope.launch {
                            this@SubsitesByTagModel.subsiteSubscribeNewPosts(id, subscribed, callback)
                        }
                    } else {
                        booleanEvent.sendEvent(true)
                    }
                }
            }
        )
        itemsManager.setFooterType(0)
    }

    fun networkState(): LiveData<BaseViewModel.NetworkState> = networkState

    fun refreshState(): LiveData<BaseViewModel.NetworkState> = refreshState

    fun getItems(): LiveData<List<OsnovaListItem>> = items

    /**
     * Returns the mutable flow itself, so holders can also emit into it.
     */
    fun getToastFlow(): MutableSharedFlow<InAppToastView.Data> = toastFlow

    fun getSelectedSubsiteEvent(): MutableLiveData<LiveDataEvent<DBSubsite>> = selectedSubsiteEvent

    /**
     * Turns stored subsite rows into list items for one of two layouts, keeps a single-entry
     * selection map and filters by the search query. Its flags are fixed at construction. As an
     * inner class it reads auth and params from the model.
     */
    inner class ItemsManager(
        private val isSmallLayout: Boolean,
        private val isSelectionEnabled: Boolean,
        private val isSettingsEnabled: Boolean,
        private val isSubscriptionEnabled: Boolean,
        customCallback: ItemsManagerCustomCallback,
    ) : OsnovaItemsManager(customCallback) {
        /**
         * Holds at most one id: the init seed, or the last id passed to setSelected.
         */
        private val selectedMap: HashMap<Int, Boolean> = HashMap()
        /**
         * The last list built by setItems, replaced wholesale on each call; contentItems reads it.
         */
        private var items: List<OsnovaListItem> = emptyList()
        private val itemsLiveData: MutableLiveData<List<OsnovaListItem>> = MutableLiveData()
        /**
         * Set by search(). A non-empty value hides non-matching items and stops paging in
         * loadNextPage.
         */
        var query: String? = null

        private fun clearSelection() {
            selectedMap.clear()
        }

        /**
         * Posts the current list first so a new subscriber receives data. The returned stream
         * drops consecutive equal lists.
         */
        fun observeItems(): LiveData<List<OsnovaListItem>> {
            itemsLiveData.postValue(getItems())
            return itemsLiveData.distinctUntilChanged()
        }

        /**
         * Example: with query "ab", only items whose matchesFilter("Name", "ab") is true are kept.
         * A null or empty query keeps every item.
         */
        override val contentItems: List<OsnovaListItem>
            get() = mutableListOf<OsnovaListItem>().apply {
                if (!query.isNullOrEmpty()) {
                    addAll(items.filter { it.matchesFilter("Name", query) })
                } else {
                    addAll(items)
                }
            }

        fun refreshItems() {
            itemsLiveData.postValue(getItems())
        }

        /**
         * Null or empty data clears the list without posting it. Callers publish the result
         * through observeItems or refreshItems.
         */
        fun setItems(data: List<DBSubsite>?) {
            if (data.isNullOrEmpty()) {
                items = emptyList()
                return
            }

            items = data.map { value ->
                if (isSmallLayout) {
                    DiscoverySubsiteV2SmallListItem(
                        subsiteId = value.id,
                        tag = value.inAppTagName,
                        title = value.name,
                        imagePath = value.avatarUrl,
                        subscribed = value.isSubscribed ?: false,
                        favorited = value.isFavorited,
                        subscribedToNewPosts = value.isSubscribedToNewPosts ?: false,
                        subscribeButtonEnabled = isSubscriptionEnabled && !isSelectionEnabled && !isSettingsEnabled && value.isSubscribed != true,
                        selectionMode = isSelectionEnabled,
                        selected = isSelectionEnabled && selectedMap.getValueOrDefault(value.id, false),
                        settingsEnabled = isSettingsEnabled,
                        listener = subsiteSmallItemListener,
                        auth = auth
                    )
                } else {
                    DiscoverySubsiteV2ListItem(
                        subsiteId = value.id,
                        tag = value.inAppTagName,
                        title = value.name,
                        subscriberCount = value.counters?.subscribers ?: 0,
                        imagePath = value.avatarUrl,
                        subscribed = value.isSubscribed ?: false,
                        subscribeButtonVisible = !isSelectionEnabled && value.isSubscribed != true,
                        listener = subsiteItemListener
                    )
                }
            }
        }

        /**
         * Single selection. If id is already marked true nothing changes, so a later call for that
         * id, even with false, leaves it selected. Otherwise the map is cleared and id gets the
         * given value. Example: {5=true}, then setSelected(7, true) gives {7=true}; setSelected(7,
         * false) afterwards leaves {7=true}.
         */
        fun setSelected(id: Int, selected: Boolean) {
            if (selectedMap[id] != true) {
                clearSelection()
                selectedMap[id] = selected
            }
        }

        /**
         * Runs after selectedMap is initialized above and seeds the preselected id, so the first
         * build marks that row.
         */
        init {
            selectedMap[params.subsiteSelectedId] = true
        }

        // Forwards item actions to the model's callback
        private val subsiteItemListener = object : DiscoverySubsiteV2ListItem.Listener {
            override fun onItemClick(id: Int) {
                customCallback.subsiteClick(id)
            }

            override fun onSubscribeChanged(id: Int, tag: String, subscribed: Boolean, callback: (Boolean) -> Unit) {
                customCallback.subsiteSubscribe(id, tag, subscribed, callback)
            }
        }

        /**
         * Small-layout items also report selection, favorite and new-post subscription changes,
         * each passed through unchanged.
         */
        private val subsiteSmallItemListener = object : DiscoverySubsiteV2SmallListItem.Listener {
            override fun onItemClick(id: Int) {
                customCallback.subsiteClick(id)
            }

            override fun onItemSelected(id: Int, selected: Boolean) {
                customCallback.subsiteSelect(id, selected)
            }

            override fun setFavorited(id: Int, favorite: Boolean, callback: (Boolean) -> Unit) {
                customCallback.subsiteChangeFavoriteState(id, favorite, callback)
            }

            override fun setSubscribed(id: Int, tag: String, subscribed: Boolean, callback: (Boolean) -> Unit) {
                customCallback.subsiteSubscribe(id, tag, subscribed, callback)
            }

            override fun setSubscribedToNewPosts(id: Int, subscribed: Boolean, callback: (Boolean) -> Unit) {
                customCallback.subsiteSubscribeNewPosts(id, subscribed, callback)
            }
        }
    }

    /**
     * Owns the paging cursors and network states for one subsite and section. Fetches run on
     * Dispatchers.IO in the given scope and write into SubsitesRepo, whose observed rows feed the
     * list separately from these states.
     */
    class DataLoader(private val subsiteId: Int?, private var apiFromSection: Int, private var scope: CoroutineScope, private var subsitesRepo: SubsitesRepo, private val api: API) {
        /**
         * At most one refresh job and one paging job are tracked, and starting a refresh cancels
         * both.
         */
        private var refreshJob: Job? = null
        private var loadingJob: Job? = null
        /**
         * Paging cursor for section 2: the lastId from the last request, 0 after a refresh, or
         * null when no id came back. It is exposed as DataLoaderData.lastId.
         */
        private var loadingCounter: MutableLiveData<Int?> = MutableLiveData(0)
        private val networkState: MutableLiveData<BaseViewModel.NetworkState> = MutableLiveData()
        private val refreshState: MutableLiveData<BaseViewModel.NetworkState> = MutableLiveData()
        private var data: Data? = null
        /**
         * Sent with loadingCounter in section 2 requests, and reset to null by refresh.
         */
        private var lastSortingValue: Double? = null
        /**
         * Page number cursor for section 1, taken from each response. Paging continues if either
         * this or loadingCounter is positive.
         */
        private var nextPage: Int? = null

        /**
         * Turns any failure into a failed NetworkState posted to the given state. HTTP errors try
         * to parse their body into OsnovaResultError, and I/O errors get a fixed message with code
         * -1. Any other error, or an HTTP body that yields nothing, falls back to the throwable's
         * localized message.
         */
        private fun handleError(throwable: Throwable, state: MutableLiveData<BaseViewModel.NetworkState>) {
            // Stays "Unknown" for errors that are neither HTTP nor I/O, and when the HTTP parse
            // throws before the URL is recorded.
            var type = "Unknown"
            val error = when (throwable) {
                is HttpException -> {
                    var parsed: OsnovaResultError? = null
                    try {
                        val response = throwable.response()
                        // Registers the SDK's String, number and error-info adapters with identity
                        // field names. responseBodyConverter requires a Retrofit argument, so one
                        // is built just for this call.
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
                            emptyArray(),
                            Retrofit.Builder()
                                .baseUrl("https://test.com")
                                .build()
                        ) as Converter<ResponseBody, *>
                        // A null response or error body leaves parsed null, which selects the
                        // fallback below.
                        parsed = response?.errorBody()?.let { converter.convert(it) as OsnovaResultError }
                        type = "HttpException: ${response?.raw()?.request?.url}"
                    } catch (e: Exception) {
                        // Parse failures are only logged; parsed stays null and the fallback
                        // applies.
                        Timber.d(e)
                    }
                    parsed
                }
                is IOException -> {
                    type = "IOException"
                    OsnovaResultError().also {
                        it.error = OsnovaError().also { error: OsnovaError ->
                            error.code = -1
                            error.info = OsnovaErrorInfo()
                        }
                        it.message = "Ошибка при получении данных"
                        Timber.e(throwable, "OsnovaDisposable: onError, type: IOException, code: ${it.error?.code}, message: ${it.message}")
                    }
                }
                else -> null
            } ?: OsnovaResultError().also {
                it.error = OsnovaError().also { error: OsnovaError ->
                    error.code = -1
                    error.info = OsnovaErrorInfo()
                }
                it.message = throwable.localizedMessage
                Timber.e(throwable, "OsnovaDisposable: onError, type: $type, code: ${it.error?.code}, message: ${it.message}")
            }

            // postValue is needed because this runs on the IO dispatcher. The message may be null
            // if the parsed body or throwable had none.
            state.postValue(BaseViewModel.NetworkState.failed(error.message))
        }

        // apiFromSection: 1 — subscriptions, 2 — subscribers, 3 — entry subsites
        private fun loadSubsites(tag: String): MutableLiveData<BaseViewModel.NetworkState> {
            // Skips the request while a page is loading, or when neither cursor is positive.
            // Example: a section 2 refresh returning lastId 40 sets the counter to 40, so paging
            // proceeds. When a page returns no lastId the counter becomes null, and with nextPage
            // null, later calls return at once.
            if (isRunning || (loadingCounter.value ?: 0) <= 0 && (nextPage ?: 0) <= 0) {
                return networkState
            }

            loadingJob?.cancel()

            // setValue needs the main thread, so callers must be on it. Setting RUNNING before
            // launching makes a second call hit the isRunning guard.
            networkState.value = BaseViewModel.NetworkState.running

            loadingJob = scope.launch(Dispatchers.IO) {
                runCatching {
                    var newLastId: Int? = null
                    var newLastSortingValue: Double? = null
                    // Section 3, and any other value, fetches nothing here; entry subsites come
                    // only from refresh.
                    val items = when (apiFromSection) {
                        1 -> {
                            // Section 1 pages by page number, and a null subsiteId or nextPage is
                            // sent as 0.
                            val result = api.methodsV2.subsiteSubscriptions(subsiteId ?: 0, nextPage ?: 0).result
                            nextPage = result?.nextPage
                            result?.items
                        }
                        2 -> {
                            // Section 2 pages by last id plus last sorting value.
                            val result = api.methodsV2.subsiteSubscribers(subsiteId ?: 0, loadingCounter.value ?: 0, lastSortingValue ?: 0.0).result
                            newLastId = result?.lastId
                            newLastSortingValue = result?.lastSortingValue
                            result?.items
                        }
                        else -> null
                    }

                    // loadingCounter is LiveData, so it is set on the main thread. For section 1
                    // newLastId stays null, so the counter becomes null.
                    withContext(Dispatchers.Main) {
                        loadingCounter.value = newLastId
                        lastSortingValue = newLastSortingValue
                    }

                    // New rows are added under the tag, and the repository's observed LiveData
                    // then updates the list.
                    if (items != null) {
                        subsitesRepo.runInTransaction {
                            subsitesRepo.addSubsites(items, tag)
                        }
                    }

                    networkState.postValue(BaseViewModel.NetworkState.success)
                }.onFailure { throwable ->
                    handleError(throwable, networkState)
                }
            }

            return networkState
        }

        /**
         * Starts over by cancelling any refresh or paging job, resetting the section 2 cursors,
         * fetching the first page and replacing the tag's stored rows. It must be called on the
         * main thread, since it sets LiveData values directly.
         */
        private fun refreshSubsites(tag: String): MutableLiveData<BaseViewModel.NetworkState> {
            refreshJob?.cancel()
            loadingJob?.cancel()
            loadingCounter.value = 0
            lastSortingValue = null

            refreshState.value = BaseViewModel.NetworkState.running

            refreshJob = scope.launch(Dispatchers.IO) {
                runCatching {
                    var newLastId: Int? = null
                    var newLastSortingValue: Double? = null
                    // Section 3 loads its whole list in one call and has no paging cursor.
                    val entrySubsites = if (apiFromSection == 3) api.methods.entrySubsites() else null
                    val items = when (apiFromSection) {
                        1 -> {
                            // The cursors were just reset, so this requests the first page with 0
                            // and 0.0.
                            val result = api.methodsV2.subsiteSubscriptions(subsiteId ?: 0, loadingCounter.value ?: 0, newLastSortingValue ?: 0.0).result
                            nextPage = result?.nextPage
                            result?.items
                        }
                        2 -> {
                            val result = api.methodsV2.subsiteSubscribers(subsiteId ?: 0, loadingCounter.value ?: 0, newLastSortingValue ?: 0.0).result
                            newLastId = result?.lastId
                            newLastSortingValue = result?.lastSortingValue
                            result?.items
                        }
                        else -> null
                    }

                    withContext(Dispatchers.Main) {
                        loadingCounter.value = newLastId
                        lastSortingValue = newLastSortingValue
                    }

                    // Entry subsites are written through saveSubsitesWithTag, and sections 1 and 2
                    // through replaceSubsites, each in its own transaction.
                    if (entrySubsites != null) {
                        subsitesRepo.runInTransaction {
                            subsitesRepo.saveSubsitesWithTag(entrySubsites, true, tag)
                        }
                    }

                    if (items != null) {
                        subsitesRepo.runInTransaction {
                            subsitesRepo.replaceSubsites(items, tag)
                        }
                    }

                    refreshState.postValue(BaseViewModel.NetworkState.success)
                }.onFailure { throwable ->
                    if (throwable !is CancellationException) {
                        handleError(throwable, refreshState)
                    }
                }
            }

            return refreshState
        }

        /**
         * Called from the dataLiveData map. It returns fresh LiveData of the tag's rows plus the
         * loader's shared states and lambdas bound to that tag. A refresh starts only when data
         * differs from the last Data seen, so an equal Data emitted again does not refetch.
         */
        fun buildLoaderData(data: Data): DataLoaderData {
            val subsites: LiveData<List<DBSubsite>> = subsitesRepo.observeDbSubsites(data.subsitesRepoTag).distinctUntilChanged()

            val dataLoaderData = DataLoaderData(
                subsites,
                loadingCounter,
                networkState,
                refreshState,
                {
                    refreshSubsites(data.subsitesRepoTag)
                },
                {
                    loadSubsites(data.subsitesRepoTag)
                }
            )
            if (this.data != data) {
                this.data = data
                dataLoaderData.refresh()
            }
            return dataLoaderData
        }

        /**
         * Only the paging state counts here, so a running refresh does not block loadSubsites.
         */
        private val isRunning: Boolean
            get() = networkState.value?.status == BaseViewModel.NetworkState.Status.RUNNING

        /**
         * The bundle handed to the model. lastId is loadingCounter itself, and refresh and loading
         * call refreshSubsites and loadSubsites for the tag given to buildLoaderData.
         */
        data class DataLoaderData(var subsites: LiveData<List<DBSubsite>>, var lastId: LiveData<Int?>, val networkState: LiveData<BaseViewModel.NetworkState>, val refreshState: LiveData<BaseViewModel.NetworkState>, val refresh: () -> Unit, val loading: () -> Unit)
    }

    /**
     * Paging stays off while a search query filters the list, and nothing happens before
     * loaderData is observed.
     */
    fun loadNextPage() {
        if (itemsManager.query.isNullOrEmpty()) {
            loaderData.value?.loading?.invoke()
        }
    }

    /**
     * Does nothing until loaderData has a value, which requires an observer.
     */
    fun refresh() {
        loaderData.value?.refresh?.invoke()
    }

    /**
     * Filtering is local: only the built items are filtered and no request is made. The call is
     * ignored unless isSearchFilterEnabled.
     */
    fun search(query: String?) {
        if (params.isSearchFilterEnabled) {
            itemsManager.query = query
            itemsManager.refreshItems()
        }
    }

    /**
     * Runs on Main because it reads subsites.value and rebuilds the items. Items are rebuilt since
     * each one copies its selected flag at construction. The event is sent whenever the id is
     * among the current rows, even if setSelected changed nothing.
     */
    fun setSubsiteSelected(id: Int, value: Boolean) {
        viewModelScope.launch(Dispatchers.Main) {
            val subsites = subsites.value
            itemsManager.setSelected(id, value)
            itemsManager.setItems(subsites)
            itemsManager.refreshItems()
            subsites?.firstOrNull { it.id == id }?.let {
                selectedSubsiteEvent.sendEvent(it)
            }
        }
    }

    /**
     * Implemented once in the model's init; ItemsManager's item listeners forward every item
     * action here.
     */
    abstract class ItemsManagerCustomCallback : OsnovaItemsManager.Callback {
        abstract fun subsiteClick(id: Int)
        abstract fun subsiteSelect(id: Int, selected: Boolean)
        abstract fun subsiteChangeFavoriteState(id: Int, favorite: Boolean, callback: (Boolean) -> Unit)
        abstract fun subsiteSubscribe(id: Int, tag: String, subscribed: Boolean, callback: (Boolean) -> Unit)
        abstract fun subsiteSubscribeNewPosts(id: Int, subscribed: Boolean, callback: (Boolean) -> Unit)
    }

    /**
     * Equality of this pair decides whether buildLoaderData refreshes.
     */
    data class Data(val subsitesRepoTag: String, val apiFromSection: Int)

    /**
     * subsiteId is sent to the API as 0 when null, and subsiteSelectedId is seeded as selected.
     * The flags set layout, search, selection, subscription and settings behaviour for the model's
     * lifetime.
     */
    data class Params(val subsiteId: Int?, val subsiteSelectedId: Int, val subsitesRepoTag: String, val apiFromSection: Int, val isSubsitesSmall: Boolean, val isSearchFilterEnabled: Boolean, val isSelectionEnabled: Boolean, val isSubscriptionEnabled: Boolean, val isSettingsEnabled: Boolean)

    /**
     * A separate ViewModel that carries a selected subsite as a one-time LiveDataEvent.
     * selectSubsite sets the value directly, so it must be called on the main thread.
     */
    class SelectShareViewModel : ViewModel() {
        val selectedSubsite: MutableLiveData<LiveDataEvent<DBSubsite>> = MutableLiveData()

        fun selectSubsite(subsite: DBSubsite) {
            selectedSubsite.value = LiveDataEvent(subsite)
        }
    }

    companion object
}
