package ru.galnelio.osnova.mvvm.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.galnelio.osnova.Either
import ru.galnelio.osnova.entry.EntryUseCase
import ru.galnelio.osnova.ktx.postEvent
import ru.galnelio.osnova.livedata.LiveDataEvent
import ru.galnelio.osnova.mvvm.BaseViewModel
import ru.galnelio.osnova.sdk.enums.FaveType
import ru.galnelio.osnova.sdk.gson.DoubleDefault0Adapter
import ru.galnelio.osnova.sdk.gson.IntegerDefault0Adapter
import ru.galnelio.osnova.sdk.gson.LongDefault0Adapter
import ru.galnelio.osnova.sdk.gson.OsnovaErrorInfoAdapter
import ru.galnelio.osnova.sdk.gson.StringAdapter
import ru.galnelio.osnova.sdk.model.OsnovaError
import ru.galnelio.osnova.sdk.model.OsnovaErrorInfo
import ru.galnelio.osnova.sdk.model.OsnovaResultError
import ru.galnelio.osnova.storage.CommentsRepo
import ru.galnelio.osnova.usecase.FaveUseCase
import ru.galnelio.osnova.usecase.booster.BoosterDailyUseCase
import ru.galnelio.osnova.usecase.quiz.QuizVoteUseCase
import ru.galnelio.osnova.usecase.subsite.SubsiteUseCase
import ru.galnelio.osnova.util.NetworkManager
import ru.galnelio.osnova.util.helper.AnalyticsManager
import ru.galnelio.osnova.view.widget.notification.InAppToastView
import ru.elbevik.app.torravo.R
import timber.log.Timber
import java.io.IOException

/**
 * View model for one entry; entryUrl and subsiteId are supplied per instance at creation, the rest
 * is injected.
 */
class EntryModel @AssistedInject constructor(
    @Assisted private val entryUrl: String,
    @Assisted private val subsiteId: Int,
    private val commentsRepo: CommentsRepo,
    private val entryUseCase: EntryUseCase,
    private val subsiteUseCase: SubsiteUseCase,
    private val auth: Auth,
    private val networkManager: NetworkManager,
    private val quizVoteUseCase: QuizVoteUseCase,
    private val faveUseCase: FaveUseCase,
    private val boosterDailyUseCase: BoosterDailyUseCase,
    private val analyticsManager: AnalyticsManager,
    private val sectionCollector: SectionCollector
) : BaseViewModel() {
    private val loadingEvent = MutableLiveData<LiveDataEvent<Boolean>>()
    private val commentIdEvent = MutableLiveData<LiveDataEvent<Int>>()
    private val itemsManager = ItemsManager()

    var selectedCommentId: Int? = null
    val scrollToCommentEvent: MutableLiveData<LiveDataEvent<Int>> get() = commentIdEvent

    /**
     * Runs on the IO dispatcher. An unauthorized user only gets objectEvent set to true: no
     * request, no toast and no analytics event.
     */
    fun toggleCommentFavorite(commentId: Int): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            if (!auth.isAuthorized()) {
                objectEvent.postEvent(true)
                return@launch
            }

            val comment = commentsRepo.getComment(commentId)
            // A comment missing from commentsRepo counts as not favorited, so the request adds it.
            val isFavorite = comment?.isFavorited == true
            // The analytics name comes from the state before the toggle and is logged whether or
            // not the request succeeds.
            val event = if (isFavorite)
                "comments_more_removefromfavorites_tap"
            else
                "comments_more_addtofavorites_tap"

            // Call the API
            val result = faveUseCase.execute(FaveUseCase.Params(FaveType.COMMENT, commentId, !isFavorite, "comment"))

            // An exception while showing the success toast turns the result into a failure
            val handled = try {
                when (result) {
                    is Either.Success -> {
                        // The icon shows the new state: outline after removal, filled after
                        // adding.
                        val (text, icon) = if (isFavorite)
                            R.string.comment_removed_from_bookmark to R.drawable.osnova_theme_ic_entry_feed_bookmark
                        else
                            R.string.comment_added_to_bookmark to R.drawable.osnova_theme_ic_entry_feed_bookmark_filled
                        toastFlow.emit(InAppToastView.Data(
                            text = text,
                            drawable = icon
                        ))
                    }
                    is Either.Failure -> Unit
                }
                // The API result passes through unchanged unless emitting the toast throws.
                result
            } catch (e: Exception) {
                Either.Failure(e)
            }

            // Exceptions raised while building or showing the error are swallowed here, so the
            // analytics event below is still logged.
            try {
                when (handled) {
                    is Either.Success -> Unit
                    is Either.Failure -> {
                        val error = handled.exception
                        var type = "Unknown"
                        var resultError: OsnovaResultError? = null
                        if (error is HttpException) {
                            // Parse the error body of the HTTP response
                            try {
                                val response = error.response()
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
                                // A converter is built for each failure to read the HTTP error
                                // body as OsnovaResultError, using the lenient adapters registered
                                // above.
                                val converter = GsonConverterFactory.create(gson)
                                    .responseBodyConverter(
                                        OsnovaResultError::class.java,
                                        arrayOf<Annotation>(),
                                        Retrofit.Builder().baseUrl("https://test.com").build()
                                    ) as Converter<ResponseBody, *>
                                // Stays null when there is no response or no error body. A parse
                                // failure jumps to the catch with type still "Unknown". Both cases
                                // reach the fallback below.
                                resultError = response?.errorBody()?.let { converter.convert(it) as OsnovaResultError }
                                type = "HttpException: ${response?.raw()?.request?.url}"
                            } catch (e: Exception) {
                                Timber.d(e)
                            }
                        } else if (error is IOException) {
                            // Network failures get a fixed message with code -1. resultError is
                            // then non-null, so the fallback below is skipped and this is logged
                            // only once.
                            type = "IOException"
                            resultError = OsnovaResultError().apply {
                                val osnovaError = OsnovaError().apply {
                                    code = -1
                                    info = OsnovaErrorInfo()
                                }
                                message = "Ошибка при получении данных"
                                this.error = osnovaError
                            }
                            Timber.e(
                                error,
                                "OsnovaDisposable: onError, type: IOException, code: ${resultError.error?.code}, message: ${resultError.message}"
                            )
                        }
                        // Covers non-IO exceptions and HTTP errors whose body was missing or
                        // failed to parse. localizedMessage may be null.
                        if (resultError == null) {
                            resultError = OsnovaResultError().apply {
                                val osnovaError = OsnovaError().apply {
                                    code = -1
                                    info = OsnovaErrorInfo()
                                }
                                message = error.localizedMessage
                                this.error = osnovaError
                            }
                            Timber.e(
                                error,
                                "OsnovaDisposable: onError, type: $type, code: ${resultError.error?.code}, message: ${resultError.message}"
                            )
                        }
                        // A null message falls back to the generic error string resource.
                        toastFlow.emit(InAppToastView.Data(
                            text = resultError.message ?: R.string.error_while_request
                        ))
                    }
                }
            } catch (e: Exception) {
                Either.Failure(e)
            }

            // Reached for success and failure alike, but never for unauthorized users.
            analyticsManager.logEvent(event)
        }
    }

    /**
     * Flips the stored state for this comment, rebuilds the items, then posts a loading event. The
     * analytics name depends on the value read before the flip.
     */
    fun toggleThreadVisibility(commentId: Int) {
        val hidden = itemsManager.expandedStates[commentId]
        itemsManager.setExpanded(commentId, !hidden)
        updateItems(false)
        loadingEvent.postEvent(true)
        analyticsManager.logEvent(
            if (!hidden) {
                "comments_more_hidethread_tap"
            } else {
                "comments_more_showthread_tap"
            }
        )
    }
}
