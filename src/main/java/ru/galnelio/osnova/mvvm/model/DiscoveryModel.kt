/*
 * Builds the Discovery screen list from cached subsites and keeps that cache in step with the
 * discover endpoint. Each user id from Auth reaches DataLoader.requestLoad, which starts observing
 * the repo rows for the section tags and fetches once per new observation; the fetch rewrites
 * those rows, and the observed list flows back through items. There, ItemsManager splits the rows
 * by tag into per-section list items. Taps and subscribe toggles from the list items go through
 * ItemsManagerCustomCallback back into the view model, which turns them into events or toasts.
 * Request failures go through parseError before they reach the toasts or networkState.
 */
package ru.galnelio.osnova.mvvm.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.galnelio.osnova.Either
import ru.galnelio.osnova.OsnovaConfiguration
import ru.galnelio.osnova.adapter.OsnovaItemsManager
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.db.entities.DBSubsite
import ru.galnelio.osnova.ktx.setEvent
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
import ru.galnelio.osnova.storage.RepoTags
import ru.galnelio.osnova.storage.SubsitesRepo
import ru.galnelio.osnova.usecase.blacklist.KeywordsMuteUseCase
import ru.galnelio.osnova.usecase.subsite.SubsiteSubscribeUseCase
import ru.galnelio.osnova.view.listitem.DiscoveryHorizontalListListItem
import ru.galnelio.osnova.view.listitem.DiscoveryRecommendListItem
import ru.galnelio.osnova.view.listitem.DiscoverySectionHeaderListItem
import ru.galnelio.osnova.view.listitem.DiscoverySubsiteV2ListItem
import ru.galnelio.osnova.view.listitem.DividerListItem
import ru.galnelio.osnova.view.listitem.MergeListItem
import ru.galnelio.osnova.view.listitem.SectionMoreListItem
import ru.galnelio.osnova.view.listitem.SpaceListItem
import ru.galnelio.osnova.view.widget.OsnovaTextView
import ru.galnelio.osnova.view.widget.notification.InAppToastView
import ru.elbevik.app.torravo.R
import timber.log.Timber

/**
 * The subsitesRepo constructor parameter is not kept as a property; it is only handed to
 * DataLoader.
 */
@HiltViewModel
class DiscoveryModel @Inject constructor(
    subsitesRepo: SubsitesRepo,
    private val subsiteSubscribeUseCase: SubsiteSubscribeUseCase,
    private val keywordsMuteUseCase: KeywordsMuteUseCase,
    private val configuration: OsnovaConfiguration,
    private val api: API,
    private val auth: Auth
) : BaseViewModel() {

    /**
     * These four tags link repo rows to list sections: the same values are used for deleting,
     * storing, observing and filtering rows and for naming the "more" links, so they must stay the
     * same across all of these uses.
     */
    private val recommendedTag = RepoTags.discoveryRecommended()
    private val blogsTag = RepoTags.discoverySubscribedBlogs()
    private val sectionsTag = RepoTags.discoverySubscribedSections()
    private val companyBlogsTag = RepoTags.discoverySubscribedCompanies()

    /**
     * Inputs from the list come back through this callback: retry re-runs the fetch, subsite and
     * link taps become one-shot events, and subscribe toggles go through the use case.
     */
    private val itemsManager = ItemsManager(object :
        ItemsManagerCustomCallback() {
        override fun onRetry() {
            refresh()
        }

        override fun onSubsiteClick(position: Int) {
            resIdEvent.setEvent(position)
        }

        override fun onLinkClick(tag: String?, type: OsnovaTextView.LinkType) {
            linkEvent.setEvent(tag.orEmpty() to type)
        }

        override fun onSubscribeToggle(
            position: Int,
            tag: String,
            subscribe: Boolean,
            callback: (Boolean) -> Unit
        ) {
            // Without a subsite in Auth, no request is made; objectEvent is fired with true and
            // the toggle callback is never called.
            if (auth.hasSubsite) {
                viewModelScope.launch {
                    val result = subsiteSubscribeUseCase(
                        SubsiteSubscribeUseCase.Params(
                            position,
                            tag,
                            subscribe
                        )
                    )

                    // The item's callback is told the final state: the requested one on success,
                    // the opposite on failure so the control returns to where it was before the
                    // tap.
                    when (result) {
                        is Either.Success -> {
                            callback.invoke(subscribe)
                        }

                        is Either.Failure -> {
                            // When parseError yields a null message, the toast falls back to the
                            // generic request-error string resource.
                            val error = parseError(result.exception)
                            toastFlow.emit(
                                InAppToastView.Data(
                                    error.message
                                        ?: R.string.error_while_request
                                )
                            )

                            callback.invoke(!subscribe)
                        }
                    }
                }
            } else {
                objectEvent.setEvent(true)
            }
        }
    })

    private var dataLoader = DataLoader(viewModelScope, subsitesRepo, configuration)

    private val userId = auth.userIdFlow.asLiveData()
    /**
     * Every user id that Auth emits posts a new trigger value, and a null id is sent as 0.
     * requestLoad always returns the same result LiveData, so the switchMap keeps observing one
     * source that re-targets itself when the trigger changes.
     */
    private var loaderData: LiveData<DataLoaderData> = userId.switchMap {
        dataLoader.requestLoad(it ?: 0)
    }

    /**
     * The first switchMap picks the subsites LiveData out of the loader data. The second rebuilds
     * every section from one list. Company blogs are only rebuilt while the feature is enabled;
     * otherwise that section keeps its last list, which starts empty.
     */
    val items = loaderData.switchMap {
        it.subsites
    }.switchMap { subsites: List<DBSubsite> ->
        itemsManager.apply {
            updateRecommended(subsites.filter { subsite -> subsite.inAppTagName == recommendedTag })
            updateBlogs(subsites.filter { subsite -> subsite.inAppTagName == blogsTag })
            updateSections(subsites.filter { subsite -> subsite.inAppTagName == sectionsTag })
            if (configuration.isCompanyBlogsEnabled()) {
                updateCompanyBlogs(subsites.filter { subsite -> subsite.inAppTagName == companyBlogsTag })
            }
        }.observeItems()
    }

    /**
     * DataLoader puts its own networkState in the third constructor argument, which is the
     * refreshState field. So this LiveData follows the fetch: running at first, then success or
     * failed.
     */
    val networkState = loaderData.switchMap {
        it.refreshState
    }

    /**
     * toastEvent carries "more" taps as a string resource and section tag pair. toastFlow carries
     * mute and subscribe results. A MutableSharedFlow created with no replay drops values that are
     * emitted while nothing is collecting.
     */
    val toastEvent = itemsManager.toastEvents
    val toastFlow = MutableSharedFlow<InAppToastView.Data>()

    init {
        itemsManager.setFooterType(0)
    }

    /**
     * Mutes the hashtag through the use case (the true flag is always passed) and always answers
     * with a toast: a confirmation on success, the parsed error message on failure. It returns the
     * launched Job.
     */
    fun hashtagMute(hashtag: String) = viewModelScope.launch {
        val result = keywordsMuteUseCase(
            KeywordsMuteUseCase.Params(hashtag, true)
        )

        when (result) {
            is Either.Success -> {
                toastFlow.emit(InAppToastView.Data(R.string.message_hashtag_ignored))
            }

            is Either.Failure -> {
                val error = parseError(result.exception)
                toastFlow.emit(
                    InAppToastView.Data(
                        error.message
                            ?: R.string.error_while_request
                    )
                )
            }
        }
    }

    /**
     * Re-fetches without resetting the observation. The new rows reach items through the
     * already-observed repo LiveData.
     */
    fun refresh() {
        dataLoader.refresh()
    }

    // Turns a request failure into an OsnovaResultError, reading the server error body for HTTP errors
    private fun parseError(throwable: Throwable): OsnovaResultError {
        // type is only used in the log line. It stays "Unknown" for throwables that are neither
        // HTTP nor IO failures.
        var type = "Unknown"
        var error: OsnovaResultError? = null
        if (throwable is HttpException) {
            try {
                val response = throwable.response()
                // A fresh Gson converter is built on each call so that the HTTP error body can be
                // read as OsnovaResultError. The throwaway Retrofit instance is only there because
                // responseBodyConverter requires one as an argument.
                val converter = GsonConverterFactory.create(
                    GsonBuilder()
                        .registerTypeAdapter(String::class.java, StringAdapter())
                        .registerTypeAdapter(Int::class.java, IntegerDefault0Adapter())
                        .registerTypeAdapter(Int::class.java, IntegerDefault0Adapter())
                        .registerTypeAdapter(Long::class.java, LongDefault0Adapter())
                        .registerTypeAdapter(Long::class.java, LongDefault0Adapter())
                        .registerTypeAdapter(Double::class.java, DoubleDefault0Adapter())
                        .registerTypeAdapter(Double::class.java, DoubleDefault0Adapter())
                        .registerTypeAdapter(OsnovaErrorInfo::class.java, OsnovaErrorInfoAdapter())
                        .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
                        .create()
                ).responseBodyConverter(
                    OsnovaResultError::class.java,
                    arrayOf<Annotation>(),
                    Retrofit.Builder().baseUrl("https://test.com").build()
                ) as Converter<ResponseBody, *>
                // A missing error body leaves error null. A parse failure is caught below and
                // logged at debug level only. In both cases the generic fallback further down is
                // used.
                error = response?.errorBody()?.let { body -> converter.convert(body) as OsnovaResultError }
                type = "HttpException: " + response?.raw()?.request?.url
            } catch (e: Exception) {
                Timber.d(e)
            }
        } else if (throwable is IOException) {
            // Network-level failures get code -1, an empty info object and a fixed message, so
            // they never reach the fallback below.
            type = "IOException"
            val resultError = OsnovaResultError()
            val osnovaError = OsnovaError()
            osnovaError.code = -1
            osnovaError.info = OsnovaErrorInfo()
            resultError.message = "\u041e\u0448\u0438\u0431\u043a\u0430 \u043f\u0440\u0438 \u043f\u043e\u043b\u0443\u0447\u0435\u043d\u0438\u0438 \u0434\u0430\u043d\u043d\u044b\u0445"
            resultError.error = osnovaError
            Timber.e(
                throwable,
                "OsnovaDisposable: onError, type: " + "IOException" + ", code: " +
                    resultError.error?.code + ", message: " + resultError.message
            )
            error = resultError
        }
        // Used for any other throwable and for HTTP errors whose body could not be read. For
        // example, an HttpException with a null error body ends up here with code -1 and the
        // exception's localizedMessage. That message may itself be null, in which case callers
        // show their default string or NetworkState.failed(null).
        if (error == null) {
            val resultError = OsnovaResultError()
            val osnovaError = OsnovaError()
            osnovaError.code = -1
            osnovaError.info = OsnovaErrorInfo()
            resultError.message = throwable.localizedMessage
            resultError.error = osnovaError
            Timber.e(
                throwable,
                "OsnovaDisposable: onError, type: " + type + ", code: " +
                    resultError.error?.code + ", message: " + resultError.message
            )
            error = resultError
        }
        return error
    }

    /**
     * Owns the load cycle: the trigger selects a repo observation, the initialized flag limits
     * fetching to the first emission of that observation, and fetch results are reported through
     * networkState.
     */
    inner class DataLoader(
        private val viewModelScope: CoroutineScope,
        private val subsitesRepo: SubsitesRepo,
        private val configuration: OsnovaConfiguration
    ) {
        /**
         * Reset on every trigger value. Example: the user id changes from 5 to 7, so the map
         * resets the flag and builds a new observation. Its first emission starts a fetch and sets
         * the flag. The rows written by that fetch emit again, but the flag is now set, so no
         * second fetch starts.
         */
        private var initialized = false
        private val trigger = MutableLiveData<Int>()
        /**
         * Nothing in the loader ever writes refreshState.
         */
        private val refreshState = MutableLiveData<NetworkState>()
        /**
         * Starts as running, so the state shows progress before the first emission or fetch
         * result.
         */
        private val networkState = MutableLiveData(NetworkState.running)

        private val result = trigger.map {
            initialized = false
            // listOfNotNull drops the company tag while company blogs are disabled, so those rows
            // are not observed.
            subsitesRepo.observeSubsitesByTags(
                listOfNotNull(
                    recommendedTag,
                    blogsTag,
                    sectionsTag,
                    if (configuration.isCompanyBlogsEnabled()) companyBlogsTag else null
                )
            ).distinctUntilChanged()
                .map {
                    // A non-empty cache reports success at once, before the fetch ends. An empty
                    // cache stays running until fetchDiscover posts its own result.
                    if (!initialized) {
                        if (it.isNotEmpty()) networkState.postValue(NetworkState.success)
                        fetchDiscover()
                    }
                    initialized = true
                    it
                }
                .let { items ->
                    DataLoaderData(items, refreshState, networkState)
                }
        }

        fun requestLoad(userId: Int): LiveData<DataLoaderData> {
            // postValue delivers the id later on the main thread, while the same result LiveData
            // is returned right away. Several posts before delivery leave only the last id.
            trigger.postValue(userId)
            return result
        }

        fun refresh() {
            fetchDiscover()
        }

        /**
         * Runs on the IO dispatcher. The delete and all the stores run inside one runInTransaction
         * call. The delete always covers all four tags, including the company tag while that
         * feature is disabled.
         */
        private fun fetchDiscover() {
            viewModelScope.launch(Dispatchers.IO) {
                try {
                    val discover = api.methodsV2.discover().result?.items

                    subsitesRepo.runInTransaction {
                        subsitesRepo.deleteSubsitesByTags(
                            listOf(recommendedTag, blogsTag, sectionsTag, companyBlogsTag)
                        )
                        // The forced list becomes the recommended section. A null response or null
                        // items list is passed on to the repo as null.
                        subsitesRepo.storeSubsitesV2(discover?.forced, false, recommendedTag)
                        // Blogs come from rating when it is non-empty, otherwise from blogs. In
                        // both cases rows already marked subscribed are dropped, while a null flag
                        // keeps the row. Example: rating is empty and blogs is [a subscribed, b
                        // null], so only b is stored.
                        subsitesRepo.storeSubsitesV2(
                            discover?.rating?.takeIf { it.isNotEmpty() }
                                ?.filter { it.isSubscribed != true }
                                ?: discover?.blogs?.filter { it.isSubscribed != true },
                            false,
                            blogsTag
                        )
                        subsitesRepo.storeSubsitesV2(discover?.sections, false, sectionsTag)
                        if (configuration.isCompanyBlogsEnabled()) {
                            subsitesRepo.storeSubsitesV2(discover?.companies, false, companyBlogsTag)
                        }
                    }

                    // Posted only after the whole transaction returns. Any throwable from the call
                    // or the repo becomes a failed state carrying the parsed message.
                    networkState.postValue(NetworkState.success)
                } catch (e: Throwable) {
                    val error = parseError(e)
                    networkState.postValue(NetworkState.failed(error.message))
                }
            }
        }
    }

    /**
     * Combines the observed rows with the two state LiveData. The values are passed positionally,
     * so argument order decides which field holds which state.
     */
    data class DataLoaderData(
        val subsites: LiveData<List<DBSubsite>>,
        val networkState: MutableLiveData<NetworkState>,
        val refreshState: MutableLiveData<NetworkState>
    )

    /**
     * Adds the screen-specific taps and the subscribe toggle to the base callback, so ItemsManager
     * can hand them to the view model.
     */
    abstract class ItemsManagerCustomCallback : OsnovaItemsManager.Callback {
        abstract fun onSubsiteClick(position: Int)
        abstract fun onLinkClick(tag: String?, type: OsnovaTextView.LinkType)
        abstract fun onSubscribeToggle(
            position: Int,
            tag: String,
            subscribe: Boolean,
            callback: (Boolean) -> Unit
        )
    }

    /**
     * Holds one item list per section. Each update replaces that section's list whole, and
     * contentItems joins them.
     */
    inner class ItemsManager(
        private val customCallback: ItemsManagerCustomCallback
    ) : OsnovaItemsManager(customCallback) {
        /**
         * Each section list is replaced whole by its update method and is left empty when that
         * section has no rows.
         */
        private var recommendedItems: MutableList<OsnovaListItem> = mutableListOf()
        private var blogsItems: MutableList<OsnovaListItem> = mutableListOf()
        private var sectionsItems: MutableList<OsnovaListItem> = mutableListOf()
        private var companyBlogsItems: MutableList<OsnovaListItem> = mutableListOf()
        /**
         * The one source that observeItems posts into. Each observeItems call returns a new
         * distinctUntilChanged view of it.
         */
        private val itemsLiveData = MutableLiveData<List<OsnovaListItem>>()
        val toastEvents = MutableLiveData<LiveDataEvent<Pair<Int, String>>>()

        private val sectionMoreListener = object : SectionMoreListItem.SectionMoreListener {
            override fun onSectionMore(sectionTag: String) {
                // Maps a section tag to its title resource. An unknown tag sends no event.
                val resId = when (sectionTag) {
                    recommendedTag -> R.string.recommended
                    blogsTag -> R.string.section_blogs
                    sectionsTag -> R.string.sections
                    companyBlogsTag -> R.string.company_blogs
                    else -> null
                }
                resId?.let {
                    (toastEvents).setEvent(it to sectionTag)
                }
            }
        }

        /**
         * Shared by the blogs, sections and company rows. It only forwards taps and toggles to the
         * view model callback.
         */
        private val subsiteItemListener = object : DiscoverySubsiteV2ListItem.Listener {
            override fun onItemClick(position: Int) {
                customCallback.onSubsiteClick(position)
            }

            override fun onSubscribeChanged(
                position: Int,
                tag: String,
                subscribe: Boolean,
                callback: (Boolean) -> Unit
            ) {
                customCallback.onSubscribeToggle(
                    position,
                    tag,
                    subscribe,
                    callback
                )
            }
        }

        /**
         * Used only by the recommended cards. Unlike the row listener, it also forwards link taps.
         */
        private val discoveryItemListener = object : DiscoveryRecommendListItem.Listener {
            override fun onLinkClick(tag: String?, type: OsnovaTextView.LinkType) {
                customCallback.onLinkClick(tag, type)
            }

            override fun onSubscribeChanged(
                position: Int,
                tag: String,
                subscribe: Boolean,
                callback: (Boolean) -> Unit
            ) {
                customCallback.onSubscribeToggle(
                    position,
                    tag,
                    subscribe,
                    callback
                )
            }

            override fun onItemClick(position: Int) {
                customCallback.onSubsiteClick(position)
            }
        }

        /**
         * Sections are joined in the order recommended, sections, blogs, companies, whatever order
         * they were updated in. The 24 spacer is added only when at least one section has items.
         * For example, with only blogs filled the result is the blogs items followed by the
         * spacer.
         */
        override val contentItems: List<OsnovaListItem> get() {
            val list = mutableListOf<OsnovaListItem>()
            list.addAll(recommendedItems)
            list.addAll(sectionsItems)
            list.addAll(blogsItems)
            list.addAll(companyBlogsItems)
            if (list.isNotEmpty()) list.add(
                SpaceListItem(SpaceListItem.Data(24))
            )
            return list
        }

        fun observeItems(): LiveData<List<OsnovaListItem>> {
            // getItems() comes from OsnovaItemsManager, and its result is posted asynchronously,
            // so the new list arrives after this call returns.
            itemsLiveData.postValue(getItems())
            return itemsLiveData.distinctUntilChanged()
        }

        /**
         * Builds a 28 spacer, the header, a 4 spacer, then a horizontal list whose pages each
         * merge up to three rows, and ends with a "more" link. Example: 7 subsites are chunked
         * into 3, 3 and 1, giving pages of 5, 5 and 1 items (rows plus dividers). No rows means an
         * empty list.
         */
        fun updateBlogs(subsites: List<DBSubsite>) {
            blogsItems = mutableListOf<OsnovaListItem>().apply {
                if (subsites.isNotEmpty()) {
                    add(SpaceListItem(SpaceListItem.Data(28)))
                    add(DiscoverySectionHeaderListItem(R.string.section_blogs))
                    add(SpaceListItem(SpaceListItem.Data(4)))

                    val listItems = subsites
                        .chunked(3)
                        .map { smallSubsites ->
                            mutableListOf<OsnovaListItem>().apply {
                                smallSubsites.forEachIndexed { index, subsite ->
                                    add(
                                        DiscoverySubsiteV2ListItem(
                                            subsiteId = subsite.id,
                                            tag = subsite.inAppTagName,
                                            title = subsite.name,
                                            subscriberCount = subsite.counters?.subscribers ?: 0,
                                            imagePath = subsite.avatarUrl,
                                            subscribed = subsite.isSubscribed == true,
                                            subscribeButtonVisible = true,
                                            listener = subsiteItemListener
                                        )
                                    )
                                    // Dividers go only between rows, so a page of n rows holds n-1
                                    // dividers.
                                    if (index < smallSubsites.size - 1) {
                                        add(DividerListItem(68))
                                    }
                                }
                            }
                        }
                        .map { items ->
                            MergeListItem(items, true)
                        }
                    add(
                        DiscoveryHorizontalListListItem(
                            2,
                            listItems,
                            8
                        )
                    )
                    add(SectionMoreListItem(blogsTag).apply { listener = sectionMoreListener })
                }
            }
        }

        /**
         * Built the same way as the blogs section, with the company header and tag and an extra
         * half-margin spacer before the "more" link.
         */
        fun updateCompanyBlogs(subsites: List<DBSubsite>) {
            companyBlogsItems = mutableListOf<OsnovaListItem>().apply {
                if (subsites.isNotEmpty()) {
                    add(SpaceListItem(SpaceListItem.Data(28)))
                    add(DiscoverySectionHeaderListItem(R.string.company_blogs))
                    add(SpaceListItem(SpaceListItem.Data(4)))

                    val listItems = subsites
                        .chunked(3)
                        .map { smallSubsites ->
                            mutableListOf<OsnovaListItem>().apply {
                                smallSubsites.forEachIndexed { index, subsite ->
                                    add(
                                        DiscoverySubsiteV2ListItem(
                                            subsiteId = subsite.id,
                                            tag = subsite.inAppTagName,
                                            title = subsite.name,
                                            subscriberCount = subsite.counters?.subscribers ?: 0,
                                            imagePath = subsite.avatarUrl,
                                            subscribed = subsite.isSubscribed == true,
                                            subscribeButtonVisible = true,
                                            listener = subsiteItemListener
                                        )
                                    )
                                    if (index < smallSubsites.size - 1) {
                                        add(DividerListItem(68))
                                    }
                                }
                            }
                        }
                        .map { items ->
                            MergeListItem(items, true)
                        }
                    add(
                        DiscoveryHorizontalListListItem(
                            4,
                            listItems,
                            8
                        )
                    )
                    add(SpaceListItem(SpaceListItem.Data(heightRes = R.dimen.app_margin_half)))
                    add(SectionMoreListItem(companyBlogsTag).apply { listener = sectionMoreListener })
                }
            }
        }

        /**
         * Puts one card per subsite into a single horizontal list, with no chunking or dividers.
         * Each card uses the recommend listener, so its link taps reach the view model too.
         */
        fun updateRecommended(subsites: List<DBSubsite>) {
            recommendedItems = mutableListOf<OsnovaListItem>().apply {
                if (subsites.isNotEmpty()) {
                    add(SpaceListItem(SpaceListItem.Data(10)))
                    add(DiscoverySectionHeaderListItem(R.string.recommended))
                    add(SpaceListItem(SpaceListItem.Data(heightRes = R.dimen.app_margin)))

                    add(
                        DiscoveryHorizontalListListItem(
                            1,
                            subsites.map { subsite ->
                                DiscoveryRecommendListItem(
                                    subsiteId = subsite.id,
                                    tag = subsite.inAppTagName,
                                    name = subsite.name,
                                    description = subsite.description,
                                    subscribers = subsite.counters?.subscribers ?: 0,
                                    avatarUrl = subsite.avatarUrl,
                                    bannerUrl = subsite.cover,
                                    isSubscribed = subsite.isSubscribed == true
                                ).apply {
                                    listener = discoveryItemListener
                                }
                            }
                        )
                    )
                    add(SpaceListItem(SpaceListItem.Data(heightRes = R.dimen.app_margin_half)))
                    add(SectionMoreListItem(recommendedTag).apply { listener = sectionMoreListener })
                }
            }
        }

        /**
         * Built the same way as the blogs section, using the sections header and tag.
         */
        fun updateSections(subsites: List<DBSubsite>) {
            sectionsItems = mutableListOf<OsnovaListItem>().apply {
                if (subsites.isNotEmpty()) {
                    add(SpaceListItem(SpaceListItem.Data(28)))
                    add(DiscoverySectionHeaderListItem(R.string.sections))
                    add(SpaceListItem(SpaceListItem.Data(4)))

                    val listItems = subsites
                        .chunked(3)
                        .map { smallSubsites ->
                            mutableListOf<OsnovaListItem>().apply {
                                smallSubsites.forEachIndexed { index, subsite ->
                                    add(
                                        DiscoverySubsiteV2ListItem(
                                            subsiteId = subsite.id,
                                            tag = subsite.inAppTagName,
                                            title = subsite.name,
                                            subscriberCount = subsite.counters?.subscribers ?: 0,
                                            imagePath = subsite.avatarUrl,
                                            subscribed = subsite.isSubscribed == true,
                                            subscribeButtonVisible = true,
                                            listener = subsiteItemListener
                                        )
                                    )
                                    if (index < smallSubsites.size - 1) {
                                        add(DividerListItem(68))
                                    }
                                }
                            }
                        }
                        .map { items ->
                            MergeListItem(items, true)
                        }

                    add(
                        DiscoveryHorizontalListListItem(
                            3,
                            listItems,
                            8
                        )
                    )
                    add(SectionMoreListItem(sectionsTag).apply { listener = sectionMoreListener })
                }
            }
        }
    }

    /**
     * running and success are shared single instances, while failed builds a new one each time.
     * Equality compares status and message, so two failures with the same message are equal and
     * two with different messages are not. The message is private and shows only through toString.
     */
    class NetworkState(val status: Status, private val message: String? = null) {
        companion object {
            private val runningState = NetworkState(status = Status.RUNNING)
            private val successState = NetworkState(status = Status.SUCCESS)

            val running get() = runningState
            val success get() = successState

            fun failed(message: String?) = NetworkState(
                status = Status.FAILED,
                message = message
            )
        }

        enum class Status { RUNNING, SUCCESS, FAILED }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is NetworkState) return false
            if (status != other.status) return false
            if (message != other.message) return false
            return true
        }

        override fun hashCode(): Int {
            var result = status.hashCode()
            // Uses 0 for a null message, which keeps hashCode consistent with equals.
            result = 31 * result + (message?.hashCode() ?: 0)
            return result
        }

        override fun toString() = "NetworkState(status=$status, msg=$message)"
    }
}
