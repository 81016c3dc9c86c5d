/*
 * Backs the notifications screen with a Paging 3 pipeline. A RemoteMediator fetches notification
 * pages from the API into a local store under the current subsite's tag, and a store-backed paging
 * source reads those rows back and wraps them as list items. Clicks on those items, and the
 * results of muting actions, leave the view model through shared flows that the screen collects.
 * Clearing resets the shown notifications and both unread counters. Mute failures become a server
 * message, a fallback text or a string resource id emitted on messages.
 */
package ru.galnelio.osnova.mvvm.model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import androidx.paging.cachedIn
import androidx.paging.map
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.galnelio.osnova.Either
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.adapter.paging.EmptyPageError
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
import ru.galnelio.osnova.view.widget.OsnovaTextView.LinkType
import ru.elbevik.app.torravo.R
import timber.log.Timber

/**
 * Hilt supplies every constructor argument; api is used only to build the paging mediator, so it
 * is not kept as a property.
 */
@HiltViewModel
class NotificationsModel @Inject constructor(
    api: OsnovaMethods.Methods,
    private val notificationsCountRepo: NotificationsCountRepo,
    private val notificationsRepo: NotificationsRepo,
    private val notificationMuteUseCase: NotificationMuteUseCase,
    private val keywordsMuteUseCase: KeywordsMuteUseCase,
    private val auth: Auth,
    private val notifications: Notifications,
    private val sharedPreferenceStorage: SharedPreferenceStorage
) : ViewModel() {

    /**
     * distinctUntilChanged runs before the filter, so a drop to zero is never emitted and
     * collectors keep the last positive count, for example after clearNotifications.
     */
    val unreadCount: Flow<Int> =
        notificationsCountRepo.getNotificationsCount()
            .distinctUntilChanged()
            .filter { count -> count > 0 }

    /**
     * These flows have no replay or buffer: emit waits for current collectors, and with no
     * collector the value is dropped.
     */
    val notificationClicks = MutableSharedFlow<String>()
    val menuClicks = MutableSharedFlow<Int>()
    val subsiteClicks = MutableSharedFlow<Int>()
    /**
     * Carries either a String message or an Int string resource id, so collectors must handle both
     * types.
     */
    val messages = MutableSharedFlow<Any>()
    val linkLongClicks = MutableSharedFlow<Pair<String?, LinkType>>()

    /**
     * One listener instance is shared by every list item; each callback launches a coroutine so
     * the suspending emit never blocks the UI callback.
     */
    private val notificationListener: ProfileNotificationListItem.Listener =
        object : ProfileNotificationListItem.Listener {
            override fun openUserProfile(subsiteId: Int) = viewModelScope.launch {
                subsiteClicks.emit(subsiteId)
            }

            override fun onMarkdownLinkClick(title: String?, type: LinkType) =
                viewModelScope.launch {
                    linkLongClicks.emit(Pair(title, type))
                }

            override fun onUrlClick(url: String) = viewModelScope.launch {
                notificationClicks.emit(url)
            }

            override fun onUserMenuClick(id: Int) = viewModelScope.launch {
                menuClicks.emit(id)
            }
        }

    /**
     * The mediator writes API pages into notificationsRepo, and the paging source reads them back
     * from there, 20 rows per page. cachedIn keeps loaded data alive across collectors for the
     * life of viewModelScope. The mapping to list items is applied after the cache.
     */
    @OptIn(ExperimentalPagingApi::class)
    val items: Flow<PagingData<OsnovaListItem>> =
        Pager(
            PagingConfig(
                pageSize = 20
            ),
            remoteMediator = NotificationsPagingMediator(repoTag, api, notificationsRepo),
            pagingSourceFactory = { notificationsRepo.getNotificationsPagingSource(repoTag) }
        ).flow
            .cachedIn(viewModelScope)
            .map { data ->
                data.map {
                    // Each row becomes a fresh list item, and the shared listener is attached so
                    // its clicks reach the flows above.
                    ProfileNotificationListItem(it).apply {
                        this.listener = this@NotificationsModel.notificationListener
                    }
                }
            }

    /**
     * Falls back to id 0 when Auth has no subsite, so that case still yields a tag.
     */
    private val Auth.subsiteId get() = subsite?.id ?: 0
    /**
     * A getter, so it is re-evaluated on each read: once when the mediator is created and again
     * whenever the paging source factory runs.
     */
    private val repoTag get() = RepoTags.notifications(auth.subsiteId)

    /**
     * Loads pages from the API into notificationsRepo under a fixed tag; the Pager then reads the
     * stored rows through its paging source.
     */
    @OptIn(ExperimentalPagingApi::class)
    private class NotificationsPagingMediator(
        private val tag: String,
        private val api: OsnovaMethods.Methods,
        private val notificationsRepo: NotificationsRepo
    ) : RemoteMediator<Int, DBNotification>() {
        // Forces a network refresh every time the Pager starts, instead of trusting rows already
        // stored.
        override suspend fun initialize(): InitializeAction {
            return InitializeAction.LAUNCH_INITIAL_REFRESH
        }

        override suspend fun load(
            loadType: LoadType,
            state: PagingState<Int, DBNotification>
        ): MediatorResult {
            return try {
                // The value is the argument for the next request. REFRESH uses 0 for the first
                // page, and PREPEND is never loaded because the list only grows at its end.
                val page = when (loadType) {
                    LoadType.REFRESH -> 0
                    LoadType.PREPEND -> return MediatorResult.Success(endOfPaginationReached = true)
                    LoadType.APPEND -> {
                        // With no loaded item there is nothing to continue from, so paging ends
                        // instead of requesting anything.
                        val lastItem = state.lastItemOrNull()
                            ?: return MediatorResult.Success(endOfPaginationReached = true)

                        // The last row's groupId becomes the next request argument; a row with
                        // groupId 98765 leads to api.notifications(98765).
                        lastItem.groupId
                    }
                }
                // Zero selects the argument-less call, so a refresh never sends an explicit zero.
                val response = if (page == 0) api.notifications() else api.notifications(page)

                val items = response.result
                // Old rows for this tag must be deleted before the save, otherwise the fresh first
                // page would be wiped; the save runs in the same transaction.
                notificationsRepo.runInTransaction {
                    if (loadType == LoadType.REFRESH) notificationsRepo.deleteNotificationsByTag(tag)
                    notificationsRepo.saveNotifications(items.orEmpty(), tag)
                }

                // This check runs after the transaction, so an empty refresh has already cleared
                // the stored rows for this tag before the error is raised.
                if (page == 0 && items.isNullOrEmpty()) {
                    throw EmptyPageError()
                }

                // An APPEND returning null or no items saves nothing and marks the end of
                // pagination.
                MediatorResult.Success(endOfPaginationReached = items.isNullOrEmpty())
            } catch (error: EmptyPageError) {
                MediatorResult.Error(EmptyPageError())
            } catch (error: Exception) {
                MediatorResult.Error(error)
            }
        }
    }

    /**
     * Clears the shown notifications, then zeroes the stored app counter and the repository count.
     */
    fun clearNotifications() = viewModelScope.launch {
        notifications.clear()
        sharedPreferenceStorage.appNotificationCounter = 0
        notificationsCountRepo.updateCount(0)
    }

    /**
     * Passes true with the hashtag to the keyword mute use case and emits a confirmation resource
     * id on success.
     */
    fun hashtagMute(hashtag: String) = viewModelScope.launch {
        when (val result = keywordsMuteUseCase(KeywordsMuteUseCase.Params(hashtag, true))) {
            is Either.Success -> {
                messages.emit(R.string.message_hashtag_ignored)
            }
            is Either.Failure -> {
                // Only an HttpException carries a response body to parse; every other failure
                // skips straight to the generic path.
                val httpErrorBody = if (result.exception is HttpException) {
                    try {
                        // Builds a Gson that keeps JSON keys identical to field names and uses the
                        // registered adapters for strings, numbers and error info, so the error
                        // body can be read as OsnovaResultError.
                        val builder = GsonBuilder()
                            .registerTypeAdapter(String::class.java, StringAdapter())
                            .registerTypeAdapter(Int::class.java, IntegerDefault0Adapter())
                            .registerTypeAdapter(Int::class.javaPrimitiveType, IntegerDefault0Adapter())
                            .registerTypeAdapter(Long::class.java, LongDefault0Adapter())
                            .registerTypeAdapter(Long::class.javaPrimitiveType, LongDefault0Adapter())
                            .registerTypeAdapter(Double::class.java, DoubleDefault0Adapter())
                            .registerTypeAdapter(Double::class.javaPrimitiveType, DoubleDefault0Adapter())
                            .registerTypeAdapter(OsnovaErrorInfo::class.java, OsnovaErrorInfoAdapter())
                            .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)

                        val gson = builder.create()
                        val factory = GsonConverterFactory.create(gson)
                        // GsonConverterFactory needs a Retrofit instance in this call, so a
                        // throwaway one is built only to obtain the converter.
                        val responseConverter =
                            factory.responseBodyConverter(
                                OsnovaResultError::class.java,
                                arrayOfNulls(0),
                                Retrofit.Builder().baseUrl("https://test.com").build()
                            ) as Converter<ResponseBody, *>

                        // Pairs the parsed body, or null, with a label for the log. A missing
                        // response gives (null, "HttpException: null"), and a missing errorBody
                        // gives a null first value with the request URL label.
                        when (val response = result.exception.response()) {
                            null -> Pair(null, "HttpException: null")
                            else -> {
                                val body = response.errorBody()?.run { responseConverter.convert(this) as OsnovaResultError }
                                Pair(body, "HttpException: ${response.raw()?.request?.url}")
                            }
                        }
                    } catch (e: Exception) {
                        // A parse failure makes httpErrorBody null, so an HttpException then takes
                        // the generic branch and is logged as type "Unknown".
                        Timber.d(e)
                        null
                    }
                } else null

                // Reached for non-HTTP failures or when parsing threw. An IOException gets a fixed
                // message and anything else gets its localizedMessage; both get code -1.
                if (httpErrorBody == null) {
                    val errorString = when (result.exception) {
                        is IOException -> "IOException"
                        else -> "Unknown"
                    }

                    val error = when (result.exception) {
                        is IOException -> {
                            OsnovaResultError().apply {
                                message = "Ошибка при получении данных"
                                this.error = OsnovaError().apply {
                                    code = -1
                                    info = OsnovaErrorInfo()
                                }
                            }
                        }
                        else -> null
                    } ?: OsnovaResultError().apply {
                        message = result.exception.localizedMessage
                        this.error = OsnovaError().apply {
                            code = -1
                            info = OsnovaErrorInfo()
                        }
                    }

                    Timber.e(result.exception, "OsnovaDisposable: onError, type: $errorString, code: ${error.error?.code}, message: ${error.message}")
                    // If the chosen message is null, for example a null localizedMessage, the
                    // generic error resource id is emitted instead.
                    messages.emit(error.message ?: R.string.error_while_request)
                } else {
                    // Without a parsed error body, fall back to the exception's own message
                    val error = httpErrorBody.first ?: OsnovaResultError().apply {
                        message = result.exception.localizedMessage
                        this.error = OsnovaError().apply {
                            code = -1
                            info = OsnovaErrorInfo()
                        }
                    }.also {
                        Timber.e(result.exception, "OsnovaDisposable: onError, type: ${httpErrorBody.second}, code: ${it.error?.code}, message: ${it.message}")
                    }

                    messages.emit(error.message ?: R.string.error_while_request)
                }

            }
        }
    }

    /**
     * The use case's Boolean result picks the text. For example, mute=true returning true emits
     * user_notifications_disabled, and returning false emits user_notifications_disabled_already.
     */
    fun notificationUserMute(userId: Int, mute: Boolean) = viewModelScope.launch {
        when (val result = notificationMuteUseCase(NotificationMuteUseCase.Params(userId, mute))) {
            is Either.Success -> {
                messages.emit(
                    if (result.value) {
                        R.string.user_notifications_disabled
                    } else {
                        R.string.user_notifications_disabled_already
                    }
                )
            }
            is Either.Failure -> {
                // Follows the same error handling as hashtagMute: parse the HTTP error body if
                // possible, otherwise build an OsnovaResultError with code -1.
                val httpErrorBody = if (result.exception is HttpException) {
                    try {
                        val builder = GsonBuilder()
                            .registerTypeAdapter(String::class.java, StringAdapter())
                            .registerTypeAdapter(Int::class.java, IntegerDefault0Adapter())
                            .registerTypeAdapter(Int::class.javaPrimitiveType, IntegerDefault0Adapter())
                            .registerTypeAdapter(Long::class.java, LongDefault0Adapter())
                            .registerTypeAdapter(Long::class.javaPrimitiveType, LongDefault0Adapter())
                            .registerTypeAdapter(Double::class.java, DoubleDefault0Adapter())
                            .registerTypeAdapter(Double::class.javaPrimitiveType, DoubleDefault0Adapter())
                            .registerTypeAdapter(OsnovaErrorInfo::class.java, OsnovaErrorInfoAdapter())
                            .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)

                        val gson = builder.create()
                        val factory = GsonConverterFactory.create(gson)
                        val responseConverter =
                            factory.responseBodyConverter(
                                OsnovaResultError::class.java,
                                arrayOfNulls(0),
                                Retrofit.Builder().baseUrl("https://test.com").build()
                            ) as Converter<ResponseBody, *>

                        when (val response = result.exception.response()) {
                            null -> Pair(null, "HttpException: null")
                            else -> {
                                val body = response.errorBody()?.run { responseConverter.convert(this) as OsnovaResultError }
                                Pair(body, "HttpException: ${response.raw()?.request?.url}")
                            }
                        }
                    } catch (e: Exception) {
                        Timber.d(e)
                        null
                    }
                } else null

                // An IOException yields the fixed text and other failures the exception's
                // localizedMessage, falling back to error_while_request when that is null.
                if (httpErrorBody == null) {
                    val errorString = when (result.exception) {
                        is IOException -> "IOException"
                        else -> "Unknown"
                    }

                    val error = when (result.exception) {
                        is IOException -> {
                            OsnovaResultError().apply {
                                message = "Ошибка при получении данных"
                                this.error = OsnovaError().apply {
                                    code = -1
                                    info = OsnovaErrorInfo()
                                }
                            }
                        }
                        else -> null
                    } ?: OsnovaResultError().apply {
                        message = result.exception.localizedMessage
                        this.error = OsnovaError().apply {
                            code = -1
                            info = OsnovaErrorInfo()
                        }
                    }

                    Timber.e(result.exception, "OsnovaDisposable: onError, type: $errorString, code: ${error.error?.code}, message: ${error.message}")
                    messages.emit(error.message ?: R.string.error_while_request)
                } else {
                    // Without a parsed error body, fall back to the exception's own message
                    val error = httpErrorBody.first ?: OsnovaResultError().apply {
                        message = result.exception.localizedMessage
                        this.error = OsnovaError().apply {
                            code = -1
                            info = OsnovaErrorInfo()
                        }
                    }.also {
                        Timber.e(result.exception, "OsnovaDisposable: onError, type: ${httpErrorBody.second}, code: ${it.error?.code}, message: ${it.message}")
                    }

                    messages.emit(error.message ?: R.string.error_while_request)
                }

            }
        }
    }
}
