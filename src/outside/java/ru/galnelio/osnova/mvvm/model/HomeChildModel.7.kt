package ru.galnelio.osnova.mvvm.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.io.IOException
import java.util.ArrayList
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.converter.gson.GsonConverterFactory
import okhttp3.ResponseBody
import ru.galnelio.osnova.Either
import ru.galnelio.osnova.db.entities.DBBlackListInfo
import ru.galnelio.osnova.db.entities.DBVacancy
import ru.galnelio.osnova.models.TimelineSettings
import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.sdk.model.OsnovaError
import ru.galnelio.osnova.sdk.model.OsnovaResultError
import ru.galnelio.osnova.storage.BlacklistInfoRepo
import ru.galnelio.osnova.storage.EntriesRepo
import ru.galnelio.osnova.storage.PagingRemoteKeyRepo
import ru.galnelio.osnova.storage.RatingsRepo
import ru.galnelio.osnova.storage.RepoTags
import ru.galnelio.osnova.usecase.blacklist.KeywordsMuteUseCase
import ru.galnelio.osnova.usecase.booster.BoosterClickUseCase
import ru.galnelio.osnova.usecase.booster.BoosterHitsUseCase
import ru.galnelio.osnova.usecase.entry.EntryUnpublishUseCase
import ru.galnelio.osnova.usecase.quiz.QuizVoteUseCase
import ru.galnelio.osnova.usecase.subsite.BanInSubsiteUseCase
import ru.galnelio.osnova.usecase.subsite.SubsiteMuteUseCase
import ru.galnelio.osnova.usecase.timeout.TimeoutGetLastEntryUseCase
import ru.elbevik.app.torravo.R
import timber.log.Timber

/**
 * Holds timeline state and exposes result flows. Reading any lateinit field before it is assigned
 * throws UninitializedPropertyAccessException.
 */
class HomeChildModel : ViewModel() {
    private lateinit var blacklistInfoRepo: BlacklistInfoRepo
    private lateinit var ratingsRepo: RatingsRepo
    private lateinit var entriesRepo: EntriesRepo
    private lateinit var tags: List<String>
    private lateinit var pagingRemoteKeyRepo: PagingRemoteKeyRepo
    private lateinit var entryUnpublishUseCase: EntryUnpublishUseCase
    private lateinit var boosterHitsUseCase: BoosterHitsUseCase
    private lateinit var boosterClickUseCase: BoosterClickUseCase
    private lateinit var quizVoteUseCase: QuizVoteUseCase
    private lateinit var banInSubsiteUseCase: BanInSubsiteUseCase
    private lateinit var subsiteMuteUseCase: SubsiteMuteUseCase
    private lateinit var timeoutGetLastEntryUseCase: TimeoutGetLastEntryUseCase

    private lateinit var messageFlow: MutableSharedFlow<Any>
    private lateinit var firstIntFlow: MutableSharedFlow<Int>
    private lateinit var firstStringFlow: MutableSharedFlow<String>
    private lateinit var muteEvents: MutableSharedFlow<Boolean>
    private lateinit var banResultFlow2: MutableSharedFlow<Int>
    private lateinit var countFlow: MutableSharedFlow<Int>
    private lateinit var actionEvents: MutableSharedFlow<Any>
    private lateinit var intFlow: MutableSharedFlow<Int>

    private lateinit var currentSettings: TimelineSettings
    /**
     * Stays null until applySettings runs, then holds the repo tag for the current settings.
     */
    private var currentKey: String? = null
    private lateinit var timelineConfiguration: TimeLineConfiguration

    private lateinit var vacancies: LiveData<List<DBVacancy>>
    private lateinit var unreadCount: LiveData<Int>
    private lateinit var eventsCount: MutableLiveData<Int>
    private lateinit var badgeCount: MutableLiveData<Int>
    private lateinit var emptyState: MutableLiveData<Boolean>
    private lateinit var blackListInfoLiveData: LiveData<DBBlackListInfo>

    private lateinit var vacanciesHeaderListener: FeedPagingSource.VacanciesHeaderListener
    private lateinit var eventsFooterListener: FeedPagingSource.EventsFooterListener

    fun getMuteStateFlow(): MutableSharedFlow<Boolean> = muteEvents
    fun getResultCodeFlow(): MutableSharedFlow<Int> = firstIntFlow
    fun getPositionFlow(): MutableSharedFlow<Int> = countFlow
    fun getTimeLineConfiguration(): TimeLineConfiguration = timelineConfiguration
    /**
     * Carries either a String or an Int string resource id, so collectors must handle both types.
     */
    fun getMessageFlow(): MutableSharedFlow<Any> = messageFlow
    fun getBanResultFlow(): MutableSharedFlow<Int> = banResultFlow2
    fun getEventFlow(): MutableSharedFlow<Any> = actionEvents
    fun getHashtagFlow(): MutableSharedFlow<String> = firstStringFlow

    /**
     * Runs in viewModelScope, so the request is cancelled when the ViewModel is cleared. Callers
     * may also cancel it through the returned Job.
     */
    fun muteHashtag(hashtag: String): Job = viewModelScope.launch {
        // On success the flow gets a string resource id, not text.
        when (val result = getKeywordsMuteUseCase(this@HomeChildModel)(KeywordsMuteUseCase.Params(hashtag, true))) {
            is Either.Success -> getMessageFlow().emit(R.string.message_hashtag_ignored)
            is Either.Failure -> {
                val e = result.error
                val flow = getMessageFlow()
                var type = "Unknown"
                var resultError: OsnovaResultError? = null
                if (e is HttpException) {
                    // Reads the server error body, if any
                    try {
                        val response = e.response()
                        // The Gson converter is built against the shared Retrofit instance each
                        // time a failure is handled.
                        val converter = GsonConverterFactory.create()
                            .responseBodyConverter(
                                OsnovaResultError::class.java,
                                arrayOf<Annotation>(),
                                API.getInstance().getRetrofit()
                            ) as Converter<ResponseBody, *>
                        // A missing error body leaves resultError null, so the generic fallback
                        // below takes over. A body that fails to convert throws into the catch,
                        // which only logs it.
                        resultError = response?.errorBody()?.let { converter.convert(it) as OsnovaResultError }
                        // This is set only after conversion succeeds. If conversion throws, the
                        // fallback log still reports "Unknown".
                        type = "HttpException: " + response?.raw()?.request()?.url()
                    } catch (ex: Exception) {
                        Timber.d(ex)
                    }
                } else if (e is IOException) {
                    type = "IOException"
                    // Network failures get a fixed message and code -1. Because resultError is
                    // non-null here, the fallback below is skipped.
                    resultError = OsnovaResultError()
                    val osnovaError = OsnovaError()
                    osnovaError.code = -1
                    osnovaError.info = ArrayList()
                    resultError.message = "\u041e\u0448\u0438\u0431\u043a\u0430 \u043f\u0440\u0438 \u043f\u043e\u043b\u0443\u0447\u0435\u043d\u0438\u0438 \u0434\u0430\u043d\u043d\u044b\u0445"
                    resultError.error = osnovaError
                    Timber.e(e, "OsnovaDisposable: onError, type: IOException, code: ${resultError.error?.code}, message: ${resultError.message}")
                }
                // Falls back to a generic error when nothing could be read
                if (resultError == null) {
                    // Reached for errors that are neither HttpException nor IOException, and for
                    // HTTP errors whose body was absent or unreadable.
                    resultError = OsnovaResultError()
                    val osnovaError = OsnovaError()
                    osnovaError.code = -1
                    osnovaError.info = ArrayList()
                    // localizedMessage may be null. The emit below then falls back to the generic
                    // resource id.
                    resultError.message = e.localizedMessage
                    resultError.error = osnovaError
                    Timber.e(e, "OsnovaDisposable: onError, type: $type, code: ${resultError.error?.code}, message: ${resultError.message}")
                }
                // Emits the server or fallback message as a String, or the error_while_request
                // resource id when there is no message.
                flow.emit(resultError.message ?: R.string.error_while_request)
            }
        }
    }

    fun banInSubsite(
        userId: Int,
        entryId: Int,
        subsiteId: Int,
        reason: String,
        action: String
    ): Job = viewModelScope.launch {
        // Failure handling matches muteHashtag. Only the success result differs.
        when (val result = banInSubsiteUseCase.invoke(
            BanInSubsiteUseCase.Params(userId, entryId, subsiteId, reason, action)
        )) {
            is Either.Success -> getBanResultFlow().emit(subsiteId)
            is Either.Failure -> {
                val e = result.error
                val flow = getMessageFlow()
                var type = "Unknown"
                var resultError: OsnovaResultError? = null
                if (e is HttpException) {
                    // Reads the server error body, if any
                    try {
                        val response = e.response()
                        val converter = GsonConverterFactory.create()
                            .responseBodyConverter(
                                OsnovaResultError::class.java,
                                arrayOf<Annotation>(),
                                API.getInstance().getRetrofit()
                            ) as Converter<ResponseBody, *>
                        resultError = response?.errorBody()?.let { converter.convert(it) as OsnovaResultError }
                        type = "HttpException: " + response?.raw()?.request()?.url()
                    } catch (ex: Exception) {
                        Timber.d(ex)
                    }
                } else if (e is IOException) {
                    type = "IOException"
                    resultError = OsnovaResultError()
                    val osnovaError = OsnovaError()
                    osnovaError.code = -1
                    osnovaError.info = ArrayList()
                    resultError.message = "\u041e\u0448\u0438\u0431\u043a\u0430 \u043f\u0440\u0438 \u043f\u043e\u043b\u0443\u0447\u0435\u043d\u0438\u0438 \u0434\u0430\u043d\u043d\u044b\u0445"
                    resultError.error = osnovaError
                    Timber.e(e, "OsnovaDisposable: onError, type: IOException, code: ${resultError.error?.code}, message: ${resultError.message}")
                }
                // Falls back to a generic error when nothing could be read
                if (resultError == null) {
                    resultError = OsnovaResultError()
                    val osnovaError = OsnovaError()
                    osnovaError.code = -1
                    osnovaError.info = ArrayList()
                    resultError.message = e.localizedMessage
                    resultError.error = osnovaError
                    Timber.e(e, "OsnovaDisposable: onError, type: $type, code: ${resultError.error?.code}, message: ${resultError.message}")
                }
                flow.emit(resultError.message ?: R.string.error_while_request)
            }
        }
    }

    /**
     * Order matters here. currentSettings must be assigned before the key is built from it, and
     * action runs last so it sees the new configuration and key.
     */
    fun applySettings(it: TimelineSettings, action: () -> Unit) {
        currentSettings = it
        timelineConfiguration = buildTimelineConfiguration(it.type)
        currentKey = RepoTags.timelineTag(currentSettings.id, currentSettings.type)
        action.invoke()
    }
}
