package ru.galnelio.osnova.mvvm.model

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
import ru.galnelio.osnova.ktx.setLiveDataEvent
import ru.galnelio.osnova.livedata.LiveDataEvent
import ru.galnelio.osnova.models.AdapterItems
import ru.galnelio.osnova.mvvm.BaseViewModel
import ru.galnelio.osnova.sdk.gson.DoubleDefault0Adapter
import ru.galnelio.osnova.sdk.gson.IntegerDefault0Adapter
import ru.galnelio.osnova.sdk.gson.LongDefault0Adapter
import ru.galnelio.osnova.sdk.gson.OsnovaErrorInfoAdapter
import ru.galnelio.osnova.sdk.gson.StringAdapter
import ru.galnelio.osnova.sdk.model.LikesOld
import ru.galnelio.osnova.sdk.model.OsnovaError
import ru.galnelio.osnova.sdk.model.OsnovaErrorInfo
import ru.galnelio.osnova.sdk.model.OsnovaResultError
import ru.galnelio.osnova.usecase.comment.CommentVoteUseCase
import ru.galnelio.osnova.usecase.entry.EntryHitsUseCase
import ru.galnelio.osnova.usecase.subsite.SubsiteMuteUseCase
import ru.galnelio.osnova.util.NetworkManager
import ru.galnelio.osnova.util.helper.websocketio.FeedEventsHandler
import ru.galnelio.osnova.view.widget.comments.CommentCreateView
import timber.log.Timber

class EntryModel(
    private val source: String,
    private val isEnabled: Boolean,
    private val networkManager: NetworkManager,
    private val entryHitsUseCase: EntryHitsUseCase,
    private val subsiteMuteUseCase: SubsiteMuteUseCase,
) : BaseViewModel() {

    companion object

    private var commentEdit: CommentCreateView.Edit? = null

    val events = MutableLiveData<LiveDataEvent<Any>>()

    val errorEvents = MutableLiveData<LiveDataEvent<String>>()

    private var draftText: String? = null

    val commentIds: MutableList<Long> = ArrayList()

    private var loading = false

    private var jobs: List<Job> = emptyList()

    private var initialized = false

    private var lastPosition = 0

    /**
     * Exactly one of onFinish and onError is called per vote. On success, onFinish runs before the
     * comments are reloaded.
     */
    fun commentVote(
        commentId: Int,
        vote: Int,
        onFinish: (LikesOld) -> Unit,
        onError: (String?) -> Unit,
    ): Job = viewModelScope.launch {
        val result = commentVoteUseCase.execute(CommentVoteUseCase.Params(commentId, vote))
        when (result) {
            is Either.Failure -> {
                val throwable = result.exception
                var type = "Unknown"
                var resultError: OsnovaResultError?
                if (throwable is HttpException) {
                    resultError = null
                    try {
                        val response = throwable.response()
                        // Parses the API error body of the failed response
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
                        // The error body is parsed only when there is one. A null response or body
                        // leaves resultError null, and so does a parse failure, which is only
                        // logged. The fallback below then fills it in.
                        resultError = response?.errorBody()?.let { converter.convert(it) as OsnovaResultError }
                        // This runs after the conversion, so if conversion throws, type keeps
                        // "Unknown" in the fallback log.
                        type = "HttpException: ${response?.raw()?.request()?.url()}"
                    } catch (e: Exception) {
                        Timber.d(e)
                    }
                } else if (throwable is IOException) {
                    type = "IOException"
                    // Every IOException gets the same fixed message, not the throwable's own, with
                    // code -1. Since resultError is non-null here, the fallback below is skipped.
                    resultError = OsnovaResultError()
                    val osnovaError = OsnovaError()
                    osnovaError.code = -1
                    osnovaError.info = OsnovaErrorInfo()
                    resultError.message = "\u041e\u0448\u0438\u0431\u043a\u0430 \u043f\u0440\u0438 \u043f\u043e\u043b\u0443\u0447\u0435\u043d\u0438\u0438 \u0434\u0430\u043d\u043d\u044b\u0445"
                    resultError.error = osnovaError
                    Timber.e(
                        throwable,
                        "OsnovaDisposable: onError, type: IOException, code: ${resultError.error?.code}, message: ${resultError.message}"
                    )
                } else {
                    resultError = null
                }
                // This covers an HttpException without a parsable body and any throwable that is
                // not an IOException. It uses code -1 and the throwable's localized message, so a
                // result is always built before onError.
                if (resultError == null) {
                    resultError = OsnovaResultError()
                    val osnovaError = OsnovaError()
                    osnovaError.code = -1
                    osnovaError.info = OsnovaErrorInfo()
                    resultError.message = throwable.localizedMessage
                    resultError.error = osnovaError
                    Timber.e(
                        throwable,
                        "OsnovaDisposable: onError, type: $type, code: ${resultError.error?.code}, message: ${resultError.message}"
                    )
                }
                onError(resultError.message)
            }
            is Either.Success -> {
                onFinish(result.value)
                // The comments are reloaded after a vote so the adapter items reflect the new
                // state.
                val comments = withContext(Dispatchers.IO) {
                    loadComments()
                }
                itemsManager.setComments(comments)
                items.postValue(AdapterItems(itemsManager.getItems(), true))
            }
        }
    }

    /**
     * The job is not returned, so callers cannot wait for the draft to be saved.
     */
    fun updateCommentDraft(text: String) {
        viewModelScope.launch(Dispatchers.IO) {
            saveCommentDraft(text)
        }
    }

    fun updateComments(payload: FeedEventsHandler.WebSocketPayload.CommentsPayload): Job =
        viewModelScope.launch(Dispatchers.Main) {
            // A failure at any step is only logged, and the remaining steps are skipped.
            runCatching {
                // The payload must be saved before counting and loading, or the count and the list
                // would miss its comments.
                withContext(Dispatchers.IO) {
                    saveComments(payload)
                }
                val commentsCount = withContext(Dispatchers.IO) {
                    loadCommentsCount()
                }
                withContext(Dispatchers.IO) {
                    updateCommentsCount(commentsCount)
                }
                entry?.counters?.comments = commentsCount
                val comments = withContext(Dispatchers.IO) {
                    loadComments()
                }
                // Only payload ids that are not deleted and also appear in the freshly loaded list
                // count as new. An empty payload leaves the new-comment counter and the seen count
                // untouched.
                if (payload.comments.isNotEmpty()) {
                    val ids = comments.map { it.id }
                    newCommentIds.addAll(
                        payload.comments
                            .filter { !it.isDeleted && ids.contains(it.id) }
                            .map { it.id }
                    )
                    newCommentsFlow.emit(Pair(newCommentIds.size, true))
                    // The seen count is the total minus the new ones. For example, 40 comments
                    // with 3 new gives 37.
                    entry?.commentsSeenCount?.count = commentsCount - newCommentIds.size
                }
                itemsManager.setComments(comments)
                items.postValue(AdapterItems(itemsManager.getItems(), true))
                setLiveDataEvent(loadingEvent, true)
                entry?.let { entryLiveData.postValue(it) }
                reloadItems()
            }.exceptionOrNull()?.let { Timber.e(it) }
        }

    /**
     * The loaded edit state is kept in commentEdit, and the returned job lets callers wait until
     * it is set.
     */
    fun editComment(commentId: Int): Job = viewModelScope.launch(Dispatchers.IO) {
        commentEdit = loadCommentEdit(commentId)
    }
}
