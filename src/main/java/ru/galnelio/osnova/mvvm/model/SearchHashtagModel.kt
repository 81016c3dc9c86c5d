/*
 * Backs a screen that searches entries by a hashtag query, pages the results into feed list items
 * and handles entry actions such as reposts, pins, reports, bans and unpublishing. A search runs
 * SearchEntries on the IO dispatcher, then back on the main thread chooses between the item list
 * and an empty-state message and publishes it through the inherited listItems value.
 * ItemsManager.setEntries turns EntryPojoMini lists into spacer, title, header, content and footer
 * items. queryLive and pageLive keep the last accepted request, so loadMore and reload can repeat
 * or advance it, and the retry callback of itemsManager calls reload. Failures from the action
 * methods go through emitError, which shows a toast on toastFlow.
 */
package ru.galnelio.osnova.mvvm.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import java.io.IOException
import java.net.UnknownHostException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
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
import ru.galnelio.osnova.db.pojo.EntryPOJO
import ru.galnelio.osnova.db.pojo.EntryPojoMini
import ru.galnelio.osnova.entry.EntryUseCase
import ru.galnelio.osnova.ktx.postEvent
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
import ru.galnelio.osnova.view.listitem.DiscoveryTitleListItem
import ru.galnelio.osnova.view.listitem.EntryFeedContentListItem
import ru.galnelio.osnova.view.listitem.EntryFeedFooterListItem
import ru.galnelio.osnova.view.listitem.EntryFeedHeaderListItem
import ru.galnelio.osnova.view.listitem.SpaceListItem
import ru.galnelio.osnova.view.widget.EntryTopView
import ru.galnelio.osnova.view.widget.notification.InAppToastView

import timber.log.Timber

import ru.elbevik.app.torravo.R

/**
 * The three assisted parameters (query, screens, tag) come from Factory.create at the call site;
 * all other constructor parameters are supplied by injection.
 */
class SearchHashtagModel @AssistedInject constructor(
    @Assisted("query") private val query: String,
    @Assisted internal val screens: List<String>,
    @Assisted("tag") private val viewModelTag: String,
    internal val entriesRepo: EntriesRepo,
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
    internal val entryEtcControlsUseCase: EntryEtcControlsUseCase,
    internal val auth: Auth,
    private val gson: Gson,
    internal val api: API
) : BaseViewModel() {

    @AssistedFactory
    interface Factory {
        fun create(@Assisted("query") query: String, screens: List<String>, @Assisted("tag") tag: String): SearchHashtagModel
    }

    /**
     * Computed once at construction from the assisted tag through RepoTags.searchEntriesQuery.
     */
    internal val tags = Tags(viewModelTag)

    /**
     * Only search's failure handler looks at this type: on a page after the first it selects
     * footer type 3 instead of the generic type 2.
     */
    internal class NoContentException(message: String) : Exception(message)

    /**
     * Holds the initial query, which init passes to the first search call.
     */
    var currentQuery = query
    internal var currentPage = 0

    /**
     * search updates queryLive and pageLive only after it accepts a request, that is a non-empty
     * query and a non-null page, so loadMore and reload always start from the last accepted
     * request.
     */
    val queryLive = MutableLiveData<String>()

    private val pageLive = MutableLiveData<Int>()

    /**
     * Set to true in init and to false as soon as search accepts a request; an empty initial query
     * leaves it true.
     */
    val loadingLive = MutableLiveData<Boolean>()
    /**
     * Emits the entry id from repostClick when repostSubsitesUseCase returns no subsite id.
     */
    val clickFlow = MutableSharedFlow<Int>()

    val banResultEvent = MutableLiveData<LiveDataEvent<Int>>()
    val titleEvent = MutableLiveData<LiveDataEvent<String>>()
    val messageEvent = MutableLiveData<LiveDataEvent<String>>()

    val repostCreatedEvent = MutableLiveData<LiveDataEvent<Any>>()
    val repostRemovedEvent = MutableLiveData<LiveDataEvent<Any>>()

    val toastFlow = MutableSharedFlow<InAppToastView.Data>()

    interface CustomCallback : OsnovaItemsManager.Callback

    internal inner class ItemsManager(customCallback: CustomCallback) :
        OsnovaItemsManager(customCallback) {
        /**
         * Backing list for contentItems; setEntries replaces it entirely instead of appending.
         */
        private val items = mutableListOf<OsnovaListItem>()
        /**
         * A single listener is shared by every header, content and footer item this manager
         * creates.
         */
        private val entryListener = SearchHashtagEntryListener(this@SearchHashtagModel)

        override val contentItems: List<OsnovaListItem>
            get() {
            return items
        }

        /**
         * Counts list items, not entries: two entries give 1 spacer + 1 title + 3×2 = 8 items.
         * search only tests whether it is above zero.
         */
        val count: Int
            get() = items.size

        fun setEntries(items: List<EntryPojoMini>) {
            // Clearing first means each call replaces the previous items; an empty input leaves
            // the list empty, so count becomes 0 and search shows the empty state.
            this.items.clear()
            if (items.isNotEmpty()) {
                // The spacer and the title are added only when there is at least one entry.
                this.items.add(
                    SpaceListItem(
                        SpaceListItem.Data(
                            10,
                            R.color.osnova_theme_skins_ItemsBackground
                        )
                    )
                )
                this.items.add(DiscoveryTitleListItem(R.string.entries))
                // Every entry adds exactly three items in fixed order (header, content, footer),
                // all using the Discovery screen.
                items.forEach {
                    val screen = EntryTopView.EntryScreen.Discovery
                    this.items.addAll(
                        listOf(
                            EntryFeedHeaderListItem(it, screen, listener = entryListener),
                            EntryFeedContentListItem(
                                it,
                                screen,
                                gson = gson,
                                listener = entryListener,
                                auth = auth
                            ),
                            EntryFeedFooterListItem(it, screen, entryListener)
                        )
                    )
                }
            }
        }
    }

    /**
     * A retry from the list repeats the last accepted query and page through reload.
     */
    internal val itemsManager = ItemsManager(object : CustomCallback {
        override fun onRetry() {
            this@SearchHashtagModel.reload()
        }
    })

    /**
     * Removes any shown message, sets footer type 3 and publishes the resulting items.
     */
    private fun showLoadingItems() {
        itemsManager.clearMessage()
        itemsManager.setFooterType(3)
        listItems.value = itemsManager.getItems()
    }

    /**
     * pageLive and loadingLive are set before the two requests start. refresh(20) and search both
     * launch coroutines, so the two loads can overlap; search sets its live values synchronously
     * before launching its own coroutine.
     */
    init {
        pageLive.value = 0
        loadingLive.value = true

        refresh(20)
        search(currentQuery, 0)
    }

    /**
     * On success the list is refreshed and the event carries either a string resource id, when the
     * repost went to the user's own blog, or the subsite name, which is why the event type is Any.
     */
    private fun createRepost(entryId: Int, subsiteId: Int) = viewModelScope.launch {
        val action = RepostUseCase.Params.Action.CREATE
        repostUseCase(RepostUseCase.Params(entryId, subsiteId, action)).also { result ->
            when (result) {
                is Either.Success -> {
                    val repost = result.value
                    refresh()
                    repostCreatedEvent.postEvent(
                        if (repost.isRepostCreatedInBlog(auth.subsite?.name))
                            R.string.repost_blog_created else repost.subsiteName
                    )
                }
                is Either.Failure -> emitError(result.exception)
            }
        }
    }

    /**
     * Mirrors createRepost for removal, using isRepostRemovedFromBlog to choose between the
     * resource id and the subsite name.
     */
    private fun removeRepost(entryId: Int, subsiteId: Int) = viewModelScope.launch {
        val action = RepostUseCase.Params.Action.REMOVE
        repostUseCase(RepostUseCase.Params(entryId, subsiteId, action)).also { result ->
            when (result) {
                is Either.Success -> {
                    val repost = result.value
                    refresh()
                    repostRemovedEvent.postEvent(
                        if (repost.isRepostRemovedFromBlog(auth.subsite?.name))
                            R.string.repost_blog_removed else repost.subsiteName
                    )
                }
                is Either.Failure -> emitError(result.exception)
            }
        }
    }

    /**
     * RefreshEntries runs on IO, then on Main the items are republished. A failure is only logged
     * and leaves listItems unchanged. init passes 20 as pageCount, while reposts use the default
     * 0.
     */
    fun refresh(pageCount: Int = 0) = viewModelScope.launch(Dispatchers.Main) {
        runCatching {
            withContext(Dispatchers.IO) {
                RefreshEntries(this@SearchHashtagModel, pageCount).refresh()
            }
            listItems.value = itemsManager.getItems()
        }.onFailure {
            Timber.e(it)
        }
    }

    /**
     * Shows the message pair in the list, sets footer type 0 and publishes the items.
     */
    private fun setEmptyState(stringId: Int, infoStringId: Int) {
        itemsManager.showMessage(stringId, infoStringId)
        itemsManager.setFooterType(0)
        listItems.value = itemsManager.getItems()
    }

    fun banInSubsite(
        subsiteId: Int,
        userId: Int,
        days: Int,
        reason: String,
        action: String
    ) = viewModelScope.launch {
        // On success the ban length in days is posted; on failure the exception goes to emitError.
        banInSubsiteUseCase(BanInSubsiteUseCase.Params(subsiteId, userId, days, reason, action)).also { result ->
            when (result) {
                is Either.Success -> banResultEvent.postEvent(days)
                is Either.Failure -> emitError(result.exception)
            }
        }
    }

    /**
     * Runs entirely on IO, including emitError's toast emission; a successful pin produces no
     * event.
     */
    fun pinEntry(entryId: Int, subsiteId: Int, pin: Boolean) =
        viewModelScope.launch(Dispatchers.IO) {
            runCatching {
                entryUseCase.pin(entryId, subsiteId, pin)
            }.onFailure {
                emitError(it)
            }
        }

    fun reportEntry(entryId: Int, reason: Int) =
        viewModelScope.launch(Dispatchers.IO) {
            runCatching {
                entryUseCase.report(entryId, reason)
                // The success toast is emitted only after report returns without throwing.
                toastFlow.emit(
                    InAppToastView.Data(
                        R.string.message_spam_notify_success,
                        R.drawable.osnova_theme_ic_flag_outline
                    )
                )
            }.onFailure {
                emitError(it)
            }
        }

    /**
     * remove set to true removes the repost; false creates it.
     */
    fun toggleRepost(entryId: Int, subsiteId: Int, remove: Boolean) {
        if (remove) {
            removeRepost(entryId, subsiteId)
        } else {
            createRepost(entryId, subsiteId)
        }
    }

    fun repostClick(entryId: Int) = viewModelScope.launch {
        repostSubsitesUseCase(entryId).also { result ->
            when (result) {
                is Either.Success -> result.value.let { pair ->
                    pair.first?.let { subsiteId -> toggleRepost(entryId, subsiteId, pair.second!!) }
                        ?: clickFlow.emit(entryId)
                }
                is Either.Failure -> emitError(result.exception)
            }
        }
    }

    /**
     * A successful unpublish shows a toast and does not refresh the list.
     */
    fun unpublishEntry(entryId: Int, reason: String, subsiteId: Int) = viewModelScope.launch {
        entryUnpublishUseCase(EntryUnpublishUseCase.Params(entryId, reason, subsiteId)).also { result ->
            when (result) {
                is Either.Success -> toastFlow.emit(
                    InAppToastView.Data(R.string.message_success_unpublish)
                )
                is Either.Failure -> emitError(result.exception)
            }
        }
    }

    /**
     * FindEntry loads on IO, and the callback runs on Main only when the result is non-null.
     */
    fun findEntry(id: Int, entryTag: String, function: (entry: EntryPOJO) -> Unit) {
        viewModelScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.IO) {
                FindEntry(this@SearchHashtagModel, id, entryTag).load()
            }?.run { function(this) }
        }
    }

    fun search(query: String?, page: Int?) {
        // A null or empty query, or a null page, is ignored with no state change, so loadMore and
        // reload need no checks of their own.
        if (!query.isNullOrEmpty() && page != null) {
            loadingLive.value = false
            queryLive.value = query
            pageLive.value = page
            // booleanState, inherited from BaseViewModel, is true only while the first page loads;
            // both outcomes set it back to false.
            booleanState.value = page == 0

            // For pages after the first, the current items stay visible with footer type 2 while
            // the request runs.
            if (page > 0) {
                itemsManager.setFooterType(2)
                listItems.value = itemsManager.getItems()
            }

            viewModelScope.launch(Dispatchers.Main) {
                runCatching {
                    withContext(Dispatchers.IO) {
                        SearchEntries(this@SearchHashtagModel, query, page).search()
                    }

                    // The result is judged by the manager's item count after SearchEntries
                    // returns: any items show the list, and zero shows the nothing-found message.
                    if (itemsManager.count > 0) {
                        showLoadingItems()
                        listItems.value = itemsManager.getItems()

                    } else {
                        setEmptyState(R.string.message_nothing_found,
                            R.string.message_nothing_found_info)
                    }

                    booleanState.value = false
                }.onFailure {e->
                    if (page != 0) {
                        when(e) {
                            is NoContentException -> {
                                itemsManager.setFooterType(3)
                            }
                            is UnknownHostException -> {
                                itemsManager.setFooterType(1)
                            }
                            else -> {
                                itemsManager.setFooterType(2)
                            }
                        }
                        listItems.value = itemsManager.getItems()

                    } else {
                        setEmptyState(
                            R.string.message_nothing_found,
                            R.string.message_nothing_found_info
                        )
                    }

                    booleanState.value = false
                }
            }
        }
    }

    fun loadMore() {
        // Advances from the stored page, so after page 2 it requests page 3. A null page does
        // nothing, and a null query is passed on and then rejected by search.
        queryLive.value.let { query -> pageLive.value?.let { page -> search(query, page + 1) } }
    }

    fun reload() {
        // Repeats the same page rather than the next one, which is what the list's retry callback
        // needs.
        search(queryLive.value, pageLive.value)
    }

    class Tags(viewModelTag: String) {
        val tag: String = RepoTags.searchEntriesQuery(viewModelTag)
    }

    // Turns a failure into an OsnovaResultError and shows its message as a toast.
    private suspend fun emitError(e: Throwable) {
        // Starts as "Unknown". The HTTP branch replaces it with the request URL only if parsing
        // reaches that line, and the IOException branch sets its own label.
        var type = "Unknown"
        val resultError = when (e) {
            is HttpException -> {
                var httpError: OsnovaResultError? = null
                try {
                    val response = e.response()
                    // A new Gson with default-0 numeric adapters and a new Retrofit instance are
                    // built on every HTTP error, only to obtain a converter that parses the error
                    // body as OsnovaResultError.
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
                        arrayOfNulls(0),
                        Retrofit.Builder().baseUrl("https://test.com").build()
                    ) as Converter<ResponseBody, *>
                    // A missing error body leaves httpError null, so the generic fallback below is
                    // used.
                    httpError = response?.errorBody()?.let { converter.convert(it) as OsnovaResultError }
                    type = "HttpException: ${response?.raw()?.request?.url}"
                } catch (ex: Exception) {
                    Timber.d(ex)
                }
                httpError
            }
            is IOException -> {
                type = "IOException"
                // Network I/O errors get code -1 and a fixed message, and are logged here rather
                // than by the fallback's log call.
                OsnovaResultError().apply {
                    error = OsnovaError().apply {
                        code = -1
                        info = OsnovaErrorInfo()
                    }
                    message = "Ошибка при получении данных"
                }.also {
                    Timber.e(e, "OsnovaDisposable: onError, type: IOException, code: ${it.error?.code}, message: ${it.message}")
                }
            }
            else -> null
        } ?: OsnovaResultError().apply {
            // The elvis binds looser than .apply and .also, so this object and its log call are
            // used only when the when yields null: errors that are neither HTTP nor I/O, or HTTP
            // errors whose body could not be parsed.
            error = OsnovaError().apply {
                code = -1
                info = OsnovaErrorInfo()
            }
            message = e.localizedMessage
        }.also {
            Timber.e(e, "OsnovaDisposable: onError, type: $type, code: ${it.error?.code}, message: ${it.message}")
        }

        // A null message, for example from an exception without a localized message, falls back to
        // the error_while_request string resource.
        toastFlow.emit(InAppToastView.Data(resultError.message ?: R.string.error_while_request))
    }
}
