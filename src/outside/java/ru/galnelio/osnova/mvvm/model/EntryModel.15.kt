package ru.galnelio.osnova.mvvm.model

import androidx.lifecycle.viewModelScope
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import java.io.IOException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.galnelio.osnova.Either
import ru.galnelio.osnova.modules.music.MusicConnection
import ru.galnelio.osnova.mvvm.BaseViewModel
import ru.galnelio.osnova.sdk.gson.DoubleDefault0Adapter
import ru.galnelio.osnova.sdk.gson.IntegerDefault0Adapter
import ru.galnelio.osnova.sdk.gson.LongDefault0Adapter
import ru.galnelio.osnova.sdk.gson.OsnovaErrorInfoAdapter
import ru.galnelio.osnova.sdk.gson.StringAdapter
import ru.galnelio.osnova.sdk.model.OsnovaError
import ru.galnelio.osnova.sdk.model.OsnovaErrorInfo
import ru.galnelio.osnova.sdk.model.OsnovaResultError
import ru.galnelio.osnova.usecase.blacklist.KeywordsMuteUseCase
import ru.galnelio.osnova.usecase.quiz.QuizVoteUseCase
import ru.galnelio.osnova.util.NetworkManager
import ru.galnelio.osnova.view.widget.comments.CommentCreateView
import ru.galnelio.osnova.view.widget.notification.InAppToastView
import ru.elbevik.app.torravo.R
import timber.log.Timber

/**
 * Each user action runs in its own viewModelScope coroutine. Failures are reduced to an
 * OsnovaResultError and surfaced as a toast rather than rethrown.
 */
class EntryModel(
    private val entryId: Int,
    private val entryUrl: String,
    private val networkManager: NetworkManager,
    private val quizVoteUseCase: QuizVoteUseCase,
    private val keywordsMuteUseCase: KeywordsMuteUseCase,
    private val musicConnection: MusicConnection
): BaseViewModel() {
    private lateinit var jobs: MutableList<Job>

    private var selectedCommentId: Int? = null
    private var commentEdit: CommentCreateView.Edit? = null

    private val commentIds2: MutableList<Long> = ArrayList()

    /**
     * On success a fixed confirmation toast is shown. On failure the throwable is mapped to a
     * message through the HTTP, IO and fallback branches below.
     */
    fun hashtagMute(hashtag: String) = viewModelScope.launch {
        when (val either = keywordsMuteUseCase.execute(KeywordsMuteUseCase.Params(hashtag, true))) {
            is Either.Success -> toastFlow.emit(InAppToastView.Data(R.string.message_hashtag_ignored))
            is Either.Failure -> {
                val throwable = either.error
                var type = "Unknown"
                var resultError: OsnovaResultError? = null
                // The error body is decoded with the same default-0 numeric adapters and
                // OsnovaErrorInfoAdapter as API responses. Any exception during decoding is only
                // logged at debug level.
                if (throwable is HttpException) {
                    // Parse the API error from the HTTP response body
                    try {
                        val response = throwable.response()
                        val gson = GsonBuilder()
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
                        // Retrofit.Builder.build() requires a base URL, so one is given here; this
                        // instance only satisfies the converter factory's signature and sends no
                        // request.
                        val converter = GsonConverterFactory.create(gson)
                            .responseBodyConverter(
                                OsnovaResultError::class.java,
                                arrayOf(),
                                Retrofit.Builder().baseUrl("https://test.com").build()
                            ) as Converter<ResponseBody, *>
                        // A missing error body leaves resultError null and hands over to the
                        // fallback below; a body that fails to parse or cast throws and is caught
                        // below with the same result.
                        resultError = response?.errorBody()?.let { converter.convert(it) as OsnovaResultError }
                        // Set only after conversion succeeds, so if parsing throws, the fallback
                        // log still reports "Unknown".
                        type = "HttpException: ${response?.raw()?.request?.url}"
                    } catch (e: Exception) {
                        Timber.d(e)
                    }
                } else if (throwable is IOException) {
                    // Network failures get a fixed message and code -1. Because resultError is set
                    // here, this path never reaches the fallback.
                    type = "IOException"
                    val ioError = OsnovaResultError()
                    val osnovaError = OsnovaError()
                    osnovaError.code = -1
                    osnovaError.info = OsnovaErrorInfo()
                    ioError.message = "\u041e\u0448\u0438\u0431\u043a\u0430 \u043f\u0440\u0438 \u043f\u043e\u043b\u0443\u0447\u0435\u043d\u0438\u0438 \u0434\u0430\u043d\u043d\u044b\u0445"
                    ioError.error = osnovaError
                    Timber.e(throwable, "OsnovaDisposable: onError, type: IOException, code: ${ioError.error?.code}, message: ${ioError.message}")
                    resultError = ioError
                }
                // Reached for any throwable other than IOException, and for HTTP errors whose body
                // was absent or unparsable. localizedMessage may be null, which the toast below
                // handles.
                if (resultError == null) {
                    val fallbackError = OsnovaResultError()
                    val osnovaError = OsnovaError()
                    osnovaError.code = -1
                    osnovaError.info = OsnovaErrorInfo()
                    fallbackError.message = throwable.localizedMessage
                    fallbackError.error = osnovaError
                    Timber.e(throwable, "OsnovaDisposable: onError, type: $type, code: ${fallbackError.error?.code}, message: ${fallbackError.message}")
                    resultError = fallbackError
                }
                // A null message falls back to the generic request-error string resource.
                toastFlow.emit(InAppToastView.Data(resultError.message ?: R.string.error_while_request))
            }
        }
    }

    fun entryRepostClick(id: Int) = viewModelScope.launch {
        when (val either = repostSubsitesUseCase.execute(id)) {
            is Either.Success -> {
                val pair = either.value
                if (pair.first != null) {
                    // A non-null first goes to updateHitsCount together with second. Otherwise
                    // only the entry id is emitted on countFlow.
                    updateHitsCount(id, pair.first as Int, pair.second)
                } else {
                    countFlow.emit(id)
                }
            }
            is Either.Failure -> {
                // Same failure mapping as hashtagMute: parsed HTTP body, then IOException, then a
                // fallback built from the throwable.
                val throwable = either.error
                var type = "Unknown"
                var resultError: OsnovaResultError? = null
                if (throwable is HttpException) {
                    // Parse the API error from the HTTP response body
                    try {
                        val response = throwable.response()
                        val gson = GsonBuilder()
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
                        val converter = GsonConverterFactory.create(gson)
                            .responseBodyConverter(
                                OsnovaResultError::class.java,
                                arrayOf(),
                                Retrofit.Builder().baseUrl("https://test.com").build()
                            ) as Converter<ResponseBody, *>
                        resultError = response?.errorBody()?.let { converter.convert(it) as OsnovaResultError }
                        type = "HttpException: ${response?.raw()?.request?.url}"
                    } catch (e: Exception) {
                        Timber.d(e)
                    }
                } else if (throwable is IOException) {
                    type = "IOException"
                    val ioError = OsnovaResultError()
                    val osnovaError = OsnovaError()
                    osnovaError.code = -1
                    osnovaError.info = OsnovaErrorInfo()
                    ioError.message = "\u041e\u0448\u0438\u0431\u043a\u0430 \u043f\u0440\u0438 \u043f\u043e\u043b\u0443\u0447\u0435\u043d\u0438\u0438 \u0434\u0430\u043d\u043d\u044b\u0445"
                    ioError.error = osnovaError
                    Timber.e(throwable, "OsnovaDisposable: onError, type: IOException, code: ${ioError.error?.code}, message: ${ioError.message}")
                    resultError = ioError
                }
                if (resultError == null) {
                    val fallbackError = OsnovaResultError()
                    val osnovaError = OsnovaError()
                    osnovaError.code = -1
                    osnovaError.info = OsnovaErrorInfo()
                    fallbackError.message = throwable.localizedMessage
                    fallbackError.error = osnovaError
                    Timber.e(throwable, "OsnovaDisposable: onError, type: $type, code: ${fallbackError.error?.code}, message: ${fallbackError.message}")
                    resultError = fallbackError
                }
                toastFlow.emit(InAppToastView.Data(resultError.message ?: R.string.error_while_request))
            }
        }
    }

    /**
     * Emitting an empty list clears every item currently shown from itemsFlow.
     */
    fun hideMentions() = viewModelScope.launch {
        itemsFlow.emit(emptyList())
    }

    /**
     * jobs is lateinit and must be assigned before the model is cleared, since reading it
     * unassigned throws UninitializedPropertyAccessException.
     */
    override fun onCleared() {
        super.onCleared()
        commentIds2.clear()
        jobs.forEach { it.cancel() }
        destroyItemViewHolder()
    }

    fun isNormalState(): Boolean {
        // Also false while state has no value yet.
        return state.value?.first == BaseViewModel.State.NORMAL
    }
}
