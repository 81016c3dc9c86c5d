package ru.galnelio.osnova.mvvm.model

import androidx.lifecycle.viewModelScope
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.galnelio.osnova.db.Embeds
import ru.galnelio.osnova.db.pojo.EntryPOJO
import ru.galnelio.osnova.models.AdapterItems
import ru.galnelio.osnova.mvvm.BaseViewModel
import ru.galnelio.osnova.sdk.gson.DoubleDefault0Adapter
import ru.galnelio.osnova.sdk.gson.IntegerDefault0Adapter
import ru.galnelio.osnova.sdk.gson.LongDefault0Adapter
import ru.galnelio.osnova.sdk.gson.OsnovaErrorInfoAdapter
import ru.galnelio.osnova.sdk.gson.StringAdapter
import ru.galnelio.osnova.sdk.model.OsnovaError
import ru.galnelio.osnova.sdk.model.OsnovaErrorInfo
import ru.galnelio.osnova.sdk.model.OsnovaResultError
import ru.galnelio.osnova.usecase.FaveUseCase
import ru.galnelio.osnova.usecase.comment.CommentRemoveUseCase
import ru.galnelio.osnova.usecase.quiz.QuizLoadUseCase
import ru.galnelio.osnova.usecase.quiz.QuizVoteUseCase
import ru.galnelio.osnova.usecase.subsite.SubsiteMuteUseCase
import ru.galnelio.osnova.util.Layout
import ru.galnelio.osnova.util.NetworkManager
import ru.galnelio.osnova.util.helper.AnalyticsManager
import ru.galnelio.osnova.view.widget.notification.InAppToastView
import ru.elbevik.app.torravo.R
import timber.log.Timber
import java.io.IOException

class EntryModel(
    private val entryUrl: String,
    private val networkManager: NetworkManager,
    private val commentRemoveUseCase: CommentRemoveUseCase,
    private val quizLoadUseCase: QuizLoadUseCase,
    private val quizVoteUseCase: QuizVoteUseCase,
    private val faveUseCase: FaveUseCase,
    private val subsiteMuteUseCase: SubsiteMuteUseCase,
    private val analyticsManager: AnalyticsManager,
    private val layout: Layout
) : BaseViewModel() {
    companion object

    var entry: EntryPOJO? = null
    private var job: Job? = null
    private var isLoaded = false
    private val itemsManager = ItemsManager()
    private val pinnedComments = mutableListOf<PinnedComment>()
    private var jobs = mutableListOf<Job>()
    private var isRefreshing = false

    // Stores the current comments count as seen for this entry
    private fun saveSeenCommentsCount() {
        // Without an entry or its counters there is no count to save.
        val entry = entry ?: return
        val counters = entry.getCounters() ?: return
        val count = counters.comments

        // runCatching swallows failures, so a failed save leaves the stored seen count unchanged.
        viewModelScope.launch(Dispatchers.IO) {
            runCatching {
                val data = entryUseCase
                    .saveCommentsSeenCount(entryId, count)

                this@EntryModel.entry?.setCommentsSeenCount(
                    Embeds.CommentsSeenCount(
                        data.count,
                        data.date
                    )
                )
            }
        }
    }

    // Toggles the comment thread subscription; on failure shows an error toast and reverts the entry's state
    private fun toggleSubscription(subscription: Boolean) = viewModelScope.launch(Dispatchers.IO) {
        runCatching {
            val result = entryUseCase
                .subscribeThread(entryId, subscription)

            toastFlow.emit(
                InAppToastView.Data(
                    stringRes = when (result) {
                        true -> R.string.comments_thread_subscribed
                        false -> R.string.comments_thread_unsubscribed
                    },
                    imageRes = when (result) {
                        true -> R.drawable.osnova_theme_ic_toast_bell_active
                        false -> R.drawable.osnova_theme_ic_toast_bell_inactive
                    }
                )
            )

            // Stores the server's answer rather than the requested value, so the flag matches what
            // the toast announced.
            entry?.setThreadSubscribed(result)

            adapterItems.postValue(AdapterItems(itemsManager.items, true))
        }.onFailure { t ->
            var osnovaResult: OsnovaResultError? = null

            val type = when (t) {
                is HttpException -> try {
                    val response: Response<*>? = t.response()

                    // Built per failure with the same type adapters as the API client, so error
                    // bodies parse like normal responses. IDENTITY means JSON keys must match the
                    // field names exactly.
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
                    // The Retrofit instance only lets the Gson factory hand back a converter for
                    // the error body. No request is sent through it, but Retrofit refuses to build
                    // without a base URL.
                    val converter =
                        GsonConverterFactory.create(gson).responseBodyConverter(
                            OsnovaResultError::class.java, arrayOfNulls<java.lang.annotation.Annotation>(0),
                            Retrofit.Builder()
                                .baseUrl("https://test.com")
                                .build()
                        ) as Converter<ResponseBody, *>
                    // A missing error body leaves osnovaResult null, so the generic fallback below
                    // supplies the message.
                    osnovaResult = response?.errorBody()?.let { body ->
                        converter.convert(body) as OsnovaResultError
                    }
                    "HttpException: ${response?.raw()?.request()?.url()}"
                } catch (e: Exception) {
                    // A parse failure in the error body must not escape the failure handler. It is
                    // logged and treated as an unknown error.
                    Timber.d(e)
                    "Unknown"
                }
                is IOException -> {
                    // Network failures get a fixed message and code -1, so the fallback below
                    // never replaces them.
                    osnovaResult = OsnovaResultError().apply {
                        val osnovaError = OsnovaError()
                        osnovaError.code = -1
                        osnovaError.info = OsnovaErrorInfo()
                        message = "Ошибка при получении данных"
                        error = osnovaError
                    }
                    Timber.e(t, "OsnovaDisposable: onError, type: IOException, code: ${osnovaResult.error?.code}, message: ${osnovaResult.message}")
                    "IOException"
                }
                else -> {
                    osnovaResult = null
                    "Unknown"
                }
            }

            // Covers non-HTTP, non-IO errors and unparsable HTTP errors. The throwable's own
            // message is used, and it may be null.
            var result = osnovaResult
            if (result == null) {
                result = OsnovaResultError().apply {
                    val osnovaError = OsnovaError()
                    osnovaError.code = -1
                    osnovaError.info = OsnovaErrorInfo()
                    message = t.localizedMessage
                    error = osnovaError
                }
                Timber.e(t, "OsnovaDisposable: onError, type: $type, code: ${result.error?.code}, message: ${result.message}")
            }

            val message = result.message
            toastFlow.emit(
                InAppToastView.Data(
                    stringRes = message ?: R.string.error_while_request,
                )
            )

            // Assumes the state before the call was the opposite of the requested one.
            entry?.setThreadSubscribed(!subscription)
            // Re-emits the items so the list redraws with the reverted subscription state.
            adapterItems.postValue(AdapterItems(itemsManager.items, true))
        }
    }

}
