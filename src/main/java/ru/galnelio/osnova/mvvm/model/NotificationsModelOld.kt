/*
 * Loads the signed-in subsite's notifications from the API page by page, caches each page in a
 * repository under a per-subsite tag, and turns the cached rows into list items sent to the screen
 * through shared flows. refresh either starts a full reload, cancelling any running load, or loads
 * the next page, which it skips while one is already running. Both paths run loadingOrRefresh,
 * which reads and updates offset, lastId and the inner ItemsManager, so that state carries over
 * from one load to the next. Clicks on items and the results of mute requests also go out as flow
 * events, and resultError turns a failed request into an error object.
 */
package ru.galnelio.osnova.mvvm.model

import androidx.annotation.StringRes
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.IOException
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.distinctUntilChanged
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
import ru.galnelio.osnova.db.entities.DBNotification
import ru.galnelio.osnova.modules.auth.Auth
import ru.galnelio.osnova.notifications.Notifications
import ru.galnelio.osnova.preferences.SharedPreferenceStorage
import ru.galnelio.osnova.sdk.gson.DoubleDefault0Adapter
import ru.galnelio.osnova.sdk.gson.IntegerDefault0Adapter
import ru.galnelio.osnova.sdk.gson.LongDefault0Adapter
import ru.galnelio.osnova.sdk.gson.OsnovaErrorInfoAdapter
import ru.galnelio.osnova.sdk.gson.StringAdapter
import ru.galnelio.osnova.sdk.methods.OsnovaMethods
import ru.galnelio.osnova.sdk.model.OsnovaError
import ru.galnelio.osnova.sdk.model.OsnovaErrorInfo
import ru.galnelio.osnova.sdk.model.OsnovaResultError
import ru.galnelio.osnova.storage.NotificationsCountRepo
import ru.galnelio.osnova.storage.NotificationsRepo
import ru.galnelio.osnova.storage.RepoTags
import ru.galnelio.osnova.usecase.blacklist.KeywordsMuteUseCase
import ru.galnelio.osnova.usecase.notification.NotificationMuteUseCase
import ru.galnelio.osnova.view.listitem.ProfileNotificationListItem
import ru.galnelio.osnova.view.widget.OsnovaTextView
import ru.elbevik.app.torravo.R
import timber.log.Timber

@HiltViewModel
class NotificationsModelOld @Inject constructor(
    private val api: OsnovaMethods.Methods,
    private val notificationsRepo: NotificationsRepo,
    private val notificationsCountRepo: NotificationsCountRepo,
    private val notificationMuteUseCase: NotificationMuteUseCase,
    private val keywordsMuteUseCase: KeywordsMuteUseCase,
    private val auth: Auth,
    private val notificationsManager: Notifications,
    private val sharedPreferenceStorage: SharedPreferenceStorage,
) : ViewModel() {
    private val itemsManager: ItemsManager

    /**
     * distinctUntilChanged drops repeated values, and the filter hides zero, so the reset to 0
     * after each load never reaches collectors.
     */
    val unreadCount: Flow<Int> = notificationsCountRepo.getNotificationsCount().distinctUntilChanged().filter { it > 0 }
    /**
     * A MutableSharedFlow built with no arguments has no replay, so an emission made while nothing
     * is collecting is lost.
     */
    val itemsFlow = MutableSharedFlow<List<OsnovaListItem>>()
    /**
     * Set to true only when a first load starts, and set back to false after it succeeds or fails.
     */
    val loadingState = MutableStateFlow(false)
    val refreshEvents = MutableSharedFlow<Boolean>()
    // Url of a clicked notification
    val notificationClicks = MutableSharedFlow<String>()
    val menuClicks = MutableSharedFlow<Int>()
    val subsiteClicks = MutableSharedFlow<Int>()
    /**
     * Carries either a string resource id or the message taken from a failed request's error
     * object.
     */
    val messages = MutableSharedFlow<Any>()
    val linkLongClicks = MutableSharedFlow<Pair<String?, OsnovaTextView.LinkType>>()

    /**
     * Holds the coroutine of the current first load, while messageJob holds the coroutine of a
     * next-page load.
     */
    private var loadingJob: Job? = null
    private var messageJob: Job? = null
    /**
     * Falls back to 0 when auth has no subsite, and repoTag is derived again on every access.
     */
    private val subsiteId: Int
        get() = auth.subsite?.id ?: 0
    private val repoTag: String
        get() = RepoTags.notifications(subsiteId)

    /**
     * Counts how many notifications all responses have returned since the last first load, and is
     * used as the row offset when reading the cached page.
     */
    private var offset = 0
    /**
     * Taken from the last notification of the latest non-empty response and passed to the API as
     * the cursor for the next page.
     */
    private var lastId = 0

    init {
        // The retry callback from the list asks for the next page, not a full reload.
        itemsManager = ItemsManager(object : OsnovaItemsManager.Callback {
            override fun onRetry() {
                refresh(false)
            }
        })

        // The screen starts loading as soon as the ViewModel is created.
        refresh(true)
    }

    /**
     * Runs on Main and switches to IO only for the network request and the repository work, so
     * every ItemsManager change and emission happens on Main.
     */
    private fun loadingOrRefresh(firstLoad: Boolean) = viewModelScope.launch(Dispatchers.Main) {
        try {
            if (firstLoad) {
                loadingState.emit(true)
                offset = 0
                lastId = 0
            } else {
                // On a next-page load the footer is set to type 2 and emitted before the request,
                // so the list updates while waiting.
                itemsManager.setFooterType(2)
                itemsFlow.emit(itemsManager.getItems())
            }

            val response = withContext(Dispatchers.IO) {
                if (firstLoad) api.notifications().result
                else api.notifications(lastId).result
            }

            // A null or empty response sets footer 0 at once, but the method keeps going so the
            // cache and the counters are still handled.
            if (response.isNullOrEmpty()) {
                itemsManager.setFooterType(0)
                itemsFlow.emit(itemsManager.getItems())
            }

            withContext(Dispatchers.IO) {
                // The tag's cache is cleared on a first load even when the response is null, so
                // stale rows never mix with the new first page.
                if (firstLoad) notificationsRepo.deleteNotificationsByTag(repoTag)

                if (response == null)
                    return@withContext

                notificationsRepo.saveNotifications(response, repoTag)
                // The page read starts at the old offset, before it is increased. For example, a
                // first load of 20 reads rows 0 to 19 and then sets offset to 20, so the next page
                // is read from row 20.
                val data = notificationsRepo.getNotificationsPage(repoTag, PAGE_SIZE, offset)

                withContext(Dispatchers.Main) {
                    itemsManager.addItems(data, firstLoad)
                    // Footer 3 follows a non-empty response and footer 0 an empty one.
                    itemsManager.setFooterType(if (response.isEmpty()) 0 else 3)
                }
            }

            offset += response?.size ?: 0
            // An empty or null response keeps the previous lastId.
            lastId = if (!response.isNullOrEmpty()) response.last().lastId else lastId

            refreshEvents.emit(true)

            // Any successful load clears the system notifications and resets the stored counter
            // and the repository count to zero.
            notificationsManager.clear()
            sharedPreferenceStorage.appNotificationCounter = 0
            notificationsCountRepo.updateCount(0)

            // An empty list after loading shows the placeholder message instead of the items.
            if (itemsManager.items.isEmpty()) {
                setMessage(R.string.nothing_yet, R.string.placeholder_profile_notifications_empty)
            } else {
                clearMessage()
                itemsFlow.emit(itemsManager.getItems())
            }

            loadingState.emit(false)
        } catch (e: Throwable) {
            // The cancellation that refresh triggers ends the coroutine without touching
            // loadingState or the list.
            if (e is CancellationException) return@launch

            loadingState.emit(false)

            when {
                // A NoSuchElementException only sets the footer to 0 and shows no error message.
                e is NoSuchElementException -> {
                    itemsManager.setFooterType(0)
                }
                // A failed next-page load keeps the items already shown and marks only the footer
                // with type 1. A failed first load, or a failure with an empty list, shows the
                // error message.
                !firstLoad && itemsManager.items.size > 0 -> {
                    itemsManager.setFooterType(1)
                }
                else -> {
                    setMessage(R.string.error_default, R.string.error_loading_wrong)
                }
            }

            itemsFlow.emit(itemsManager.getItems())
        }
    }

    /**
     * Launches its own coroutine, replacing the list content with a header and text and setting
     * footer 0.
     */
    private fun setMessage(@StringRes header: Int, @StringRes text: Int) = viewModelScope.launch {
        itemsManager.showMessage(header, text)
        itemsManager.setFooterType(0)
        itemsFlow.emit(itemsManager.getItems())
    }

    private fun clearMessage() = viewModelScope.launch {
        itemsManager.clearMessage()
        itemsManager.setFooterType(0)
        itemsFlow.emit(itemsManager.getItems())
    }

    /**
     * With true, both running jobs are cancelled and a fresh first load starts. With false, the
     * call returns if a next-page load is still active, so two quick scroll triggers start only
     * one request.
     */
    fun refresh(loadingOnly: Boolean) {
        if (loadingOnly) {
            loadingJob?.let { loadingJob ->
                if (!loadingJob.isCancelled) {
                    loadingJob.cancel()
                    this.loadingJob = null
                }
            }
            messageJob?.let { messageJob ->
                if (!messageJob.isCancelled) {
                    messageJob.cancel()
                    this.messageJob = null
                }
            }
            loadingJob = loadingOrRefresh(loadingOnly)
        } else {
            messageJob?.let { job ->
                if (job.isActive) {
                    return
                }
            }
            messageJob = loadingOrRefresh(loadingOnly)
        }
    }

    /**
     * On success, the Boolean chooses the message: true means notifications were just disabled,
     * false means they already were.
     */
    fun notificationUserMute(userId: Int, isMuted: Boolean) = viewModelScope.launch {
        when (val result = notificationMuteUseCase(
            NotificationMuteUseCase.Params(
                userId,
                isMuted
            )
        )) {
            is Either.Success -> {
                messages.emit(
                    if (result.value) R.string.user_notifications_disabled
                    else R.string.user_notifications_disabled_already
                )
            }
            is Either.Failure -> {
                // A failure emits the parsed error message, or the generic request-error resource
                // when that message is null.
                val error = resultError(result.exception)
                messages.emit(error.message ?: R.string.error_while_request)
            }
        }
    }

    /**
     * Always sends true in the params, so this method only ever mutes a hashtag.
     */
    fun hashtagMute(hashtag: String) = viewModelScope.launch {
        when (val result = keywordsMuteUseCase(
            KeywordsMuteUseCase.Params(
                hashtag,
                true
            )
        )) {
            is Either.Success -> {
                messages.emit(R.string.message_hashtag_ignored)
            }
            is Either.Failure -> {
                val error = resultError(result.exception)
                messages.emit(error.message ?: R.string.error_while_request)
            }
        }
    }

    // Turns a request failure into an OsnovaResultError, reading the server error body for HTTP errors
    private fun resultError(e: Throwable): OsnovaResultError {
        var type = "Unknown"
        var error: OsnovaResultError? = null
        if (e is HttpException) {
            try {
                val response = e.response()
                // Builds a Gson converter with the project's default-value adapters to parse the
                // HTTP error body as OsnovaResultError. The Retrofit instance is there only
                // because responseBodyConverter takes one as an argument.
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
                    arrayOf(),
                    Retrofit.Builder().baseUrl("https://test.com").build()
                ) as Converter<ResponseBody, *>
                // A missing error body leaves error null, and so does a parse failure, which is
                // only logged. In both cases the generic fallback below is used.
                error = response?.errorBody()?.let { converter.convert(it) as OsnovaResultError }
                type = "HttpException: ${response?.raw()?.request?.url}"
            } catch (parseError: Exception) {
                Timber.d(parseError)
            }
        } else if (e is IOException) {
            type = "IOException"
            // An IOException gets a fixed message and error code -1.
            error = OsnovaResultError().apply {
                message = "\u041e\u0448\u0438\u0431\u043a\u0430 \u043f\u0440\u0438 \u043f\u043e\u043b\u0443\u0447\u0435\u043d\u0438\u0438 \u0434\u0430\u043d\u043d\u044b\u0445"
                this.error = OsnovaError().apply {
                    code = -1
                    info = OsnovaErrorInfo()
                }
            }
            Timber.e(e, "OsnovaDisposable: onError, type: IOException, code: ${error.error?.code}, message: ${error.message}")
        }
        if (error == null) {
            // Any other failure, or an HTTP error whose body could not be read, falls back to the
            // exception's localized message with code -1.
            error = OsnovaResultError().apply {
                message = e.localizedMessage
                this.error = OsnovaError().apply {
                    code = -1
                    info = OsnovaErrorInfo()
                }
            }
            Timber.e(e, "OsnovaDisposable: onError, type: $type, code: ${error.error?.code}, message: ${error.message}")
        }
        return error
    }

    /**
     * It is an inner class so its item listener can emit straight into the ViewModel's flows.
     * items is the list the base class reads through contentItems.
     */
    inner class ItemsManager(callback: OsnovaItemsManager.Callback) : OsnovaItemsManager(callback) {
        val items = ArrayList<OsnovaListItem>()

        /**
         * One listener is shared by every item, and each callback launches a coroutine that emits
         * on the matching flow.
         */
        private val notificationListener = object : ProfileNotificationListItem.Listener {
            override fun openUserProfile(subsiteId: Int) = viewModelScope.launch {
                subsiteClicks.emit(subsiteId)
            }
            override fun onMarkdownLinkClick(data: String?, linkType: OsnovaTextView.LinkType) = viewModelScope.launch {
                linkLongClicks.emit(Pair(data, linkType))
            }
            override fun onUrlClick(url: String) = viewModelScope.launch {
                notificationClicks.emit(url)
            }
            override fun onUserMenuClick(id: Int) = viewModelScope.launch {
                menuClicks.emit(id)
            }
        }

        override val contentItems: List<OsnovaListItem> get() = items

        /**
         * A first load replaces the whole list, and later pages are appended in the order the
         * repository returned them.
         */
        fun addItems(notifications: List<DBNotification>, firstLoad: Boolean) {
            if (firstLoad) items.clear()
            val list = ArrayList<OsnovaListItem>(notifications.size)
            for (notification in notifications) {
                list += ProfileNotificationListItem(notification).apply {
                    listener = notificationListener
                }
            }
            items.addAll(list)
        }
    }

    companion object {
        /**
         * The number of cached rows read per load, whatever number of notifications the API
         * response contained.
         */
        private const val PAGE_SIZE = 20
    }
}
