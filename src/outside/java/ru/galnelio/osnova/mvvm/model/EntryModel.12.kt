package ru.galnelio.osnova.mvvm.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.galnelio.osnova.Either
import ru.galnelio.osnova.db.pojo.EntryPOJO
import ru.galnelio.osnova.entry.EntryUseCase
import ru.galnelio.osnova.ktx.setLiveDataValue
import ru.galnelio.osnova.livedata.LiveDataEvent
import ru.galnelio.osnova.mvvm.BaseViewModel
import ru.galnelio.osnova.sdk.gson.DoubleDefault0Adapter
import ru.galnelio.osnova.sdk.gson.IntegerDefault0Adapter
import ru.galnelio.osnova.sdk.gson.LongDefault0Adapter
import ru.galnelio.osnova.sdk.gson.OsnovaErrorInfoAdapter
import ru.galnelio.osnova.sdk.gson.StringAdapter
import ru.galnelio.osnova.sdk.model.OsnovaError
import ru.galnelio.osnova.sdk.model.OsnovaErrorInfo
import ru.galnelio.osnova.sdk.model.OsnovaResultError
import ru.galnelio.osnova.usecase.booster.BoosterDailyUseCase
import ru.galnelio.osnova.usecase.comment.CommentReportUseCase
import ru.galnelio.osnova.usecase.entry.EntryRemoveUseCase
import ru.galnelio.osnova.usecase.quiz.QuizVoteUseCase
import ru.galnelio.osnova.usecase.subsite.SubsiteMuteUseCase
import ru.galnelio.osnova.util.NetworkManager
import ru.galnelio.osnova.view.widget.notification.InAppToastView
import ru.elbevik.app.torravo.R
import timber.log.Timber
import kotlin.Pair

class EntryModel : BaseViewModel() {
    companion object

    private var subsiteId: Int = 0
    private lateinit var entryUrl: String

    private lateinit var networkManager: NetworkManager

    private lateinit var entryRemoveUseCase: EntryRemoveUseCase

    private var loadJob: Job? = null

    private lateinit var entryUseCase: EntryUseCase

    private lateinit var boosterDailyUseCase: BoosterDailyUseCase
    private lateinit var quizVoteUseCase: QuizVoteUseCase
    private lateinit var entryLiveData: MutableLiveData<EntryPOJO?>
    private lateinit var commentCountEvent: MutableLiveData<LiveDataEvent<Int>>
    private lateinit var intEvents: MutableLiveData<LiveDataEvent<Int>>
    private lateinit var ignoreFlow: MutableSharedFlow<Pair<Int, Boolean>>
    private lateinit var intFlowTwo: MutableSharedFlow<Int>
    private var loading = false
    private var jobs = listOf<Job>()
    private var isUpdating = false

    /**
     * Runs on the IO dispatcher. An unauthorized user only gets objectEvent set to true: no
     * request is sent and no analytics event is logged.
     */
    fun toggleCommentIgnore(id: Int) = viewModelScope.launch(Dispatchers.IO) {
        if (!auth.isAuthorized()) {
            objectEvent.setLiveDataValue(true)
            return@launch
        }

        // A missing comment or author gives isBanned false and userId 0, so a mute request is
        // still sent, for user id 0.
        val comment = commentsRepo.getComment(id)
        val isBanned = comment?.author?.isMuted == true
        val userId = comment?.authorId ?: 0

        val analyticsEvent = if (isBanned) "comments_more_unignore_tap" else "comments_more_ignore_tap"

        // The requested state is always the inverse of the locally stored muted flag, so this call
        // toggles it.
        when (val result = subsiteMuteUseCase.execute(SubsiteMuteUseCase.Params(userId, !isBanned))) {
            is Either.Success -> {
                val isMuted = result.value

                // The toast follows the state before the request, not the returned value
                if (!isBanned) {
                    toastFlow.emit(InAppToastView.Data(
                        message = R.string.message_ignored_user,
                        icon = R.drawable.osnova_theme_ic_spoiler_hide
                    ))
                } else {
                    toastFlow.emit(InAppToastView.Data(
                        message = R.string.message_unignored_user,
                        icon = R.drawable.osnova_theme_ic_spoiler_show
                    ))
                }
            }
            is Either.Failure -> {
                val exception = result.exception
                var errorType = "Unknown"
                var error: OsnovaResultError? = null
                if (exception is HttpException) {
                    try {
                        val response = exception.response()
                        // responseBodyConverter needs a Retrofit instance, and Retrofit.Builder
                        // refuses to build without a base URL. The URL given here is not used to
                        // parse the body.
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
                            arrayOf<Annotation>(),
                            Retrofit.Builder().baseUrl("https://test.com").build()
                        ) as Converter<ResponseBody, *>
                        error = response?.errorBody()?.let { converter.convert(it) as OsnovaResultError }
                        // This is reached only if conversion did not throw. Otherwise errorType
                        // stays "Unknown" in the fallback log.
                        errorType = "HttpException: ${response?.raw()?.request()?.url()}"
                    } catch (e: Exception) {
                        Timber.d(e)
                    }
                } else if (exception is IOException) {
                    // A network failure gets a fixed message and is logged here. Because error is
                    // then non-null, the fallback block below is skipped and nothing is logged
                    // twice.
                    errorType = "IOException"
                    error = OsnovaResultError()
                    val osnovaError = OsnovaError()
                    // Code -1 is set on every error built locally, as opposed to one parsed from a
                    // response.
                    osnovaError.code = -1
                    osnovaError.info = OsnovaErrorInfo()
                    error.message = "\u041e\u0448\u0438\u0431\u043a\u0430 \u043f\u0440\u0438 \u043f\u043e\u043b\u0443\u0447\u0435\u043d\u0438\u0438 \u0434\u0430\u043d\u043d\u044b\u0445"
                    error.error = osnovaError
                    Timber.e(exception, "OsnovaDisposable: onError, type: IOException, code: ${error.error?.code}, message: ${error.message}")
                }
                // This covers exceptions that are neither HTTP nor IO, and HTTP errors whose body
                // is missing or could not be parsed. localizedMessage may be null.
                if (error == null) {
                    error = OsnovaResultError()
                    val osnovaError = OsnovaError()
                    osnovaError.code = -1
                    osnovaError.info = OsnovaErrorInfo()
                    error.message = exception.localizedMessage
                    error.error = osnovaError
                    Timber.e(exception, "OsnovaDisposable: onError, type: $errorType, code: ${error.error?.code}, message: ${error.message}")
                }
                // With no text from the server or the exception, this falls back to a string
                // resource id. The value is therefore either a String or an Int resource.
                val message = error.message ?: R.string.error_while_request

                toastFlow.emit(InAppToastView.Data(message = message))
            }
        }

        analyticsManager.logEvent(analyticsEvent)
    }

    /**
     * The getter reads a lateinit field, so reading ignoreEvent throws until commentCountEvent has
     * been assigned.
     */
    val ignoreEvent
        get() = commentCountEvent

    /**
     * Unlike toggleCommentIgnore, this runs on viewModelScope's default dispatcher, has no
     * authorization check and logs no analytics event.
     */
    fun reportComment(id: Int, reason: Int) = viewModelScope.launch {
                when (val result = commentReportUseCase.execute(
                    CommentReportUseCase.Params(
                        comment_id = id,
                        reason = reason
                    )
                )) {
                    is Either.Success -> {
                        toastFlow.emit(
                            InAppToastView.Data(
                                message = R.string.message_spam_notify_success,
                                icon=R.drawable.osnova_theme_ic_flag_outline
                            )
                        )
                    }

                    is Either.Failure -> {
                        // Same error mapping as in toggleCommentIgnore: parse the HTTP body, use a
                        // fixed message for IOException, otherwise fall back to the exception's
                        // message with code -1.
                        val exception = result.exception
                        var errorType = "Unknown"
                        var error: OsnovaResultError? = null
                        if (exception is HttpException) {
                            try {
                                val response = exception.response()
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
                                    arrayOf<Annotation>(),
                                    Retrofit.Builder().baseUrl("https://test.com").build()
                                ) as Converter<ResponseBody, *>
                                error = response?.errorBody()?.let { converter.convert(it) as OsnovaResultError }
                                errorType = "HttpException: ${response?.raw()?.request()?.url()}"
                            } catch (e: Exception) {
                                Timber.d(e)
                            }
                        } else if (exception is IOException) {
                            errorType = "IOException"
                            error = OsnovaResultError()
                            val osnovaError = OsnovaError()
                            osnovaError.code = -1
                            osnovaError.info = OsnovaErrorInfo()
                            error.message = "\u041e\u0448\u0438\u0431\u043a\u0430 \u043f\u0440\u0438 \u043f\u043e\u043b\u0443\u0447\u0435\u043d\u0438\u0438 \u0434\u0430\u043d\u043d\u044b\u0445"
                            error.error = osnovaError
                            Timber.e(exception, "OsnovaDisposable: onError, type: IOException, code: ${error.error?.code}, message: ${error.message}")
                        }
                        if (error == null) {
                            error = OsnovaResultError()
                            val osnovaError = OsnovaError()
                            osnovaError.code = -1
                            osnovaError.info = OsnovaErrorInfo()
                            error.message = exception.localizedMessage
                            error.error = osnovaError
                            Timber.e(exception, "OsnovaDisposable: onError, type: $errorType, code: ${error.error?.code}, message: ${error.message}")
                        }
                        // This resolves to either the server or exception text or the generic
                        // resource id, which is never null.
                        val message = error.message ?: R.string.error_while_request

                        toastFlow.emit(InAppToastView.Data(message = message))
                    }
                }
    }

    /**
     * The getter reads the lateinit intEvents, so it throws until that field is assigned.
     */
    val reportEvent
        get() = intEvents
}
