package ru.galnelio.osnova.mvvm.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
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
import ru.galnelio.osnova.OsnovaConfiguration
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.db.pojo.EntryPOJO
import ru.galnelio.osnova.ktx.postEvent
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
import ru.galnelio.osnova.storage.EntriesRepo
import ru.galnelio.osnova.usecase.quiz.QuizVoteUseCase
import ru.galnelio.osnova.usecase.subsite.BanInSubsiteUseCase
import ru.galnelio.osnova.util.NetworkManager
import ru.galnelio.osnova.view.widget.comments.CommentCreateView
import ru.galnelio.osnova.view.widget.fileitem.FileUploader
import ru.galnelio.osnova.view.widget.notification.InAppToastView
import ru.elbevik.app.torravo.R
import timber.log.Timber
import java.io.File
import java.io.IOException
import java.util.UUID

class EntryModel : BaseViewModel() {

    private var selectedCommentId: Int? = null
    private lateinit var entryUrl: String
    private lateinit var entriesRepo: EntriesRepo
    private var entry: EntryPOJO? = null
    private val notifyComments = MutableLiveData<LiveDataEvent<Any>>()
    private val notifyEntries = MutableLiveData<LiveDataEvent<Any>>()
    private lateinit var quizVoteUseCase: QuizVoteUseCase
    private lateinit var fileUploader: FileUploader
    private lateinit var mediaFlow: MutableSharedFlow<CommentMedia>
    private lateinit var configuration: OsnovaConfiguration
    private lateinit var additionalData: MutableStateFlow<CommentCreateView.AdditionalData>
    private lateinit var commentIdFlow: MutableSharedFlow<Int>
    private lateinit var networkManager: NetworkManager
    private lateinit var entriesFlow: MutableSharedFlow<List<OsnovaListItem>>
    private lateinit var draftText: String

    private var loading = false
    private var isRefreshing = false

    fun addFile(pendingFile: File?) {
        if (pendingFile == null) {
            // emit suspends and addFile is not suspending, so the toast is sent from a coroutine.
            // The method returns before upload regardless.
            viewModelScope.launch { toastFlow.emit(InAppToastView.Data(R.string.error_content_not_found)) }
            return
        }
        // Only files strictly larger than the limit are rejected. A file exactly at maxFileSize is
        // accepted.
        if (pendingFile.length() > configuration.maxFileSize()) {
            viewModelScope.launch { toastFlow.emit(InAppToastView.Data(R.string.error_file_max_size)) }
            return
        }
        fileUploader.upload(
            FileUploader.FileData(
                viewTag = UUID.randomUUID().toString(),
                entity = pendingFile,
                link = null,
                relationKey = buildRelationKey(),
                type = if (FileUploader.isImage(pendingFile.path)) {
                    FileUploader.Type.FILE_IMAGE
                } else {
                    FileUploader.Type.FILE_VIDEO
                }
            )
        )
    }

    fun getCountFlow(): MutableSharedFlow<Int> {
        return commentIdFlow
    }

    fun setPendingText(pendingText: String) {
        draftText = pendingText
    }

    fun addLink(link: String) {
        fileUploader.upload(
            FileUploader.FileData(
                viewTag = UUID.randomUUID().toString(),
                entity = null,
                relationKey = buildRelationKey(),
                link = link,
                type = FileUploader.Type.LINK_VIDEO
            )
        )
    }

    fun getNotifyEvents(): MutableLiveData<LiveDataEvent<Any>> {
        return notifyComments
    }

    fun setEntry(entry: EntryPOJO?) {
        this.entry = entry
        // This is null when the entry or its seen-comments count is null.
        selectedCommentId = this.entry?.commentsSeenCount?.count
    }

    fun banInSubsite(
        subsiteId: Int,
        userId: Int,
        commentId: Int,
        reason: String,
        action: String
    ): Job = viewModelScope.launch {
        // On success the comment id is reported. On failure the only user-visible effect is a
        // single toast.
        when (val result = banInSubsiteUseCase.execute(
            BanInSubsiteUseCase.Params(subsiteId, userId, commentId, reason, action)
        )) {
            is Either.Success -> reportEvent.postEvent(commentId)
            is Either.Failure -> {
                val throwable = result.error
                // This label is used only in the fallback log line. The HTTP and IO branches
                // overwrite it.
                var errorType = "Unknown"
                var resultError: OsnovaResultError? = null
                if (throwable is HttpException) {
                    try {
                        val response = throwable.response()
                        // Parses the error body of the failed response into OsnovaResultError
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
                            arrayOf(),
                            Retrofit.Builder().baseUrl("https://test.com").build()
                        ) as Converter<ResponseBody, *>
                        // errorBody() is null when the response has no error body, which leaves
                        // resultError null so the fallback below fills it in. A body that fails to
                        // parse throws into the catch and also leaves resultError null.
                        resultError = response?.errorBody()?.let { converter.convert(it) as OsnovaResultError }
                        // This is set only after conversion succeeds, so a body that fails to
                        // parse keeps the "Unknown" label in the fallback log line.
                        errorType = "HttpException: " + response?.raw()?.request()?.url()
                    } catch (e: Exception) {
                        Timber.d(e)
                    }
                } else if (throwable is IOException) {
                    errorType = "IOException"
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
                }
                // This branch runs for an HttpException with no usable body and for any throwable
                // that is neither HttpException nor IOException. IOException has already built and
                // logged its own error, so it is not logged twice. Code -1 marks an error built on
                // the client rather than returned by the server.
                if (resultError == null) {
                    resultError = OsnovaResultError()
                    val osnovaError = OsnovaError()
                    osnovaError.code = -1
                    osnovaError.info = OsnovaErrorInfo()
                    resultError.message = throwable.localizedMessage
                    resultError.error = osnovaError
                    Timber.e(
                        throwable,
                        "OsnovaDisposable: onError, type: $errorType, code: ${resultError.error?.code}, message: ${resultError.message}"
                    )
                }
                // The server or local message is preferred. If the message is null, for example
                // when localizedMessage is null, the generic string resource is shown instead, so
                // the toast text is either a String or a resource id.
                val toastText: Any = resultError.message ?: R.string.error_while_request
                toastFlow.emit(InAppToastView.Data(toastText))
            }
        }
    }

    fun getActionEvents2(): MutableLiveData<LiveDataEvent<Any>> {
        return notifyEntries
    }
}
