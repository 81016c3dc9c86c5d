package ru.galnelio.osnova.mvvm.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import java.io.IOException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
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
import ru.galnelio.osnova.models.CommentDraftModel
import ru.galnelio.osnova.models.SubsiteMentionModel
import ru.galnelio.osnova.modules.auth.Auth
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
import ru.galnelio.osnova.usecase.comment.CommentCreateUseCase
import ru.galnelio.osnova.usecase.quiz.QuizLoadUseCase
import ru.galnelio.osnova.usecase.quiz.QuizVoteUseCase
import ru.galnelio.osnova.usecase.subsite.SubsiteSubscribeNewPostsUseCase
import ru.galnelio.osnova.util.NetworkManager
import ru.galnelio.osnova.util.helper.AnalyticsManager
import ru.galnelio.osnova.view.widget.comments.CommentCreateView
import ru.galnelio.osnova.view.widget.fileitem.FileUploader
import ru.galnelio.osnova.view.widget.notification.InAppToastView
import ru.elbevik.app.torravo.R
import timber.log.Timber

class EntryModel(
    private val networkManager: NetworkManager,

    private val entryUseCase: EntryUseCase,

    private val quizLoadUseCase: QuizLoadUseCase,
    private val quizVoteUseCase: QuizVoteUseCase,

    private val subsiteSubscribeNewPostsUseCase: SubsiteSubscribeNewPostsUseCase,

    private val analyticsManager: AnalyticsManager,
    private val fileUploader: FileUploader,
    private val api: API,
    private val auth: Auth
) : BaseViewModel() {
    companion object

    private var replyTarget: CommentCreateView.Reply? = null
    private var commentEdit: CommentCreateView.Edit? = null

    /**
     * Starts at -1, and the upload check in sendComment applies only while it is above 0.
     */
    private var commentPosition = -1

    private val positionEvent = MutableLiveData<LiveDataEvent<Int>>()
    private val dataEvent = MutableLiveData<LiveDataEvent<Any>>()
    private val mentionFlow = MutableSharedFlow<SubsiteMentionModel>()
    private val commentDraftFlow: Flow<CommentDraftModel>
    private var loaded = false
    private var jobs: List<Job> = emptyList()
    private var refreshed = false

    private var editingCommentId = 0

    fun sendComment(text: String, commentPos: Int?) {
        // The mention search is cancelled before any early return, so it stops even when nothing
        // is sent.
        cancelMentionsSearch()

        // if this is editing time
        if (commentEdit != null) {
            // save comment changes
            saveComment(text)

            // nothing to do else is here
            return
        }

        val list = fileUploader.getRelationElements(buildRelationKey())
        // An empty id means the comment is not a reply.
        val id = replyTarget?.id?.toString() ?: ""

        // if no subsite is available
        if (!auth.hasSubsite) {
            // Without a subsite nothing is sent; this check runs before the upload and empty-text
            // checks.
            objectEvent.postEvent(true)

            // nothing to do else is here
            return
        }

        // check files upload status
        if (commentPosition > 0 && !canUploadFile()) {
            // show warn message
            viewModelScope.launch {
                toastFlow.emit(
                    InAppToastView.Data(
                        R.string.error_files_container_not_all_files_uploaded
                    )
                )
            }

            // nothing to do else is here
            return
        }

        // if there is nothing to send
        if (list.isEmpty() && text.trim().isEmpty()) {
            // just do nothing else
            return
        }

        viewModelScope.launch {
            loadingFlow.emit(true)

            val params = CommentCreateUseCase.Params(
                getEntryId(),
                text,
                id,
                commentPos,
                list
            )

            when (val result = commentCreateUseCase.execute(params)) {
                is Either.Success -> {
                    // On success the refresh is emitted first, and loading is switched off only
                    // after the new comment has been added.
                    refreshEvents.emit(true)

                    // clear the files uploaded for this entry
                    fileUploader.clearRelation(getEntryUrl())

                    // clear reply info
                    replyTarget = null

                    additionalData.emit(null)

                    addNewCommentAsync(result.value)

                    loadingFlow.emit(false)
                }
                is Either.Failure -> {
                    loadingFlow.emit(false)

                    val exception = result.exception

                    // build the error to show, parsing the server's error body when there is one
                    var type = "Unknown"
                    var resultError: OsnovaResultError? = null
                    if (exception is HttpException) {
                        try {
                            val response = exception.response()
                            // The error body is parsed with a Gson of its own, set up with the
                            // project's type adapters and IDENTITY naming, so JSON keys must match
                            // the field names of OsnovaResultError exactly.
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
                            // errorBody() can be null, which leaves resultError null for the
                            // fallback below; a body that fails to parse throws into the catch,
                            // which only logs it, and the same fallback then applies.
                            resultError = response?.errorBody()?.let { body ->
                                converter.convert(body) as OsnovaResultError
                            }
                            // This runs only after the body parsed, so the logged type stays
                            // "Unknown" when parsing throws.
                            type = "HttpException: ${response?.raw()?.request()?.url()}"
                        } catch (e: Exception) {
                            Timber.d(e)
                        }
                    } else if (exception is IOException) {
                        type = "IOException"
                        // A network failure gets a fixed message and code -1 and is logged here,
                        // so the fallback below is skipped for it.
                        resultError = OsnovaResultError()
                        val osnovaError = OsnovaError()
                        osnovaError.code = -1
                        osnovaError.info = OsnovaErrorInfo()
                        resultError.message = "Ошибка при получении данных"
                        resultError.error = osnovaError
                        Timber.e(
                            exception,
                            "OsnovaDisposable: onError, type: IOException, code: ${resultError.error?.code}, message: ${resultError.message}"
                        )
                    }

                    // After this block resultError is never null: an HTTP error without a usable
                    // body, or any other exception, gets code -1 and the exception's localized
                    // message.
                    if (resultError == null) {
                        resultError = OsnovaResultError()
                        val osnovaError = OsnovaError()
                        osnovaError.code = -1
                        osnovaError.info = OsnovaErrorInfo()
                        resultError.message = exception.localizedMessage
                        resultError.error = osnovaError
                        Timber.e(
                            exception,
                            "OsnovaDisposable: onError, type: $type, code: ${resultError.error?.code}, message: ${resultError.message}"
                        )
                    }

                    // show toast
                    val message: Any = resultError.message ?: R.string.error_while_request
                    // A null message falls back to the string resource, so the toast payload is
                    // either a String or a resource id.
                    toastFlow.emit(
                        InAppToastView.Data(message)
                    )
                }
            }
        }

        // This is logged once the send is launched, before its result is known; every early return
        // above skips it.
        analyticsManager.logEvent("newcomment_sentbutton_tap")
    }

    /**
     * The selected position and editingCommentId share one field.
     */
    fun getSelectedPosition() = editingCommentId

    fun setSelectedPosition(position: Int) {
        editingCommentId = position
    }

}
