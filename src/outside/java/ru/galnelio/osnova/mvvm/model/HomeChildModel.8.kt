package ru.galnelio.osnova.mvvm.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import timber.log.Timber
import java.io.IOException
import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.converter.gson.GsonConverterFactory
import ru.galnelio.osnova.Either
import ru.galnelio.osnova.db.entities.DBEvent
import ru.galnelio.osnova.models.TimelineSettings
import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.sdk.model.OsnovaError
import ru.galnelio.osnova.sdk.model.OsnovaResultError
import ru.galnelio.osnova.storage.BlacklistInfoRepo
import ru.galnelio.osnova.storage.EntriesRepo
import ru.galnelio.osnova.storage.PagingRemoteKeyRepo
import ru.galnelio.osnova.usecase.blacklist.KeywordsMuteUseCase
import ru.galnelio.osnova.usecase.booster.BoosterClickUseCase
import ru.galnelio.osnova.usecase.booster.BoosterHitsUseCase
import ru.galnelio.osnova.usecase.entry.EntryReportUseCase
import ru.galnelio.osnova.usecase.entry.EntryUnpublishUseCase
import ru.galnelio.osnova.usecase.quiz.QuizVoteUseCase
import ru.galnelio.osnova.usecase.timeout.TimeoutGetLastEntryUseCase
import ru.galnelio.osnova.usecase.timeout.TimeoutUpdateLastEntryUseCase
import ru.galnelio.osnova.util.helper.SessionHelper
import ru.elbevik.app.torravo.R

/**
 * Listeners, repositories and use cases are lateinit and must be assigned before any method
 * touches them, or Kotlin throws UninitializedPropertyAccessException.
 */
class HomeChildModel : ViewModel() {
    private lateinit var eventListener: EventListener
    private lateinit var ratingFooterListener: RatingFooterListener
    private lateinit var ratingItemListener: RatingItemListener
    private lateinit var viewsPromoListener: ViewsPromoListener
    private lateinit var subscribeListener: SubscribeListener
    /**
     * Carries an entry id when the repost lookup returns no first value. With no replay or buffer,
     * an emit with no collector is dropped.
     */
    val replyCounts = MutableSharedFlow<Int>()
    private lateinit var pagingRemoteKeyRepo: PagingRemoteKeyRepo
    private lateinit var entriesRepo: EntriesRepo
    private lateinit var blacklistInfoRepo: BlacklistInfoRepo
    private lateinit var entryUnpublishUseCase: EntryUnpublishUseCase
    private lateinit var boosterHitsUseCase: BoosterHitsUseCase
    private lateinit var boosterClickUseCase: BoosterClickUseCase
    private lateinit var quizVoteUseCase: QuizVoteUseCase
    private lateinit var timeoutGetLastEntryUseCase: TimeoutGetLastEntryUseCase
    private lateinit var timeoutUpdateLastEntryUseCase: TimeoutUpdateLastEntryUseCase
    private lateinit var keywordsMuteUseCase: KeywordsMuteUseCase
    private lateinit var sessionHelper: SessionHelper
    private lateinit var events: LiveData<List<DBEvent>>
    private lateinit var tags: List<String>
    private lateinit var timelineSettings: TimelineSettings

    val boolFlow = MutableSharedFlow<Boolean>()

    /**
     * Runs in viewModelScope, so the report and its follow-up are cancelled when the ViewModel is
     * cleared.
     */
    fun entryReport(entryId: Int, commentId: Int) = viewModelScope.launch {
        entryReportUseCase.execute(EntryReportUseCase.Params(entryId, commentId))
            .also { either ->
            when (either) {
                is Either.Success -> {
                    messageFlow.emit(R.string.message_spam_notify_success)
                    // The report flag is changed in memory first so the save below persists it
                    // under the current timeline key.
                    blackListInfo.reports[entryId] = false
                    blacklistInfoRepo.save(blackListInfo, getTimelineKey())
                }
                is Either.Failure -> {
                    val e = either.error
                    var errorType = "Unknown"
                    var resultError: OsnovaResultError? = null
                    // Errors map in three ways: HTTP errors try to parse the server body, IO
                    // errors get a fixed message, and anything else falls through to the generic
                    // block below.
                    if (e is HttpException) {
                        // Try to parse the server's error body
                        try {
                            val response = e.response()
                            val converter = GsonConverterFactory.create()
                                .responseBodyConverter(OsnovaResultError::class.java, arrayOf<Annotation>(),
                                    API.getInstance().getRetrofit()) as Converter<ResponseBody, *>
                            val body = response?.errorBody()
                            // A missing error body leaves resultError null, which hands off to the
                            // generic block.
                            resultError = if (body != null) converter.convert(body) as OsnovaResultError else null
                            errorType = "HttpException: " + response?.raw()?.request()?.url()
                        } catch (ex: Exception) {
                            Timber.d(ex)
                        }
                    } else if (e is IOException) {
                        errorType = "IOException"
                        resultError = OsnovaResultError()
                        val osnovaError = OsnovaError()
                        osnovaError.code = -1
                        osnovaError.info = ArrayList()
                        resultError.message = "\u041e\u0448\u0438\u0431\u043a\u0430 \u043f\u0440\u0438 \u043f\u043e\u043b\u0443\u0447\u0435\u043d\u0438\u0438 \u0434\u0430\u043d\u043d\u044b\u0445"
                        resultError.error = osnovaError
                        Timber.e(e, "OsnovaDisposable: onError, type: IOException, code: ${resultError.error?.code}, message: ${resultError.message}")
                    }
                    // Reached for non-HTTP, non-IO errors, for an empty HTTP error body, and for a
                    // failed parse. The code -1 marks a locally built error.
                    if (resultError == null) {
                        resultError = OsnovaResultError()
                        val osnovaError = OsnovaError()
                        osnovaError.code = -1
                        osnovaError.info = ArrayList()
                        // localizedMessage can be null. The emit below then sends the string
                        // resource id instead.
                        resultError.message = e.localizedMessage
                        resultError.error = osnovaError
                        Timber.e(e, "OsnovaDisposable: onError, type: $errorType, code: ${resultError.error?.code}, message: ${resultError.message}")
                    }
                    // Sends either the message text or a string resource id, so collectors must
                    // handle both.
                    messageFlow.emit(resultError.message ?: R.string.error_while_request)
                }
            }
        }

    }

    /**
     * A liked entry has its repost removed and an unliked one gets a repost. hit is passed on as
     * the first argument.
     */
    fun updateRating(hit: Int, position: Int, isLiked: Boolean){
        if (isLiked){
            removeRepost(hit, position)
        } else {
            createRepost(hit,position)
        }
    }

    fun entryRepostClick(entryId : Int) = viewModelScope.launch {
        getRepostSubsitesUseCase.execute(entryId).also { either ->
            when (either){
                is Either.Success -> {
                    // When first is non-null, second must be too, or the !! throws
                    // NullPointerException. first becomes the position and second becomes isLiked.
                    if(either.value.first != null)  updateRating(entryId,either.value.first!!,either.value.second!!)
                    else replyCounts.emit(entryId)
                }
                is Either.Failure -> {
                    // Same error mapping as in entryReport: parse the HTTP body, use a fixed IO
                    // message, or fall back to localizedMessage with code -1.
                    val e = either.error
                    var errorType = "Unknown"
                    var resultError: OsnovaResultError? = null
                    if (e is HttpException) {
                        // Try to parse the server's error body
                        try {
                            val response = e.response()
                            val converter = GsonConverterFactory.create()
                                .responseBodyConverter(OsnovaResultError::class.java, arrayOf<Annotation>(),
                                    API.getInstance().getRetrofit()) as Converter<ResponseBody, *>
                            val body = response?.errorBody()
                            resultError = if (body != null) converter.convert(body) as OsnovaResultError else null
                            errorType = "HttpException: " + response?.raw()?.request()?.url()
                        } catch (ex: Exception) {
                            Timber.d(ex)
                        }
                    } else if (e is IOException) {
                        errorType = "IOException"
                        resultError = OsnovaResultError()
                        val osnovaError = OsnovaError()
                        osnovaError.code = -1
                        osnovaError.info = ArrayList()
                        resultError.message = "\u041e\u0448\u0438\u0431\u043a\u0430 \u043f\u0440\u0438 \u043f\u043e\u043b\u0443\u0447\u0435\u043d\u0438\u0438 \u0434\u0430\u043d\u043d\u044b\u0445"
                        resultError.error = osnovaError
                        Timber.e(e, "OsnovaDisposable: onError, type: IOException, code: ${resultError.error?.code}, message: ${resultError.message}")
                    }
                    if (resultError == null) {
                        resultError = OsnovaResultError()
                        val osnovaError = OsnovaError()
                        osnovaError.code = -1
                        osnovaError.info = ArrayList()
                        resultError.message = e.localizedMessage
                        resultError.error = osnovaError
                        Timber.e(e, "OsnovaDisposable: onError, type: $errorType, code: ${resultError.error?.code}, message: ${resultError.message}")
                    }
                    messageFlow.emit(resultError.message ?: R.string.error_while_request)
                }
            }
        }
    }

}
