package ru.galnelio.osnova.mvvm.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.galnelio.osnova.Either
import ru.galnelio.osnova.db.pojo.CommentPOJO
import ru.galnelio.osnova.ktx.postEvent
import ru.galnelio.osnova.livedata.LiveDataEvent
import ru.galnelio.osnova.models.SubsiteMentionModel
import ru.galnelio.osnova.modules.music.MusicConnection
import ru.galnelio.osnova.mvvm.BaseViewModel
import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.sdk.gson.DoubleDefault0Adapter
import ru.galnelio.osnova.sdk.gson.IntegerDefault0Adapter
import ru.galnelio.osnova.sdk.gson.LongDefault0Adapter
import ru.galnelio.osnova.sdk.gson.OsnovaErrorInfoAdapter
import ru.galnelio.osnova.sdk.gson.StringAdapter
import ru.galnelio.osnova.sdk.model.OsnovaError
import ru.galnelio.osnova.sdk.model.OsnovaErrorInfo
import ru.galnelio.osnova.sdk.model.OsnovaResultError
import ru.galnelio.osnova.usecase.comment.CommentEditUseCase
import ru.galnelio.osnova.usecase.comment.CommentReportUseCase
import ru.galnelio.osnova.usecase.entry.EntryVoteUseCase
import ru.galnelio.osnova.usecase.quiz.QuizLoadUseCase
import ru.galnelio.osnova.usecase.quiz.QuizVoteUseCase
import ru.galnelio.osnova.usecase.subsite.SubsiteMuteUseCase
import ru.galnelio.osnova.usecase.subsite.SubsiteSubscribeNewPostsUseCase
import ru.galnelio.osnova.usecase.subsite.SubsiteSubscribeUseCase
import ru.galnelio.osnova.util.NetworkManager
import ru.galnelio.osnova.view.listitem.FileListItem
import ru.galnelio.osnova.view.widget.comments.CommentCreateView
import ru.galnelio.osnova.view.widget.notification.InAppToastView
import ru.elbevik.app.torravo.R
import timber.log.Timber
import java.io.IOException

class EntryModel(
    private val key: String,
    private val enabled: Boolean,
    private val visible: Boolean,
    private val keys: List<String>,
    private val api: API,
    private val networkManager: NetworkManager,
    private val musicConnection: MusicConnection,
    private val quizLoadUseCase: QuizLoadUseCase,
    private val entryVoteUseCase: EntryVoteUseCase,
    private val subsiteMuteUseCase: SubsiteMuteUseCase,
    private val subsiteSubscribeUseCase: SubsiteSubscribeUseCase,
    private val subsiteSubscribeNewPostsUseCase: SubsiteSubscribeNewPostsUseCase,
    private val commentReportUseCase: CommentReportUseCase,
    private val quizVoteUseCase: QuizVoteUseCase
) : BaseViewModel() {

    // Events:

    private val anchorLiveData = MutableLiveData<LiveDataEvent<Pair<Int, String>>>()
    private val commentEvents = MutableLiveData<LiveDataEvent<Pair<CommentPOJO, Int>>>()
    val messageEvent = MutableLiveData<LiveDataEvent<String>>()
    val fileEvents = MutableLiveData<LiveDataEvent<Boolean>>()
    val commentIdEvent = MutableLiveData<LiveDataEvent<Int>>()
    val commentCountEvent = MutableLiveData<LiveDataEvent<Int>>()
    private val actionEvents2 = MutableLiveData<LiveDataEvent<Any>>()

    private val menuEvents = MutableSharedFlow<Menu>()

    private val alertLiveData = MutableLiveData<LiveDataEvent<Any>>()

    val fileItems = MutableStateFlow<List<FileListItem>>(mutableListOf())

    val mentionsFlow = MutableSharedFlow<SubsiteMentionModel>()
    val intFlowTwo = MutableSharedFlow<Int>()
    private val commentIds = mutableListOf<Int>()

    private var dataLoaded = false
    private val itemsManager = ItemsManager()
    private var jobs = mutableListOf<Job>()
    private var first = true

    private var commentEdit: CommentCreateView.Edit? = null
    private var commentIndex = 0


    /**
     * The job is kept in jobs. The state is read on Main because it comes from the view holder.
     */
    fun saveWebviewState() {
        jobs.add(viewModelScope.launch(Dispatchers.Main) {
            itemsManager.webViewItem.viewHolder?.getState()?.let {
                webViewState = it
            }
        })
    }

    fun saveComment(text: String) = viewModelScope.launch {
        // Without a pending edit there is nothing to save.
        val edit = commentEdit ?: return@launch
        val attaches = gson.toJson(fileUploader.getFileUrls(entryUrl))

        // Unauthorized users get an event instead of a request. The JSON of attachment URLs above
        // is built before this check.
        if (!auth.isAuthorized) {
            objectEvent.postEvent(true)
            return@launch
        }

        // Saving is refused while uploads are still in progress, so the comment never goes out
        // with only some files attached.
        if (loadCount > 0 && !isEmptyItems) {
            toastFlow.emit(
                InAppToastView.Data(R.string.error_files_container_not_all_files_uploaded))
            return@launch
        }
        // Whitespace-only text counts as empty. The save is dropped only when there are also no
        // attachments.
        if (attaches.isEmpty() && text.trim().isEmpty())
            return@launch

        // Each return after this point emits false first, so the loading state never stays on.
        loadingFlow.emit(true)
        when (val result = commentEditUseCase.execute(
            CommentEditUseCase.Params(edit.commentId, entryId, edit.inAppTagName, text, attaches)
        )) {
            is Either.Success -> {
                // Upload state and the pending edit are cleared only on success. A second save
                // then returns at the null check above.
                fileUploader.clear(entryUrl)
                commentEdit = null
                additionalDataFlow.emit(null)
            }

            is Either.Failure -> {
                val error = result.exception

                var type = "Unknown"
                var resultError: OsnovaResultError? = null
                if (error is HttpException) {
                    try {
                        val response = error.response()
                        // Parses the HTTP error body as OsnovaResultError with the same adapter
                        // set the API uses. Retrofit.Builder refuses to build without a base URL,
                        // so a placeholder is passed; the converter never uses it.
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
                        // A null error body leaves resultError null, so the generic fallback below
                        // handles it.
                        resultError = response?.errorBody()?.let { converter.convert(it) as OsnovaResultError }
                        type = "HttpException: ${response?.raw()?.request()?.url()}"
                    } catch (e: Exception) {
                        Timber.d(e)
                    }
                } else if (error is IOException) {
                    // Network failures get code -1 and a fixed message, so they never reach the
                    // fallback.
                    type = "IOException"
                    val osnovaError = OsnovaError()
                    osnovaError.code = -1
                    osnovaError.info = OsnovaErrorInfo()
                    val ioError = OsnovaResultError()
                    ioError.message = "\u041e\u0448\u0438\u0431\u043a\u0430 \u043f\u0440\u0438 \u043f\u043e\u043b\u0443\u0447\u0435\u043d\u0438\u0438 \u0434\u0430\u043d\u043d\u044b\u0445"
                    ioError.error = osnovaError
                    Timber.e(
                        error,
                        "OsnovaDisposable: onError, type: IOException, code: ${ioError.error?.code}, message: ${ioError.message}"
                    )
                    resultError = ioError
                }
                // Fall back to a generic error built from the exception itself
                if (resultError == null) {
                    val osnovaError = OsnovaError()
                    osnovaError.code = -1
                    osnovaError.info = OsnovaErrorInfo()
                    val fallbackError = OsnovaResultError()
                    // localizedMessage may be null. The toast then shows
                    // R.string.error_while_request.
                    fallbackError.message = error.localizedMessage
                    fallbackError.error = osnovaError
                    Timber.e(
                        error,
                        "OsnovaDisposable: onError, type: $type, code: ${fallbackError.error?.code}, message: ${fallbackError.message}"
                    )
                    resultError = fallbackError
                }

                toastFlow.emit(
                    InAppToastView.Data(
                        resultError.message ?: R.string.error_while_request
                    )
                )

                loadingFlow.emit(false)
                return@launch
            }
        }

        loadingFlow.emit(false)
        // Reached only on success, because the failure branch returns early.
        loadEntry(true)
    }
    fun getMusicConnection() = musicConnection

    fun getMenuEvents() = menuEvents

    fun getCommentEvents() = commentEvents

    fun scrollToFirstComment() {
        if (itemsManager.commentsState != CommentsState.LOADING) {
            // Skipped while comments load. An index of 0 is treated as nothing to scroll to.
            val index = itemsManager.getCommentCount(-4)
            if (index != 0) {
                commentCountEvent.postEvent(index)
            }
        }
    }

    fun getMessageEvents() = anchorLiveData

    fun scrollToLastComment() {
        if (itemsManager.commentsState != CommentsState.LOADING) {
            if (commentIds.isNotEmpty()) {
                // Targets the most recently recorded comment id.
                val index = itemsManager.getCommentCount(commentIds.last())
                if (index != 0) {
                    commentCountEvent.postEvent(index)
                }
            } else {
                // With no known comment ids, scrolls to the comments section instead.
                scrollToAction(Action.SCROLL_TO_COMMENTS.value)
            }
        }
    }

    fun getHighlightEvents() = alertLiveData

    fun scrollToNewComments() = viewModelScope.launch(Dispatchers.Main) {
        try {
            if (newCommentIds.isNotEmpty()) {
                action = Action.SCROLL_TO_COMMENT
                // Pops the newest unseen comment id on each call, so repeated calls walk backwards
                // through new comments.
                selectedPosition = newCommentIds.last()
                val index = itemsManager.getCommentCount(selectedPosition)
                newCommentIds.remove(selectedPosition)
                ignoreEvent.postEvent(index)

                // Once the last new comment has been visited, the indicator is reset to 0/false.
                if (newCommentIds.isEmpty()) {
                    newCommentsFlow.emit(0 to false)
                }
            } else {
                newCommentsFlow.emit(0 to false)
            }
        } catch (t: Throwable) {
            Timber.e(t)
        }
    }

    fun getActionEvents() = actionEvents2

    fun scrollToPendingComment() {
        // 0 means no comment is pending.
        if (commentIndex == 0) {
            return
        }
        val index = itemsManager.getCommentCount(commentIndex)
        if (index != 0) {
            commentIdEvent.postEvent(index)
        }
        // Reset even when the comment was not found, so the scroll is attempted only once.
        commentIndex = 0
    }

    fun sendWebViewMessage(message: String) {
        itemsManager.webViewItem.viewHolder?.sendMessage(message)
    }

    /**
     * Scroll requests are ignored while this is LOADING.
     */
    private enum class CommentsState {
        NORMAL, LOADING, ERROR, ERROR_NOT_AUTHORIZED, ERROR_HAVE_NOT_ACCESS, ERROR_TOO_MANY_REQUESTS
    }

    enum class Action(val value: Int) {
        NONE(0), SCROLL_TO_COMMENT(1), SCROLL_TO_COMMENTS(2), SCROLL_TO_NEW_COMMENT(3), SCROLL_TO_CREATED_COMMENT(
            4
        )
    }

    companion object {
    }
}
