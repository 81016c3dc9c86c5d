/*
 * A Hilt view model for composing an entry: it queues files and links with a FileUploader under
 * one relation key, mirrors that relation's upload state into list items, creates the entry
 * through EntryCreateUseCase, and previews links through LinkExtractUseCase. The init collector
 * filters uploader state by relationKey, wraps each match in a FileListItem wired to a shared
 * listener, and publishes the list and its size. createEntry reads the relation's elements, then
 * on success clears the relation and exposes the URL, or on failure builds an OsnovaResultError
 * whose message goes to toastEvents. Item clicks reach the view through shared flows.
 */
package ru.galnelio.osnova.mvvm.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import java.io.IOException
import java.util.UUID
import javax.inject.Inject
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
import ru.galnelio.osnova.Either.Failure
import ru.galnelio.osnova.Either.Success
import ru.galnelio.osnova.ktx.md5
import ru.galnelio.osnova.mvvm.BaseViewModel
import ru.galnelio.osnova.sdk.gson.DoubleDefault0Adapter
import ru.galnelio.osnova.sdk.gson.IntegerDefault0Adapter
import ru.galnelio.osnova.sdk.gson.LongDefault0Adapter
import ru.galnelio.osnova.sdk.gson.OsnovaErrorInfoAdapter
import ru.galnelio.osnova.sdk.gson.StringAdapter
import ru.galnelio.osnova.sdk.model.OsnovaError
import ru.galnelio.osnova.sdk.model.OsnovaErrorInfo
import ru.galnelio.osnova.sdk.model.OsnovaResultError
import ru.galnelio.osnova.usecase.LinkExtractUseCase
import ru.galnelio.osnova.usecase.LinkExtractUseCase.ExtractedLink
import ru.galnelio.osnova.usecase.LinkExtractUseCase.LinkState
import ru.galnelio.osnova.usecase.entry.EntryCreateUseCase
import ru.galnelio.osnova.view.listitem.FileListItem
import ru.galnelio.osnova.view.widget.fileitem.FileUploader
import ru.galnelio.osnova.view.widget.fileitem.FileUploader.Type
import ru.galnelio.osnova.view.widget.notification.InAppToastView
import ru.elbevik.app.torravo.R
import timber.log.Timber

@HiltViewModel
class WritingEntryModel @Inject constructor(
    private val entryCreateUseCase: EntryCreateUseCase,
    private val linkExtractUseCase: LinkExtractUseCase,
    private val fileUploader: FileUploader
) : BaseViewModel() {

    val entryUrl = MutableLiveData<String?>()
    val loading = MutableLiveData<Boolean>()
    val extractedLink = MutableLiveData<LinkExtractUseCase.ExtractedLink>()

    val fileItems = MutableStateFlow<List<FileListItem>>(emptyList())
    /**
     * Written by the init collector right after fileItems, so it counts only items whose
     * relationHash matches relationKey; isFileLimitReached reads it.
     */
    var fileCount = 0; private set

    /**
     * With default MutableSharedFlow settings there is no replay, so an event emitted while
     * nothing collects is lost.
     */
    val toastEvents = MutableSharedFlow<InAppToastView.Data>()
    val linkClicks = MutableSharedFlow<String>()
    val linkLongClicks = MutableSharedFlow<String>()

    /**
     * Depends only on the enum name, so every instance of this model computes the same key and
     * sees the same relation in the uploader.
     */
    private val relationKey = FileUploader.Relation.ENTRY.name.md5()

    private val fileListItemListener = object : FileListItem.Listener {
        override fun onLinkClick(link: String) {
            // The listener callbacks are not suspend functions, so each emit runs in its own
            // coroutine.
            viewModelScope.launch(Dispatchers.Default) {
                linkClicks.emit(link)
            }
        }

        override fun onLinkLongClick(link: String) {
            viewModelScope.launch(Dispatchers.Default) {
                linkLongClicks.emit(link)
            }
        }

        override fun onItemClick(id: String) {
            // Clicking an item cancels the upload with that id.
            fileUploader.cancelUpload(id)
        }

        // Image opening is ignored here.
        override fun onImageOpen(uri: String) {}
    }

    init {
        viewModelScope.launch(Dispatchers.Default) {
            fileUploader.filesState.collect {
                // The uploader state can hold files of other relations; only those tagged with
                // this model's key are shown.
                val files = it.filter { fileData ->
                    fileData.relationHash == relationKey
                }
                val fileList = files.map { fileData ->
                    FileListItem(fileData).also { file ->
                        file.listener = fileListItemListener
                    }
                }
                fileItems.value = fileList
                fileCount = fileList.size
            }
        }
    }

    fun addFile(file: File) {
        // Any path for which isImageName returns false is sent as FILE_VIDEO.
        val type = if (FileUploader.isImageName(file.path)) {
            Type.FILE_IMAGE
        } else {
            Type.FILE_VIDEO
        }
        // A fresh random id per call means adding the same File twice queues two uploads; the File
        // goes in the second argument, while addLink passes the link in the fourth.
        val fileData = FileUploader.FileData(
            UUID.randomUUID().toString(),
            file,
            null,
            null,
            relationHash = relationKey,
            type = type
        )
        // The new item reaches fileItems only through the init collector, not from this call.
        fileUploader.upload(fileData)
    }

    fun addLink(link: String) {
        val fileData = FileUploader.FileData(
            UUID.randomUUID().toString(),
            null,
            null,
            link,
            relationHash = relationKey,
            type = Type.LINK_FILE
        )
        fileUploader.upload(fileData)
    }

    fun createEntry(
        text: String,
        subsiteId: Int,
        links: List<JsonElement>
    ): Job {
        // viewModelScope runs on the main dispatcher by default, which lets the LiveData values
        // below be set directly.
        return viewModelScope.launch {
            // Takes whatever the uploader holds for this relation at the moment the coroutine
            // runs.
            val elements = fileUploader.getRelationElements(relationKey)
            val result = entryCreateUseCase(
                EntryCreateUseCase.Params(
                    text = text,
                    subsiteId = subsiteId,
                    files = elements,
                    links = links
                )
            )
            when (result) {
                is Success -> {
                    val url = result.value
                    // Cleared before the URL is exposed.
                    fileUploader.clearRelation(relationKey)
                    toastEvents.emit(InAppToastView.Data(R.string.success_entry_create))
                    entryUrl.value = url
                }
                is Failure -> {
                    val exception = result.exception
                    var errorType = "Unknown"
                    var resultError: OsnovaResultError? = null
                    // Retrofit reports non-2xx responses as HttpException, whose error body may
                    // hold an OsnovaResultError.
                    if (exception is HttpException) {
                        // Parse the API error from the HTTP error body
                        try {
                            val response = exception.response()
                            // The default-0 adapters make the parser tolerate missing or malformed
                            // numbers and strings in the error JSON.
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
                            // responseBodyConverter needs a Retrofit instance; this one is never
                            // used to send a request.
                            val converter = GsonConverterFactory.create(gson).responseBodyConverter(
                                OsnovaResultError::class.java,
                                arrayOf<Annotation>(),
                                Retrofit.Builder().baseUrl("https://test.com").build()
                            ) as Converter<ResponseBody, *>
                            // Null when there is no response or no error body; if parsing throws,
                            // the catch below leaves errorType as "Unknown" because the next line
                            // is skipped.
                            resultError = response?.errorBody()?.let { body ->
                                converter.convert(body) as OsnovaResultError
                            }
                            errorType = "HttpException: ${response?.raw()?.request?.url}"
                        } catch (e: Exception) {
                            Timber.d(e)
                        }
                    } else if (exception is IOException) {
                        // Network failures get code -1 and a fixed message.
                        errorType = "IOException"
                        val ioError = OsnovaResultError()
                        val errorDetails = OsnovaError()
                        errorDetails.code = -1
                        errorDetails.info = OsnovaErrorInfo()
                        ioError.message = "Ошибка при получении данных"
                        ioError.error = errorDetails
                        Timber.e(
                            exception,
                            "OsnovaDisposable: onError, type: $errorType, code: ${ioError.error?.code}, message: ${ioError.message}"
                        )
                        resultError = ioError
                    }
                    // Reached for exceptions that are neither HttpException nor IOException, and
                    // for HTTP errors whose body was missing or unparseable.
                    if (resultError == null) {
                        val fallbackError = OsnovaResultError()
                        val errorDetails = OsnovaError()
                        errorDetails.code = -1
                        errorDetails.info = OsnovaErrorInfo()
                        // localizedMessage may be null, in which case the toast falls back to the
                        // string resource.
                        fallbackError.message = exception.localizedMessage
                        fallbackError.error = errorDetails
                        Timber.e(
                            exception,
                            "OsnovaDisposable: onError, type: $errorType, code: ${fallbackError.error?.code}, message: ${fallbackError.message}"
                        )
                        resultError = fallbackError
                    }
                    // Uses the server's or synthesized message when present, otherwise the generic
                    // request error resource.
                    toastEvents.emit(
                        InAppToastView.Data(resultError.message ?: R.string.error_while_request)
                    )
                }
            }
            // Runs after both branches; nothing in this model sets loading to true.
            loading.value = false
        }
    }

    fun extractLink(url: String): Job {
        return viewModelScope.launch {
            // Shows the loading state before the use case is awaited.
            extractedLink.value = ExtractedLink(LinkState.LOADING)
            val result = linkExtractUseCase(url)
            when (result) {
                is Success -> {
                    val (extractedLink, attach) = result.value
                    // A null attach and an attach flagged as an error both end in ERROR; only a
                    // non-null attach with isError false yields NORMAL.
                    if (attach?.isError == false) {
                        // The destructured local named extractedLink shadows the property, so the
                        // property is reached through the outer class.
                        this@WritingEntryModel.extractedLink.value =
                            ExtractedLink(LinkState.NORMAL, attach, extractedLink)
                    } else {
                        this@WritingEntryModel.extractedLink.value =
                            ExtractedLink(LinkState.ERROR)
                    }
                }
                is Failure -> {
                    // No local shadows the property in this branch, so the plain name refers to
                    // the LiveData.
                    extractedLink.value = ExtractedLink(LinkState.ERROR)
                }
            }
        }
    }

    fun clearFiles() {
        fileUploader.clearRelation(relationKey)
    }

    fun hasFiles(): Boolean {
        // Returns the uploader's finished state for this relation, not whether any file exists.
        return fileUploader.isRelationFinished(relationKey)
    }

    fun isFileLimitReached(): Boolean {
        // With 5 files the limit is reached and with 4 it is not; the count comes from the last
        // collected state.
        return fileCount >= 5
    }
}
