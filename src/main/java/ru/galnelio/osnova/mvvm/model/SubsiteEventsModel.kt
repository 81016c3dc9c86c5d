/*
 * A view model for a subsite's event feed. It fetches pages of events from the API on the IO
 * dispatcher, stores them in EventsRepo under a per-subsite tag, reads the whole stored set back,
 * and rebuilds the inner ItemsManager's list from it. init shows whatever is already stored,
 * loading(true) clears and refetches, and loading(false) appends the next page using lastId as the
 * cursor. Favorite toggles on list items go through faveUseCase. A failed toggle is mapped to an
 * error whose text goes to toastFlow, and both outcomes re-read the store through refresh.
 */
package ru.galnelio.osnova.mvvm.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.galnelio.osnova.Either
import ru.galnelio.osnova.adapter.OsnovaItemsManager
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.db.entities.DBEvent
import ru.galnelio.osnova.ktx.setLiveValue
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
import ru.galnelio.osnova.sdk.model.OsnovaError
import ru.galnelio.osnova.sdk.model.OsnovaErrorInfo
import ru.galnelio.osnova.sdk.model.OsnovaResultError
import ru.galnelio.osnova.storage.EventsRepo
import ru.galnelio.osnova.storage.RepoTags
import ru.galnelio.osnova.usecase.FaveUseCase
import ru.galnelio.osnova.view.listitem.EventListItem
import ru.galnelio.osnova.view.listitem.MessageListItem
import ru.galnelio.osnova.view.widget.notification.InAppToastView
import ru.elbevik.app.torravo.R
import timber.log.Timber

/**
 * subsiteId is supplied per instance through Factory, and the other dependencies come from
 * injection.
 */
class SubsiteEventsModel @AssistedInject constructor
    (
    @Assisted private val subsiteId: Int,
    private val faveUseCase: FaveUseCase,
    private val auth: Auth,
    private val eventsRepo: EventsRepo,
    private val api: API
): BaseViewModel() {

    // Callers obtain instances through create, passing the subsite whose events are shown.
    @AssistedFactory
    interface Factory {
        fun create(subsiteId: Int): SubsiteEventsModel
    }

    // Every repo read, write and delete in this class passes this tag, so all of them work on one
    // subsite's stored events.
    private val tag = RepoTags.eventsSubsite(subsiteId)
    // Paging cursor for load-more. It is null until a non-empty response arrives, and then 0 is
    // sent. It changes only when a response has items, so an empty page leaves it as it was.
    private var lastId: Int? = null

    // Retry runs another load-more with the same lastId, not a full reset.
    private val itemsManager = ItemsManager(object : OsnovaItemsManager.Callback {
        override fun onRetry() {
            loading(false)
        }
    })

    val eventClicks = MutableLiveData<LiveDataEvent<Int>>()
    // Created with no replay, so an emit with no collector is dropped rather than queued.
    val toastFlow = MutableSharedFlow<InAppToastView.Data>()

    init {
        // Footer type 0 is set here, matching the value set after every successful load.
        itemsManager.setFooterType(0)
        // Reads only the local store, passing 20 as change. No network request starts here.
        refresh(20)
    }

    /**
     * обновление / подгрузка
     * @param needToUpdate true если требуется сброс
     */
    fun loading(needToUpdate: Boolean) {
        // The Main dispatcher is used because listItems.value is assigned directly, which LiveData
        // allows only on the main thread.
        viewModelScope.launch(Dispatchers.Main) {
            try {
                // A reset signals progress through flagEvent. Load-more instead shows footer 2 at
                // once, which the catch below swaps for the retry footer on failure.
                if (needToUpdate) flagEvent.setLiveValue(true)
                else {
                    itemsManager.setFooterType(2)
                    listItems.value = itemsManager.getItems()
                }

                val events = withContext(Dispatchers.IO) {
                    val res = if (!needToUpdate)
                        api.methods.subsiteEventsMore(subsiteId, lastId ?: 0).result
                    else
                        api.methods.subsiteEvents(subsiteId).result
                    // The delete comes after the request, so a throwing request leaves the old
                    // stored events intact. A reset whose response is null or empty still clears
                    // the tag, and the empty result then shows the nothing-found message.
                    if (needToUpdate) eventsRepo.deleteEvents(tag)
                    if (res?.items?.isNotEmpty() == true) {
                        eventsRepo.saveEvents(res.items, tag)
                        lastId = res.lastId
                    }
                    // Returns everything stored for the tag, not just the new page, so the list is
                    // rebuilt whole each time.
                    eventsRepo.getEvents(tag)
                }
                itemsManager.updateItems(events)
                itemsManager.setFooterType(0)
                // Set true after every successful load or reset, never on failure.
                booleanEvent.setLiveValue(true)
                flagEvent.setLiveValue(false)
                listItems.value = itemsManager.getItems()
            } catch (e: Throwable) {
                Timber.e(e)
                // On a failed reset the previous list stays on screen, and only the progress flag
                // is cleared.
                flagEvent.setLiveValue(false)
                // A failed load-more swaps the loading footer for the retry footer.
                if (!needToUpdate) {
                    itemsManager.setFooterType(1)
                    listItems.value = itemsManager.getItems()
                }
            }
        }
    }

    /**
     * обновление списка из локального хранилища
     */
    fun refresh(change: Int = 0) {
        viewModelScope.launch(Dispatchers.Main) {
            try {
                val events = withContext(Dispatchers.IO) {
                    eventsRepo.getEvents(tag, change)
                }
                // isSync false means an empty store gives an empty list with no nothing-found
                // message, unlike the network path.
                itemsManager.updateItems(events, false)
                listItems.value = itemsManager.getItems()
            } catch (e: Throwable) {
                Timber.e(e)
            }
        }
    }

    // Declared inner so its listener can reach eventClicks, toastFlow, faveUseCase, objectEvent
    // and refresh of the enclosing model.
    private inner class ItemsManager(callback: OsnovaItemsManager.Callback) : OsnovaItemsManager(callback) {
        private val items = mutableListOf<OsnovaListItem>()

        private val eventListener = object : EventListItem.Listener {
            override fun onEventClick(eventId: Int?) {
                eventClicks.setLiveValue(eventId)
            }

            // Runs on viewModelScope, and the returned Job lets the caller follow or cancel the
            // toggle.
            override fun changeFavoriteState(id: Int, favorite: Boolean): Job = viewModelScope.launch {

                // On success the stored events are simply re-read, and no network reload happens
                // here.
                when (val either = faveUseCase(FaveUseCase.Params(FaveType.ENTRY, id, favorite, analyticsType = "event"))) {
                    is Either.Success -> refresh()
                    is Either.Failure -> {
                        val exception = either.exception

                        var type = "Unknown"
                        // HttpException tries to parse the server's error body, IOException gets a
                        // fixed error, and any other exception becomes null and takes the fallback
                        // below.
                        val resultError: OsnovaResultError? = when (exception) {
                            is HttpException -> try {
                                val response = exception.response()
                                val gson = GsonBuilder()
                                    .registerTypeAdapter(String::class.java, StringAdapter())
                                    .registerTypeAdapter(Int::class.javaPrimitiveType, IntegerDefault0Adapter())
                                    .registerTypeAdapter(Int::class.javaPrimitiveType, IntegerDefault0Adapter())
                                    .registerTypeAdapter(Long::class.javaPrimitiveType, LongDefault0Adapter())
                                    .registerTypeAdapter(Long::class.javaPrimitiveType, LongDefault0Adapter())
                                    .registerTypeAdapter(Double::class.javaPrimitiveType, DoubleDefault0Adapter())
                                    .registerTypeAdapter(Double::class.javaPrimitiveType, DoubleDefault0Adapter())
                                    .registerTypeAdapter(OsnovaErrorInfo::class.java, OsnovaErrorInfoAdapter())
                                    .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
                                    .create()
                                // базовый адрес нужен только для создания конвертера тела ошибки
                                val converter = GsonConverterFactory.create(gson).responseBodyConverter(
                                        OsnovaResultError::class.java,
                                        arrayOfNulls<Annotation>(0),
                                        Retrofit.Builder()
                                                .baseUrl("https://test.com")
                                                .build()
                                ) as Converter<ResponseBody, *>
                                // A missing response or error body yields null. A body that fails
                                // to convert throws into the catch, which also yields null.
                                val error = response?.errorBody()?.let { converter.convert(it) as OsnovaResultError }
                                // The request URL is added to the type only for the log line
                                // below.
                                type = "HttpException: " + response?.raw()?.request?.url
                                error
                            } catch (e: Exception) {
                                // Parse failures are logged at debug level, and the generic
                                // fallback error replaces them.
                                Timber.d(e)
                                null
                            }
                            is IOException -> {
                                type = "IOException"
                                // Code -1 with an empty info object is built here, so the fallback
                                // below is skipped for I/O errors.
                                OsnovaResultError().apply {
                                    error = OsnovaError().apply {
                                        code = -1
                                        info = OsnovaErrorInfo()
                                    }
                                    message = "Ошибка при получении данных"
                                }.also {
                                    Timber.e(exception, "OsnovaDisposable: onError, type: " + "IOException" + ", code: " + it.error?.code + ", message: " + it.message)
                                }
                            }
                            else -> null
                        }

                        // Any exception left without a parsed error gets code -1 and the
                        // exception's own localized message.
                        val error = resultError ?: OsnovaResultError().apply {
                            error = OsnovaError().apply {
                                code = -1
                                info = OsnovaErrorInfo()
                            }
                            message = exception.localizedMessage
                        }.also {
                            Timber.e(exception, "OsnovaDisposable: onError, type: " + type + ", code: " + it.error?.code + ", message: " + it.message)
                        }

                        // When message is null, the string resource id is used instead, so Data
                        // receives either a String or an Int.
                        val text = error.message ?: R.string.error_while_request
                        val data = InAppToastView.Data(text)
                        toastFlow.emit(data)

                        // Refreshing after a failure redraws items from the store, so the toggled
                        // item shows its stored state again.
                        refresh()
                    }
                }


            }

            override fun onAuthChanged() {
                objectEvent.setLiveValue(true)
            }
        }

        override val contentItems: List<OsnovaListItem> get() = items

        /**
         * Replaces the whole list. For example, 3 events give 3 EventListItems, while 0 events
         * give one MessageListItem when isSync is true and an empty list when it is false.
         */
        fun updateItems(items: List<DBEvent>, isSync: Boolean = true) {
            this.items.clear()
            if (items.isNotEmpty())
                items.forEach {
                    this.items.add(EventListItem(it, eventListener, auth))
                }
            else
                if (isSync) {
                    this.items.add(MessageListItem(MessageListItem.Data(R.string.message_nothing_found, R.string.message_nothing_found_info)))
                }
        }
    }
}
