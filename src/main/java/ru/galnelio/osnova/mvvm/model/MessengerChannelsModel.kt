/*
 * Keeps the messenger's channel list for a screen: it watches the stored channels, turns them into
 * list items, and refreshes them from the server on request. Each distinct repository list goes
 * through the items switchMap, which updates the unread counter and the ItemsManager, then posts a
 * state. loadChannels fetches from the API and writes the result to the repository, and reports
 * failures as an error state or a toast. Typing, online and filter updates change the
 * ItemsManager's cached items and post a new list to the same LiveData that items returns.
 */
package ru.galnelio.osnova.mvvm.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.IOException
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.galnelio.osnova.adapter.OsnovaItemsManager
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.db.pojo.MessengerChannelPOJO
import ru.galnelio.osnova.ktx.postEvent
import ru.galnelio.osnova.livedata.LiveDataEvent
import ru.galnelio.osnova.modules.auth.Auth
import ru.galnelio.osnova.modules.messenger.Messenger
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
import ru.galnelio.osnova.storage.MessengerRepository
import ru.galnelio.osnova.util.NetworkManager
import ru.galnelio.osnova.view.listitem.ChannelListItem
import ru.galnelio.osnova.view.widget.notification.InAppToastView
import ru.elbevik.app.torravo.R
import timber.log.Timber

@HiltViewModel
class MessengerChannelsModel @Inject constructor(
    private val networkManager: NetworkManager,
    private val messengerRepository: MessengerRepository,
    auth: Auth,
    private val gson: Gson,
    private val api: API,
    private val messenger: Messenger
): BaseViewModel() {
    /**
     * Screen state posted in the first slot of state; the second slot carries an error payload
     * only with ERROR.
     */
    enum class State {
        LOADING, NORMAL, EMPTY, ERROR;
    }

    /**
     * What the channel list is opened for; REPLY is the default of the messenger share screen.
     */
    enum class ScreenType {
        REPLY
    }

    /**
     * Per-channel typing and online data kept by channel id outside the stored channels, so it is
     * reapplied each time setItems rebuilds the list.
     */
    data class ChannelAdditionalInfo(
        var lastTypingTime: Long? = null,
        var isOnline: Boolean = false
    )

    /**
     * Shared by the repository path, loadChannels and the typing, online and filter calls; its
     * mutating methods synchronize on this one instance.
     */
    private val itemsManager = ItemsManager(auth)

    /**
     * The second value is null except with ERROR from loadChannels, where it is the error message
     * String or, if there is no message, the Int string resource error_loading_wrong.
     */
    val state = MutableLiveData<Pair<State, Any?>>()
    /**
     * Carries a clicked channel's id as a one-shot event from the item listener.
     */
    val events = MutableLiveData<LiveDataEvent<String>>()

    /**
     * Only written here (false in init, then through setLoading); nothing in this class reads it.
     */
    val loading = MutableLiveData<Boolean>()

    /**
     * A SharedFlow with no replay, so a toast emitted while nothing collects is not kept for later
     * collectors.
     */
    val toastFlow = MutableSharedFlow<InAppToastView.Data>()

    /** Runs the repository emissions' work one at a time, in order, so an older list never lands after a newer one. */
    @OptIn(ExperimentalCoroutinesApi::class)
    private val emissionDispatcher = Dispatchers.IO.limitedParallelism(1)

    /**
     * The LiveData returned is always the ItemsManager's single itemsLiveData; the launched block
     * fills it asynchronously for each distinct list. The unread counter counts every stored
     * channel with unread messages that is not muted, including pending and ignored ones that
     * setItems hides.
     */
    val items = messengerRepository.getChannels().distinctUntilChanged().switchMap { pojo ->
        viewModelScope.launch(emissionDispatcher) {
            try {
                messenger.setCounter(pojo.count { it.unreadCount > 0 && !it.isMuted })
                itemsManager.setItems(pojo)
                itemsManager.publish()
                // An ERROR state stays ERROR through repository emissions; otherwise emptiness is
                // judged on the unfiltered list, so a list holding only hidden channels still
                // gives NORMAL with no rows.
                if(state.value?.first != State.ERROR) {
                    if(pojo.isEmpty()) {
                        state.postValue(State.EMPTY to null)
                    } else {
                        state.postValue(State.NORMAL to null)
                    }
                } else {
                    state.postValue(State.ERROR to null)
                }
            } catch(t: Throwable) {
                /* do nothing */
            }
        }
        itemsManager.getItemsLiveData()
    }

    /**
     * Runs after the property initializers, so the footer type and the false loading value are in
     * place before the first list is published.
     */
    init {
        itemsManager.setFooterType(0)
        loading.postValue(false)
    }

    /**
     * Holds the list items built from channels plus the typing, online and filter state. publish
     * posts the base manager's getItems() output, which reads contentItems below.
     */
    private inner class ItemsManager(private val auth: Auth): OsnovaItemsManager() {
        private val itemsLiveData = MutableLiveData<List<OsnovaListItem>>()
        private var items = emptyList<OsnovaListItem>()
        private var additionalInfo = HashMap<String, ChannelAdditionalInfo>()

        private var filter: String? = null

        private val channelListener = object : ChannelListItem.Listener {
            override fun onChannelClick(channelId: String) {
                events.postEvent(channelId)
            }
        }

        /**
         * Returns a copy; when a filter is set the title match ignores case under the default
         * locale and drops every item that is not a ChannelListItem, so "new" matches a title
         * "News Feed".
         */
        override val contentItems: List<OsnovaListItem> get() {
            val filter = filter
            return if(filter.isNullOrEmpty()) {
                ArrayList(getChannelItems())
            } else {
                ArrayList(getChannelItems().filter {
                    it is ChannelListItem && it.data.channel?.title?.lowercase(Locale.getDefault())
                        ?.contains(filter.lowercase(Locale.getDefault())) == true
                })
            }
        }

        fun getChannelItems() = items

        fun getFilter() = filter

        fun getItemsLiveData() : LiveData<List<OsnovaListItem>> = itemsLiveData

        /**
         * Synchronized so a snapshot is taken while no setter is rebuilding items; postValue means
         * observers may see only the latest of several quick publishes.
         */
        @Synchronized
        fun publish() : LiveData<List<OsnovaListItem>> {
            itemsLiveData.postValue(getItems())
            return getItemsLiveData()
        }

        /**
         * A null or empty id is ignored. Otherwise the stored time is updated, or a new entry is
         * created, and only the matching channel's item is rebuilt, keeping its channel, divider
         * and listener; other items are reused as they are.
         */
        @Synchronized
        fun setLastTyping(chatId: String?, time: Long) {
            if(chatId.isNullOrEmpty()) {
                return
            }
            val info = if(additionalInfo.containsKey(chatId)) {
                additionalInfo[chatId]
            } else {
                ChannelAdditionalInfo().also { additionalInfo[chatId] = it }
            }
            if(info != null) {
                info.lastTypingTime = time
            } else {
                additionalInfo[chatId] = ChannelAdditionalInfo(lastTypingTime = time)
            }
            val itemsNew = ArrayList<OsnovaListItem>()
            for(item in items) {
                if(item is ChannelListItem && item.data.channel?.channelId == chatId) {
                    val lastTypingData = if(info?.lastTypingTime != null) {
                        ChannelListItem.Data.LastTypingData(chatId, info.lastTypingTime!!)
                    } else {
                        null
                    }
                    // Online if the stored flag is set or the channel's author name equals the
                    // literal "Онлайн".
                    val isOnline = info?.isOnline == true || item.data?.channel?.channelAuthorName == "Онлайн"
                    val data = ChannelListItem.Data(
                        channel = item.data.channel,
                        divider = item.data.divider,
                        lastTypingData = lastTypingData,
                        isOnline = isOnline
                    )
                    itemsNew.add(ChannelListItem(data, gson, item.listener, auth))
                } else {
                    itemsNew.add(item)
                }
            }
            items = itemsNew
        }

        /**
         * Does the same as setLastTyping but stores the online flag; a channel not yet in the list
         * still gets an entry, so setItems applies the flag when that channel arrives.
         */
        @Synchronized
        fun setOnlineStatus(chatId: String?, isOnline: Boolean) {
            if(chatId.isNullOrEmpty()) {
                return
            }
            val info = if(additionalInfo.containsKey(chatId)) {
                additionalInfo[chatId]
            } else {
                ChannelAdditionalInfo().also { additionalInfo[chatId] = it }
            }
            if(info != null) {
                info.isOnline = isOnline
            } else {
                additionalInfo[chatId] = ChannelAdditionalInfo(isOnline = isOnline)
            }
            val itemsNew = ArrayList<OsnovaListItem>()
            for(item in items) {
                if(item is ChannelListItem && item.data.channel?.channelId == chatId) {
                    val lastTypingData = if(info?.lastTypingTime != null) {
                        ChannelListItem.Data.LastTypingData(chatId, info.lastTypingTime!!)
                    } else {
                        null
                    }
                    val isOnlineNew = info?.isOnline == true || item.data?.channel?.channelAuthorName == "Онлайн"
                    val data = ChannelListItem.Data(
                        channel = item.data.channel,
                        divider = item.data.divider,
                        lastTypingData = lastTypingData,
                        isOnline = isOnlineNew
                    )
                    itemsNew.add(ChannelListItem(data, gson, item.listener, auth))
                } else {
                    itemsNew.add(item)
                }
            }
            items = itemsNew
        }

        /**
         * Drops channels that are both pending acceptance and ignored, then builds one item per
         * remaining channel, merging in any stored typing and online data.
         */
        @Synchronized
        fun setItems(items: List<MessengerChannelPOJO>) {
            val itemsNew = ArrayList<OsnovaListItem>()
            val itemsShown = items.filter { !(it.pendingAcceptance && it.isIgnored) }
            itemsShown.forEachIndexed { index, channel ->
                val info = if(additionalInfo.containsKey(channel.channelId)) {
                    additionalInfo[channel.channelId]
                } else {
                    null
                }
                val lastTypingData = if(info?.lastTypingTime != null) {
                    ChannelListItem.Data.LastTypingData(channel.channelId, info.lastTypingTime!!)
                } else {
                    null
                }
                val isOnline = info?.isOnline == true || channel.channelAuthorName == "Онлайн"
                // The divider is on for every shown channel but the last: with three shown,
                // indices 0 and 1 get a divider and index 2 does not.
                val data = ChannelListItem.Data(channel, index != itemsShown.size - 1, lastTypingData, isOnline)
                itemsNew.add(ChannelListItem(data, gson, channelListener, auth))
            }
            this.items = itemsNew
        }

        @Synchronized
        fun setFilter(filter: String?) {
            this.filter = filter
        }
    }

    /**
     * Does nothing when there is no connection, and shows LOADING only while no items are cached.
     * The list itself is built only from repository emissions in items; this method writes the
     * server result to the repository and sets the state.
     */
    fun loadChannels() {
        if(!networkManager.isConnected()) {
            return
        }
        if(itemsManager.getChannelItems().isEmpty()) {
            state.postValue(State.LOADING to null)
        }
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val result = api.methods.messengerChannels().result
                val resultItemsFiltered = result?.items?.filter { !(it.pendingAcceptance && it.isIgnored) }
                // A null or fully filtered result is still written, as an empty list, inside a
                // transaction; EMPTY is posted only when nothing was cached.
                if(resultItemsFiltered.isNullOrEmpty()) {
                    if(itemsManager.getChannelItems().isEmpty()) {
                        state.postValue(State.EMPTY to null)
                    }
                    val channels = resultItemsFiltered ?: emptyList()
                    messengerRepository.runInTransaction { messengerRepository.insertChannels(channels) }
                } else {
                    // Same counting rule as in items, but applied to the filtered list.
                    messenger.setCounter(resultItemsFiltered.count { !it.isMuted && it.unreadCount > 0 })
                    messengerRepository.runInTransaction { messengerRepository.insertChannels(resultItemsFiltered) }
                    itemsManager.publish()
                    state.postValue(State.NORMAL to null)
                }
            } catch(t: Throwable) {
                var errorType = "Unknown"
                var resultError: OsnovaResultError? = null
                // For an HTTP error the body is parsed as OsnovaResultError with a Gson setup that
                // has its own type adapters; the Retrofit instance exists only to satisfy the
                // converter API. If parsing fails, resultError stays null and the generic fallback
                // below is used.
                if(t is HttpException) {
                    try {
                        val response = t.response()
                        // Parse the error body returned by the server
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
                            emptyArray<Annotation>(),
                            Retrofit.Builder().baseUrl("https://test.com").build()
                        ) as Converter<ResponseBody, *>
                        resultError = response?.errorBody()?.let { converter.convert(it) as OsnovaResultError }
                        errorType = "HttpException: " + response?.raw()?.request?.url
                    } catch(e: Exception) {
                        Timber.d(e)
                    }
                } else if(t is IOException) {
                    errorType = "IOException"
                    resultError = OsnovaResultError()
                    val osnovaError = OsnovaError()
                    osnovaError.code = -1
                    osnovaError.info = OsnovaErrorInfo()
                    resultError.message = "Ошибка при получении данных"
                    resultError.error = osnovaError
                    Timber.e(t, "OsnovaDisposable: onError, type: IOException, code: ${resultError.error?.code}, message: ${resultError.message}")
                }
                // Any other throwable, or an HTTP error whose body was missing or unreadable,
                // falls back to its localized message with code -1.
                if(resultError == null) {
                    resultError = OsnovaResultError()
                    val osnovaError = OsnovaError()
                    osnovaError.code = -1
                    osnovaError.info = OsnovaErrorInfo()
                    resultError.message = t.localizedMessage
                    resultError.error = osnovaError
                    Timber.e(t, "OsnovaDisposable: onError, type: $errorType, code: ${resultError.error?.code}, message: ${resultError.message}")
                }
                // If the message is null, the payload becomes the Int string resource id instead
                // of a String, so observers must handle both types.
                val error: Any = resultError.message ?: R.string.error_loading_wrong
                // The full error state replaces the screen only when no channels are cached;
                // otherwise the cached list stays and the error shows as a toast.
                if(itemsManager.getChannelItems().isEmpty()) {
                    state.postValue(State.ERROR to error)
                } else {
                    toastFlow.emit(InAppToastView.Data(error))
                }
                itemsManager.publish()
            }
        }
    }

    /**
     * Runs on Dispatchers.IO rather than emissionDispatcher; ordering with repository emissions
     * relies on the ItemsManager's synchronized methods.
     */
    fun onOnline(channelId: String?, isOnline: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            itemsManager.setOnlineStatus(channelId, isOnline)
            itemsManager.publish()
        }
    }

    /**
     * Typing times are stored as given; this class only passes them on to the item data.
     */
    fun onTyping(chatId: String?, time: Long) {
        viewModelScope.launch(Dispatchers.IO) {
            itemsManager.setLastTyping(chatId, time)
            itemsManager.publish()
        }
    }

    /**
     * Compares with the current filter right away but applies the change asynchronously, so two
     * quick calls with the same new value can both return true.
     */
    fun setFilter(filter: String?): Boolean {
        if(itemsManager.getFilter() != filter) {
            viewModelScope.launch(Dispatchers.IO) {
                itemsManager.setFilter(filter)
                itemsManager.publish()
            }
            return true
        }
        return false
    }

    fun setLoading(loading: Boolean) {
        this.loading.postValue(loading)
    }

    fun getFilter() = itemsManager.getFilter()
}
