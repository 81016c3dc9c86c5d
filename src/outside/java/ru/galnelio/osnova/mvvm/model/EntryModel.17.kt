package ru.galnelio.osnova.mvvm.model

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.galnelio.osnova.Either
import ru.galnelio.osnova.db.pojo.CommentPOJO
import ru.galnelio.osnova.db.pojo.EntryPOJO
import ru.galnelio.osnova.livedata.LiveDataEvent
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
import ru.galnelio.osnova.usecase.entry.EntryVoteUseCase
import ru.galnelio.osnova.usecase.subsite.BanInSubsiteUseCase
import ru.galnelio.osnova.usecase.subsite.SubsiteMuteUseCase
import ru.galnelio.osnova.usecase.comment.CommentCreateUseCase
import ru.galnelio.osnova.usecase.quiz.QuizVoteUseCase
import ru.galnelio.osnova.util.NetworkManager
import ru.galnelio.osnova.view.listitem.FileListItem
import ru.galnelio.osnova.view.listitem.MentionListItem
import ru.galnelio.osnova.view.widget.notification.InAppToastView
import ru.elbevik.app.torravo.R
import kotlin.Pair
import timber.log.Timber

class EntryModel : BaseViewModel() {
    private val entryUrl = ""

    private val networkManager = NetworkManager()

    private val quizVoteUseCase = QuizVoteUseCase()

    private val banInSubsiteUseCase = BanInSubsiteUseCase()

    private val subsiteMuteUseCase = SubsiteMuteUseCase()

    private val commentCreateUseCase: CommentCreateUseCase = CommentCreateUseCase()

    val toastFlow = MutableSharedFlow<InAppToastView.Data>()

    var entry: EntryPOJO? = null
        private set

    val entryLiveData = MutableLiveData<EntryPOJO>()

    val commentEvents = MutableLiveData<LiveDataEvent<Pair<CommentPOJO, Int>>>()

    /*
     * Any boolean-related events will be pushed to this object.
     */
    val booleanEvents = MutableLiveData<LiveDataEvent<Boolean>>()

    val fileItems = MutableStateFlow<List<FileListItem>>(listOf())

    /*
     * List of comment ids, yet not viewed by user
     */
    val newCommentIds: MutableList<Int> = mutableListOf()

    private var commentIndex = 0

    private var loadJob: Job? = null

    private var loading = false

    private val itemsManager = ItemsManager()

    private val pinnedComments: MutableList<PinnedComment> = mutableListOf()

    private var savedState: Bundle? = null

    private var isRefreshing = false

    private var selectedCommentId: Int? = null

    /**
     * On success, the vote result is copied onto the local entry and the full item list is
     * reposted. On failure, the error is turned into a toast.
     */
    fun voteEntry(entryId: Int, sign: Int): Job = viewModelScope.launch {
        when (val result = voteUseCase.execute(EntryVoteUseCase.Params(entryId, sign, tags))) {
            is Either.Success -> {
                // copy remote state to local pojo
                result.value.apply {
                    // With no loaded entry these calls do nothing, but the list and the entry
                    // LiveData step still run.
                    entry?.likes?.setSumm(summ)
                    entry?.likes?.setCount(counter)
                    entry?.likes?.setLiked(isLiked)
                    entry?.likes?.setHidden(isHidden)
                }

                adapterItems.postValue(
                    AdapterItems(
                        itemsManager.getItems(),
                        reset = true
                    )
                )

                entry?.also { entryLiveData.postValue(it) }
            }

            is Either.Failure -> {
                val error = result.exception

                // parse the error body if possible, otherwise build a fallback error
                var type = "Unknown"
                var resultError: OsnovaResultError? = null
                when (error) {
                    is HttpException -> {
                        try {
                            val response = error.response()
                            // The error body is parsed with its own Gson setup. IDENTITY naming
                            // means JSON keys must match the OsnovaResultError field names
                            // exactly.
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
                            // A missing error body leaves resultError null here, and the fallback
                            // below fills it in.
                            resultError = response?.errorBody()?.let {
                                converter.convert(it) as OsnovaResultError
                            }
                            // Set only after a successful conversion. If convert throws, the catch
                            // logs at debug level only, type stays "Unknown", and the fallback
                            // below builds the error instead.
                            type = "HttpException: ${response?.raw()?.request()?.url()}"
                        } catch (e: Exception) {
                            Timber.d(e)
                        }
                    }

                    is IOException -> {
                        // Network-level failure, so there is no body to parse and a fixed message
                        // is used.
                        type = "IOException"
                        resultError = OsnovaResultError()
                        val osnovaError = OsnovaError()
                        osnovaError.code = -1
                        osnovaError.info = OsnovaErrorInfo()
                        resultError.message =
                            "\u041e\u0448\u0438\u0431\u043a\u0430 \u043f\u0440\u0438 \u043f\u043e\u043b\u0443\u0447\u0435\u043d\u0438\u0438 \u0434\u0430\u043d\u043d\u044b\u0445"
                        resultError.error = osnovaError
                        Timber.e(
                            error,
                            "OsnovaDisposable: onError, type: $type, code: ${resultError.error?.code}, message: ${resultError.message}"
                        )
                    }
                }

                // Reached when the HTTP body was absent or failed to parse, or when the failure is
                // neither HttpException nor IOException. Code -1 marks a locally built error.
                // localizedMessage may be null, in which case the toast falls back to the string
                // resource.
                if (resultError == null) {
                    resultError = OsnovaResultError()
                    val osnovaError = OsnovaError()
                    osnovaError.code = -1
                    osnovaError.info = OsnovaErrorInfo()
                    resultError.message = error.localizedMessage
                    resultError.error = osnovaError
                    Timber.e(
                        error,
                        "OsnovaDisposable: onError, type: $type, code: ${resultError.error?.code}, message: ${resultError.message}"
                    )
                }

                // process event and send toast to user
                val data = InAppToastView.Data(
                    resultError.message ?: R.string.error_while_request
                )

                toastFlow.emit(data)
            }
        }
    }

    /**
     * loadEntry runs on IO, and the callback runs on Main only if it returned non-null.
     */
    fun findEntry(entryId: Int, entryTag: String, function: (EntryPOJO) -> Unit): Job =
        viewModelScope.launch(Dispatchers.Main) {
            // load and convert entry on other thread
            withContext(Dispatchers.IO) {
                loadEntry(entryId, entryTag)
            }?.also(function)
        }

    fun markCommentSeen(commentId: Int) {
        // Only ids still marked unseen cause updates, so repeated calls for the same id do nothing
        // after the first. remove takes the value here, not an index.
        if (newCommentIds.contains(commentId)) {
            newCommentIds.remove(commentId)

            // emit suspends, so it runs in a coroutine. The pair is (remaining unseen count,
            // false).
            viewModelScope.launch {
                newCommentsFlow.emit(newCommentIds.size to false)
            }

            // Total comments minus the ones still unseen, for example 20 comments with 3 unseen
            // gives 17. With no entry this is 0 minus the unseen count and can be negative.
            val seenCount = (entry?.counters?.comments ?: 0) - newCommentIds.size

            // Set only once every new comment has been seen.
            if (newCommentIds.size == 0) {
                selectedCommentId = seenCount
            }
            entry?.commentsSeenCount?.setCount(seenCount)

            adapterItems.postValue(AdapterItems(itemsManager.getItems(), reset = true))
            entry?.also { entryLiveData.postValue(it) }
        }
    }

    fun searchMentions(query: String) {
        // The previous search is cancelled first so an older, slower query cannot emit results
        // after a newer one.
        cancelMentionsSearch()

        loadJob = viewModelScope.launch(Dispatchers.IO) {
            itemsFlow.emit(
                subsitesUseCase.findSubsiteMentions(query).map {
                    MentionListItem(it).apply {
                        listener = mentionListener
                    }
                }
            )
        }
    }

    fun cancelMentionsSearch() {
        loadJob?.cancel()
    }

}
