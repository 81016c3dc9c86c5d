/*
 * Keeps an event list for the screen: events are fetched from the API, stored in EventsRepo under
 * one repo tag, read back and turned into list items by the inner ItemsManager, which posts them
 * to listItems. loadEvents(true) fetches a first page and replaces the stored events, while
 * loadEvents(false) fetches the next page by offset and adds to them; refresh only rereads what is
 * stored. loadFilters fetches the specializations and sizes selectedFilters to match, and
 * loadEvents turns that selection into a comma-separated id list. When a favorite toggle fails, an
 * error is posted and the list is rebuilt from the repo.
 */
package ru.galnelio.osnova.mvvm.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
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
import ru.galnelio.osnova.db.entities.DBEvent
import ru.galnelio.osnova.ktx.postEvent
import ru.galnelio.osnova.livedata.LiveDataEvent
import ru.galnelio.osnova.modules.auth.Auth
import ru.galnelio.osnova.mvvm.BaseViewModel
import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.sdk.enums.FaveType
import ru.galnelio.osnova.sdk.gson.DoubleDefault0Adapter
import ru.galnelio.osnova.sdk.gson.IntegerDefault0Adapter
import ru.galnelio.osnova.sdk.gson.LongDefault0Adapter
import ru.galnelio.osnova.sdk.gson.OsnovaErrorInfoAdapter
import ru.galnelio.osnova.sdk.gson.StringAdapter
import ru.galnelio.osnova.sdk.model.EventFilters
import ru.galnelio.osnova.sdk.model.OsnovaError
import ru.galnelio.osnova.sdk.model.OsnovaErrorInfo
import ru.galnelio.osnova.sdk.model.OsnovaResultError
import ru.galnelio.osnova.sdk.model.results.EventResult
import ru.galnelio.osnova.storage.EventsRepo
import ru.galnelio.osnova.storage.RepoTags
import ru.galnelio.osnova.usecase.FaveUseCase
import ru.galnelio.osnova.view.listitem.EventListItem
import ru.galnelio.osnova.view.listitem.MessageListItem
import ru.elbevik.app.torravo.R
import timber.log.Timber

@HiltViewModel
class EventsModel @Inject constructor(
    private val eventsRepo: EventsRepo,
    private val faveUseCase: FaveUseCase,
    private val api: API,
    private val auth: Auth
) : BaseViewModel() {

    /**
     * Sent as-is with the first-page request and as lastId ?: 0 with the next-page request;
     * reset() sets it back to null.
     */
    var lastId: Long? = null
    /**
     * Paging cursor for eventsMore, taken from lastId of the most recent non-empty page; while
     * still null it is sent as 0.
     */
    private var offset: Int? = null
    /**
     * Result of loadFilters; position i of its specializations matches position i of
     * selectedFilters.
     */
    var filters: EventFilters? = null

    /**
     * Every repo read, save and delete in this model uses this one tag.
     */
    private val repoTag = RepoTags.events()

    /**
     * Retry reloads with clearRepo false, so retrying asks for the next page and keeps the stored
     * events.
     */
    private val itemsManager = ItemsManager()
    inner class ItemsManager : OsnovaItemsManager(object : OsnovaItemsManager.Callback {
        override fun onRetry() {
            loadEvents(false)
        }
    }) {

        private val filterItems = arrayListOf<OsnovaListItem>()
        private val eventItems = arrayListOf<OsnovaListItem>()

        // Shared by every EventListItem; it forwards clicks and auth changes to LiveData and
        // handles favorite toggles.
        private val eventListener = object : EventListItem.Listener {
            override fun onEventClick(event: Int?) {
                eventClickLiveData.postEvent(event)
            }

            // Runs in viewModelScope and returns the Job. Success does nothing more. Failure
            // builds an OsnovaResultError: a fixed message for IOException, the parsed error body
            // for HttpException, and the exception's localizedMessage for any other error.
            override fun changeFavoriteState(id: Int, isFaved: Boolean): Job = viewModelScope.launch {
                val result = faveUseCase(
                    FaveUseCase.Params(FaveType.ENTRY, id, isFaved, "event"))
                try {
                    when (result) {
                        is Either.Success -> Unit
                        is Either.Failure -> {
                            val error = result.exception
                            var errorInfo = "Unknown"
                            var data: OsnovaResultError? = null

                            when (error) {
                                is IOException -> {
                                    errorInfo = "IOException"

                                    data = OsnovaResultError().apply {
                                        message = "Ошибка при получении данных"
                                        this.error = OsnovaError().apply {
                                            code = -1
                                            this.info = OsnovaErrorInfo()
                                        }
                                    }
                                    Timber.e(error, "OsnovaDisposable: onError, type: $errorInfo, code: ${data.error?.code}, message: ${data.message}")
                                }
                                is HttpException -> {
                                    try {
                                        val response = error.response()
                                        // Registers the adapters for both boxed and primitive Int,
                                        // Long and Double. IDENTITY naming means JSON keys must
                                        // match field names exactly.
                                        val gson = GsonBuilder()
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
                                        // responseBodyConverter needs a Retrofit instance as an
                                        // argument; this one is built only for that call and sends
                                        // no request.
                                        val converter = GsonConverterFactory.create(gson).responseBodyConverter(
                                            OsnovaResultError::class.java,
                                            arrayOf(),
                                            Retrofit.Builder().baseUrl("https://test.com").build()
                                        ) as Converter<ResponseBody, *>
                                        // A missing error body leaves data null, so the fallback
                                        // below is used.
                                        data = response?.errorBody()?.let { converter.convert(it) as OsnovaResultError }
                                        errorInfo = "HttpException: ${response?.raw()?.request?.url}"
                                    } catch (e: Exception) {
                                        // If parsing throws, data stays null and the fallback
                                        // message applies.
                                        Timber.d(e)
                                    }
                                }
                            }

                            // Elvis binds looser than .also, so the fallback object is built and
                            // logged only when data is null. The IOException branch has already
                            // logged its own error.
                            val finalError = data ?: OsnovaResultError().apply {
                                message = error.localizedMessage
                                this.error = OsnovaError().apply {
                                    code = -1
                                    this.info = OsnovaErrorInfo()
                                }
                            }.also {
                                Timber.e(error, "OsnovaDisposable: onError, type: $errorInfo, code: ${it.error?.code}, message: ${it.message}")
                            }

                            // Observers receive either a String message or, when it is null, a
                            // string resource id, which is why onRequestError carries Any.
                            onRequestError.postEvent(finalError.message ?: R.string.error_while_request)
                            // Rebuilds the items from the stored events with no limit argument, so
                            // the list is redrawn from the repo after the failed toggle.
                            refresh()
                        }
                    }
                } catch (e: Exception) {
                    Either.Failure(e)
                }
            }

            override fun onAuthChanged() { authRequiredLiveData.postEvent(true) }
        }

        // Filter items always come before event items.
        override val contentItems: List<OsnovaListItem>
            get() = filterItems + eventItems

        fun setFilterItems(items: List<OsnovaListItem>) {
            filterItems.apply { clear(); addAll(items) }
        }

        // Non-empty input gives one EventListItem per event. Empty input gives a single "nothing
        // found" message when showEmptyMessage is true, and no items when it is false.
        fun setEventItems(
                items: List<DBEvent>,
                showEmptyMessage: Boolean = true
        ) {
            eventItems.clear()

            when {
                items.isNotEmpty() -> items.forEach {
                    eventItems += EventListItem(it, eventListener, auth)
                }
                showEmptyMessage -> {
                    eventItems += MessageListItem(
                        MessageListItem.Data(
                            R.string.message_nothing_found,
                            R.string.message_nothing_found_info
                        )
                    )
                }
            }
        }
    }

    /**
     * One flag per specialization. It stays empty until loadFilters or reset sizes it.
     */
    var selectedFilters = booleanArrayOf()
    val filtersLiveData = MutableLiveData<LiveDataEvent<EventFilters>>()
    val eventClickLiveData = MutableLiveData<LiveDataEvent<Int>>()
    val refreshingLiveData = MutableLiveData<LiveDataEvent<Boolean>>()
    val loadedLiveData = MutableLiveData<LiveDataEvent<Boolean>>()
    val authRequiredLiveData = MutableLiveData<LiveDataEvent<Boolean>>()
    val onRequestError = MutableLiveData<LiveDataEvent<Any>>()

    /**
     * Fills the list from stored events, passing limit 20, before any network request.
     */
    init { refresh(20) }

    fun loadFilters() = viewModelScope.launch(Dispatchers.Main) {
        try {
            val result = api.methods.eventFilters().result
            filters = withContext(Dispatchers.IO) { result }
            // A new filter list clears earlier choices: every flag starts false, and the count is
            // 0 if there are no specializations.
            selectedFilters = BooleanArray(filters?.specializations?.size ?: 0)
            filtersLiveData.postEvent(filters)
        } catch (e: Throwable) { Timber.e(e) }
    }

    /**
     * clearRepo true means a first-page reload that replaces stored events; false means the next
     * page is added to them.
     */
    fun loadEvents(clearRepo: Boolean) {
        viewModelScope.launch(Dispatchers.Main) {
            try {
                if (clearRepo) {
                    refreshingLiveData.postEvent(true)
                } else {
                    // Footer type 2 is set and posted before the request; type 3 is set after a
                    // successful load.
                    itemsManager.setFooterType(2)
                    listItems.postValue(itemsManager.getItems())
                }

                val events = withContext(Dispatchers.IO) {
                    var eventResult: EventResult? = null
                    // Example: ids [5, 8, 9] with selection [true, false, true] map to [5, -1, 9],
                    // giving "5,9". If filters is null, every entry maps to null and is dropped.
                    val specializationIds = selectedFilters
                            .mapIndexed { index, b -> if (b) filters?.specializations?.get(index)?.id else -1L }
                            .filter { it != -1L }.filterNotNull().joinToString(",")
                    if (clearRepo) {
                        eventResult = api.methodsV2.events(lastId, specializationIds).result
                    } else {
                        eventResult = api.methodsV2.eventsMore(offset ?: 0, lastId ?: 0, specializationIds).result
                    }
                    // Deletion happens only after the request returns, so a failed request leaves
                    // stored events in place. It happens even when the result is null or empty.
                    if (clearRepo) eventsRepo.deleteEvents(repoTag)

                    // An empty page leaves offset unchanged, so the next eventsMore call repeats
                    // the same cursor.
                    eventResult?.let {
                        if (it.items.isNotEmpty()) {
                            eventsRepo.saveEvents(it.items, repoTag)
                            offset = it.lastId
                        }
                    }
                    // Returns all stored events, so the list shows every page gathered since the
                    // last clear, not only the newest one.
                    eventsRepo.getEvents(repoTag)
                }
                itemsManager.setEventItems(events)
                itemsManager.setFooterType(3)

                loadedLiveData.postEvent(true)
                refreshingLiveData.postEvent(false)
                listItems.postValue(itemsManager.getItems())
            } catch (e: Throwable) {
                refreshingLiveData.postEvent(false)
            }
        }
    }

    /**
     * limit is passed straight to the repo; init passes 20 and the other callers use the default
     * 0.
     */
    fun refresh(limit: Int = 0) = viewModelScope.launch(Dispatchers.Main) {
        try {
            val events = eventsRepo.getEvents(repoTag, limit)
            withContext(Dispatchers.IO) { events }.let {
                itemsManager.setEventItems(it, false)
                listItems.postValue(itemsManager.getItems())
            }
        } catch (e: Throwable) { Timber.e(e) }
    }

    /**
     * Leaves offset, filters and stored events untouched. Only lastId and the selection are reset,
     * with every flag set to false.
     */
    fun reset() {
        lastId = null
        selectedFilters = BooleanArray(filters?.specializations?.size ?: 0)
    }

    /**
     * Replaces the header filter items and republishes them together with the current event items.
     */
    fun setListItems(filters: List<OsnovaListItem>) {
        itemsManager.setFilterItems(filters)
        listItems.postValue(itemsManager.getItems())
    }
}
