package ru.galnelio.osnova.mvvm.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.converter.gson.GsonConverterFactory
import ru.galnelio.osnova.Either
import ru.galnelio.osnova.OsnovaConfiguration
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.db.pojo.EntryPOJO
import ru.galnelio.osnova.models.TimelineSettings
import ru.galnelio.osnova.modules.coub.CoubObject
import ru.galnelio.osnova.modules.entries.EntryObject
import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.sdk.model.OsnovaError
import ru.galnelio.osnova.sdk.model.OsnovaResultError
import ru.galnelio.osnova.storage.BlacklistInfoRepo
import ru.galnelio.osnova.storage.EntriesRepo
import ru.galnelio.osnova.storage.PagingRemoteKeyRepo
import ru.galnelio.osnova.storage.RatingsRepo
import ru.galnelio.osnova.usecase.booster.BoosterClickUseCase
import ru.galnelio.osnova.usecase.booster.BoosterHitsUseCase
import ru.galnelio.osnova.usecase.entry.EntryUnpublishUseCase
import ru.galnelio.osnova.usecase.quiz.QuizVoteUseCase
import ru.galnelio.osnova.usecase.subsite.SubsiteSubscribeUseCase
import ru.galnelio.osnova.usecase.timeout.TimeoutGetLastEntryUseCase
import ru.galnelio.osnova.view.activity.OsnovaActivity
import ru.elbevik.app.torravo.R
import timber.log.Timber

class HomeChildModel : ViewModel() {
    private val timelineSettings: TimelineSettings
    private val blacklistInfoRepo: BlacklistInfoRepo
    private val ratingsRepo: RatingsRepo
    private val entriesRepo: EntriesRepo
    private val pagingRemoteKeysRepo: PagingRemoteKeyRepo
    private val queuedTags: List<String>
    private val configuration: OsnovaConfiguration

    private val unpublishEntryUseCase: EntryUnpublishUseCase
    private val boosterClickUseCase: BoosterClickUseCase
    private val boosterHitsUseCase: BoosterHitsUseCase
    private val getLastEntryTimeoutUseCase: TimeoutGetLastEntryUseCase
    private val quizVoteUseCase: QuizVoteUseCase

    // Events
    private val entryFlow = MutableSharedFlow<EntryObject>()
    /**
     * None of these flows replay or buffer. A value emitted while nothing collects is dropped, and
     * emit suspends until current collectors take it.
     */
    private val coubFlow = MutableSharedFlow<CoubObject>()
    private val pairFlow = MutableSharedFlow<Pair<Int, String>>()
    /**
     * This is typed Any because it carries either a String message or a string resource id, and
     * collectors must handle both.
     */
    private val messageFlow = MutableSharedFlow<Any>()
    private val message2Flow = MutableSharedFlow<Any>()
    private val integerFlow = MutableSharedFlow<Int>()
    private val statusTextFlow = MutableSharedFlow<String>()
    private val textFlow = MutableSharedFlow<String>()
    private val inAppNotificationFlow = MutableSharedFlow<OsnovaActivity.InAppNotificationBundle>()
    private val fullDataFlow = MutableSharedFlow<FullData>()

    data class FullData(val entryId: Int, val coubId: Int, val tag: String)

    private val muteContentJobs = hashMapOf<Int, Job>()

    private var settings: TimelineSettings

    private var timelineConfiguration: TimeLineConfiguration
    private val swipeRefreshJustNow = MutableLiveData<Boolean>(false)
    private val pagingFlow: Flow<PagingData<OsnovaListItem>>

    /**
     * The callback may be invoked outside a coroutine, so emission is launched in viewModelScope.
     * That also cancels it once the model is cleared.
     */
    private val rateAppListener = object : FetchEntriesByPageUseCase.OnRatingAppListener {
        override fun getCallback(): () -> Unit {
            return fun() {
                viewModelScope.launch {
                    inAppNotificationFlow.emit(OsnovaActivity.InAppNotificationBundle.RATE_APP)
                }
            }
        }
    }

    /**
     * Both outcomes report through the message flow: a string resource id on success, the server
     * or exception text on failure.
     */
    fun entryUnpublish(entryId: Int, reason: String) = viewModelScope.launch {
        when (val result = unpublishEntryUseCase execute EntryUnpublishUseCase.Params(entryId, reason, 0)) {
            is Either.Success -> getMessageFlow().emit(R.string.message_success_unpublish)
            is Either.Failure -> {
                val error = result.error
                val flow = getMessageFlow()
                var type = "Unknown"
                var errorResult: OsnovaResultError? = null
                // An HTTP error body is parsed into OsnovaResultError with a Gson converter from
                // the shared Retrofit instance. If there is no body, or parsing throws,
                // errorResult stays null and the generic fallback below fills it.
                if (error is HttpException) {
                    // Read the API error from the response body, if there is one
                    try {
                        val response = error.response()
                        val converter = GsonConverterFactory.create()
                            .responseBodyConverter(OsnovaResultError::class.java, arrayOf(), API.getInstance().getRetrofit()) as Converter<ResponseBody, *>
                        val body = response?.errorBody()
                        errorResult = if (body != null) converter.convert(body) as OsnovaResultError else null
                        // type only feeds the log lines. A parsed HTTP error is emitted without
                        // being logged.
                        type = "HttpException: ${response?.raw()?.request?.url}"
                    } catch (e: Exception) {
                        Timber.d(e)
                    }
                } else if (error is IOException) {
                    // Network failures get a fixed message and code -1, whatever the exception
                    // says.
                    type = "IOException"
                    errorResult = OsnovaResultError()
                    val osnovaError = OsnovaError()
                    osnovaError.code = -1
                    osnovaError.info = ArrayList()
                    errorResult.message = "Ошибка при получении данных"
                    errorResult.error = osnovaError
                    Timber.e(error, "OsnovaDisposable: onError, type: $type, code: ${errorResult.error?.code}, message: ${errorResult.message}")
                }
                // This is the fallback for every other failure, including HTTP errors with no
                // readable body. It uses code -1 and the exception's localized message.
                if (errorResult == null) {
                    errorResult = OsnovaResultError()
                    val osnovaError = OsnovaError()
                    osnovaError.code = -1
                    osnovaError.info = ArrayList()
                    errorResult.message = error.localizedMessage
                    errorResult.error = osnovaError
                    Timber.e(error, "OsnovaDisposable: onError, type: $type, code: ${errorResult.error?.code}, message: ${errorResult.message}")
                }
                // localizedMessage may be null, so the generic resource id is the last resort.
                // Receivers get either a String or an Int.
                flow.emit(errorResult.message ?: R.string.error_while_request)
            }
        }
    }

    /**
     * The entry is loaded on Dispatchers.Default, and the callback then runs on the IO dispatcher,
     * not the main thread. The callback is never called when no entry is found.
     */
    fun findEntry(entryId: Int, entryTag: String, function: (EntryPOJO) -> Unit) = viewModelScope.launch(Dispatchers.IO) {
        val entry = withContext(Dispatchers.Default) {
            loadEntry(entryId, entryTag)
        }
        if (entry != null) {
            function.invoke(entry)
        }
    }

    fun getMessageFlow2() = message2Flow

    /**
     * At most one mute job per objectId is kept: a new request cancels the previous one for the
     * same object, so only the latest state is applied.
     */
    fun muteContent(objectId: Int, hasMuted: Boolean) {
        val prevJob = muteContentJobs[objectId]
        prevJob?.cancel()
        muteContentJobs.remove(objectId)

        val job = viewModelScope.launch(Dispatchers.IO) {
            muteContentJob(hasMuted)
        }
        muteContentJobs[objectId] = job
    }

    fun getConfiguration() = this.configuration

    fun getCoubFlow() = coubFlow

    fun getEntryFlow() = entryFlow

    fun getPairFlow() = pairFlow

    fun getIntegerFlow() = integerFlow

    /**
     * This rebuilds from the current settings' tags. Call it after those settings change, or the
     * old configuration stays in use.
     */
    fun updateTimeLineConfiguration() {
        timelineConfiguration = buildTimelineConfiguration(settings.tags)
    }

    /**
     * On success the callback gets the requested state. On failure it gets the opposite, so a
     * toggle in the UI can be rolled back to its previous value.
     */
    fun subsiteSubscribeChange(id: Int, tag: String, subscribe: Boolean, callback: (Boolean) -> Unit) = viewModelScope.launch {
        when (val result = subsiteSubscribeUseCase execute SubsiteSubscribeUseCase.Params(id, tag, subscribe)) {
            is Either.Success -> callback.invoke(subscribe)
            is Either.Failure -> {
                val error = result.error
                val flow = getMessageFlow()
                var type = "Unknown"
                var errorResult: OsnovaResultError? = null
                if (error is HttpException) {
                    // Read the API error from the response body, if there is one
                    try {
                        val response = error.response()
                        val converter = GsonConverterFactory.create()
                            .responseBodyConverter(OsnovaResultError::class.java, arrayOf(), API.getInstance().getRetrofit()) as Converter<ResponseBody, *>
                        val body = response?.errorBody()
                        errorResult = if (body != null) converter.convert(body) as OsnovaResultError else null
                        type = "HttpException: ${response?.raw()?.request?.url}"
                    } catch (e: Exception) {
                        Timber.d(e)
                    }
                } else if (error is IOException) {
                    type = "IOException"
                    errorResult = OsnovaResultError()
                    val osnovaError = OsnovaError()
                    osnovaError.code = -1
                    osnovaError.info = ArrayList()
                    errorResult.message = "Ошибка при получении данных"
                    errorResult.error = osnovaError
                    Timber.e(error, "OsnovaDisposable: onError, type: $type, code: ${errorResult.error?.code}, message: ${errorResult.message}")
                }
                if (errorResult == null) {
                    errorResult = OsnovaResultError()
                    val osnovaError = OsnovaError()
                    osnovaError.code = -1
                    osnovaError.info = ArrayList()
                    errorResult.message = error.localizedMessage
                    errorResult.error = osnovaError
                    Timber.e(error, "OsnovaDisposable: onError, type: $type, code: ${errorResult.error?.code}, message: ${errorResult.message}")
                }
                flow.emit(errorResult.message ?: R.string.error_while_request)
                // This runs after the error message is emitted, reverting the caller to the state
                // it had before the request.
                callback.invoke(subscribe.not())
            }
        }
    }

    fun getStatusTextFlow() = statusTextFlow

    fun getFullDataFlow() = fullDataFlow

    fun getInAppNotificationFlow() = inAppNotificationFlow

    fun getPagingFlow(): Flow<PagingData<OsnovaListItem>> = pagingFlow

    fun getTextFlow() = textFlow
}
