package ru.galnelio.osnova.mvvm.model

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.galnelio.osnova.Either
import ru.galnelio.osnova.db.pojo.EntryPOJO
import ru.galnelio.osnova.livedata.LiveDataEvent
import ru.galnelio.osnova.models.AdapterItems
import ru.galnelio.osnova.mvvm.BaseViewModel
import ru.galnelio.osnova.preferences.SharedPreferenceStorage
import ru.galnelio.osnova.sdk.gson.DoubleDefault0Adapter
import ru.galnelio.osnova.sdk.gson.IntegerDefault0Adapter
import ru.galnelio.osnova.sdk.gson.LongDefault0Adapter
import ru.galnelio.osnova.sdk.gson.OsnovaErrorInfoAdapter
import ru.galnelio.osnova.sdk.gson.StringAdapter
import ru.galnelio.osnova.sdk.model.OsnovaError
import ru.galnelio.osnova.sdk.model.OsnovaErrorInfo
import ru.galnelio.osnova.sdk.model.OsnovaResultError
import ru.galnelio.osnova.usecase.booster.BoosterHitsUseCase
import ru.galnelio.osnova.usecase.entry.EntryUnpublishUseCase
import ru.galnelio.osnova.usecase.quiz.QuizLoadUseCase
import ru.galnelio.osnova.usecase.quiz.QuizVoteUseCase
import ru.galnelio.osnova.usecase.repost.RepostSubsitesUseCase
import ru.galnelio.osnova.usecase.subsite.SubsiteMuteUseCase
import ru.galnelio.osnova.util.NetworkManager
import ru.galnelio.osnova.view.widget.notification.InAppToastView
import ru.elbevik.app.torravo.R
import timber.log.Timber

/**
 * View model for one entry screen: loads the entry, picks the initial scroll behaviour, and
 * unpublishes with a toast for the result.
 */
class EntryModel(
    application: Application,
    private val entryUrl: String,
    private val networkManager: NetworkManager,
    private val entryUnpublishUseCase: EntryUnpublishUseCase,
    private val boosterHitsUseCase: BoosterHitsUseCase,
    private val quizLoadUseCase: QuizLoadUseCase,
    private val quizVoteUseCase: QuizVoteUseCase,
    private val repostSubsitesUseCase: RepostSubsitesUseCase,
    private val subsiteMuteUseCase: SubsiteMuteUseCase
) : BaseViewModel(application) {
    enum class Action(val value: Int) {
        NONE(0),
        SCROLL_TO_COMMENT(1),
        SCROLL_TO_COMMENTS(2),
        SCROLL_TO_NEW_COMMENT(3),
        SCROLL_TO_CREATED_COMMENT(4)
    }

    companion object

    var entry: EntryPOJO? = null
    private val preferenceStorage: SharedPreferenceStorage = SharedPreferenceStorage(application)
    private val objectEvent = MutableLiveData<LiveDataEvent<Any>>()
    private val integerEvent = MutableLiveData<LiveDataEvent<Int>>()
    private val secondObjectEvent = MutableLiveData<LiveDataEvent<Any>>()

    private var loading = false
    private lateinit var jobs: List<Job>
    private var isRefreshing = false

    fun load() {
        viewModelScope.launch(Dispatchers.Main) {
            val action = scrollAction
            val hasParentComment = parentCommentId != null

            // SCROLL_TO_COMMENT counts only when a parent comment is set. SCROLL_TO_COMMENTS and
            // SCROLL_TO_NEW_COMMENT count only when none is set. NONE and
            // SCROLL_TO_CREATED_COMMENT never set the flag here.
            val needScrollToComment = action == Action.SCROLL_TO_COMMENT && hasParentComment
            val needScrollToComments = (action == Action.SCROLL_TO_COMMENTS || action == Action.SCROLL_TO_NEW_COMMENT) && !hasParentComment
            val scrollToComments = needScrollToComment || needScrollToComments

            // When jumping to comments, the list starts with comments hidden and a load-more
            // state. The placeholder items are published before the network call starts.
            itemsManager.showComments = !scrollToComments
            itemsManager.isLoadingMore = scrollToComments
            adapterItems.value = AdapterItems(itemsManager.items, true, true)

            runCatching {
                // The entry is fetched off the main thread, and the result is handled back on
                // Main.
                val entry = withContext(Dispatchers.IO) {
                    loadEntry()
                }

                // All three conditions must hold to keep the entry. A null entry, no more to load,
                // or an author view all go to loading comments instead.
                val success = entry != null
                        && canLoadMore
                        && !isAuthor

                if (success) {
                    // The field is set before the LiveData is posted, so observers that read entry
                    // see the new value.
                    this@EntryModel.entry = entry

                    this@EntryModel.entry?.let {
                        entryLiveData.value = it
                    }

                    // Further loading starts only on the success path.
                    launchJob()
                } else {
                    loadComments(entryId)
                }
            }.onFailure {
                // Any failure while loading the entry falls back to loading the comments
                loadComments(entryId)
            }
        }
    }

    fun unpublish(
        entryId: Int,
        reason: String,
        subsiteId: Int
    ): Job {
        // The Job is returned so the caller can wait on or cancel the request.
        return viewModelScope.launch {
            val result = entryUnpublishUseCase.execute(
                EntryUnpublishUseCase.Params(entryId, reason, subsiteId)
            )
            when (result) {
                is Either.Success -> {
                    toastFlow.emit(
                        InAppToastView.Data(R.string.message_success_unpublish)
                    )
                }
                is Either.Failure -> {
                    val exception = result.exception
                    var info = "Unknown"

                    // Every branch ends in a non-null error. If the HttpException body is missing
                    // or fails to parse, or the exception is of another type, the elvis default
                    // built from localizedMessage is used.
                    val error = when (exception) {
                        is HttpException -> {
                            var errorInfo: OsnovaResultError? = null

                            // Any exception from reading or parsing the error body is logged at
                            // debug level and leaves errorInfo null.
                            try {
                                val responseExc = exception.response()
                                // Parses the error body of the HTTP response
                                val converter: Converter<ResponseBody, *> =
                                    GsonConverterFactory
                                        .create(
                                            GsonBuilder()
                                                .registerTypeAdapter(
                                                    String::class.java,
                                                    StringAdapter()
                                                )
                                                .registerTypeAdapter(
                                                    Int::class.java,
                                                    IntegerDefault0Adapter()
                                                )
                                                .registerTypeAdapter(
                                                    Int::class.javaPrimitiveType,
                                                    IntegerDefault0Adapter()
                                                )
                                                .registerTypeAdapter(
                                                    Long::class.java,
                                                    LongDefault0Adapter()
                                                )
                                                .registerTypeAdapter(
                                                    Long::class.javaPrimitiveType,
                                                    LongDefault0Adapter()
                                                )
                                                .registerTypeAdapter(
                                                    Double::class.java,
                                                    DoubleDefault0Adapter()
                                                )
                                                .registerTypeAdapter(
                                                    Double::class.javaPrimitiveType,
                                                    DoubleDefault0Adapter()
                                                )
                                                .registerTypeAdapter(
                                                    OsnovaErrorInfo::class.java,
                                                    OsnovaErrorInfoAdapter()
                                                )
                                                .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
                                                .create()
                                        )
                                        .responseBodyConverter(
                                            OsnovaResultError::class.java,
                                            arrayOfNulls(0),
                                            Retrofit.Builder()
                                                .baseUrl("https://test.com")
                                                .build()
                                        ) as (Converter<ResponseBody, *>)

                                // A null response or error body gives null here, which falls
                                // through to the default error.
                                errorInfo = responseExc
                                    ?.errorBody()
                                    ?.let { converter.convert(it) as OsnovaResultError }
                                // This runs only after a successful conversion. If the conversion
                                // throws, info stays "Unknown" in the fallback log.
                                info = "HttpException: ${responseExc?.raw()?.request()?.url()}"
                            } catch (e: Exception) {
                                Timber.d(e)
                            }

                            errorInfo
                        }
                        is IOException -> {
                            info = "IOException"
                            // A network failure always gets a fixed message and code -1. It is
                            // logged here, and the default below is not reached for it.
                            OsnovaResultError().apply {
                                message = "Ошибка при получении данных"
                                this.error = OsnovaError().apply {
                                    code = -1
                                    this.info = OsnovaErrorInfo()
                                }
                            }.also {
                                Timber.e(
                                    exception,
                                    "OsnovaDisposable: onError, type: $info, code: ${it.error?.code}, message: ${it.message}"
                                )
                            }
                        }
                        else -> null
                    } ?: OsnovaResultError().apply {
                        message = exception.localizedMessage
                        this.error = OsnovaError().apply {
                            code = -1
                            this.info = OsnovaErrorInfo()
                        }
                    }.also {
                        // Only the default error is logged here. A parsed HttpException body is
                        // not logged at all.
                        Timber.e(
                            exception,
                            "OsnovaDisposable: onError, type: $info, code: ${it.error?.code}, message: ${it.message}"
                        )
                    }

                    // The toast takes either the server or exception message (a String) or, when
                    // that is null, a string resource id (an Int), hence Any.
                    val toastMessage: Any = error.message ?: R.string.error_while_request

                    toastFlow.emit(
                        InAppToastView.Data(toastMessage)
                    )
                }
            }
        }
    }
}
