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
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.galnelio.osnova.Either
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.db.pojo.CommentPOJO
import ru.galnelio.osnova.db.pojo.EntryPOJO
import ru.galnelio.osnova.ktx.set
import ru.galnelio.osnova.livedata.LiveDataEvent
import ru.galnelio.osnova.models.AdapterItems
import ru.galnelio.osnova.models.SubsiteMentionModel
import ru.galnelio.osnova.modules.auth.Auth
import ru.galnelio.osnova.mvvm.BaseViewModel
import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.sdk.gson.DoubleDefault0Adapter
import ru.galnelio.osnova.sdk.gson.IntegerDefault0Adapter
import ru.galnelio.osnova.sdk.gson.LongDefault0Adapter
import ru.galnelio.osnova.sdk.gson.OsnovaErrorInfoAdapter
import ru.galnelio.osnova.sdk.gson.StringAdapter
import ru.galnelio.osnova.sdk.model.CommentOld
import ru.galnelio.osnova.sdk.model.OsnovaError
import ru.galnelio.osnova.sdk.model.OsnovaErrorInfo
import ru.galnelio.osnova.sdk.model.OsnovaResultError
import ru.galnelio.osnova.subsites.SubsitesUseCase
import ru.galnelio.osnova.usecase.entry.EntryUseCase
import ru.galnelio.osnova.usecase.subsite.SubsiteMuteUseCase
import ru.galnelio.osnova.usecase.subsite.SubsiteUseCase
import ru.galnelio.osnova.util.NetworkManager
import ru.galnelio.osnova.util.helper.AnalyticsManager
import ru.galnelio.osnova.view.widget.CustomWebView
import ru.galnelio.osnova.view.widget.fileitem.FileUploader
import timber.log.Timber

class EntryModel : BaseViewModel() {
    companion object

    var entry: EntryPOJO? = null

    private var commentPosition: Int = 0

    private lateinit var webViewSettings: CustomWebView.Settings

    private var entryId: Int = 0
    private lateinit var entryUrl: String

    private var allowComments: Boolean = false
    private var isEditable: Boolean = false
    private var subsiteId: Int = 0
    private var authorId: Int? = null

    private var filesUploaded: Boolean = false

    private lateinit var tags: List<String>

    private lateinit var networkManager: NetworkManager
    private lateinit var entryUseCase: EntryUseCase
    private lateinit var subsiteUseCase: SubsiteUseCase
    private lateinit var subsitesUseCase: SubsitesUseCase
    private lateinit var subsiteMuteUseCase: SubsiteMuteUseCase
    private lateinit var analyticsManager: AnalyticsManager
    private lateinit var fileUploader: FileUploader
    private lateinit var api: API
    private lateinit var auth: Auth

    lateinit var entryLiveData: MutableLiveData<EntryPOJO>

    private lateinit var menuEvents: MutableSharedFlow<Menu>
    private lateinit var commentEvents: MutableLiveData<LiveDataEvent<Pair<CommentPOJO, Int>>>
    private lateinit var anchorLiveData: MutableLiveData<LiveDataEvent<Pair<Int, String>>>
    lateinit var loadingEvent: MutableLiveData<LiveDataEvent<Boolean>>
    private lateinit var errorCodeEvent: MutableLiveData<LiveDataEvent<Int>>
    private lateinit var actionEvents2: MutableLiveData<LiveDataEvent<Any>>
    private lateinit var commentIdEvent: MutableLiveData<LiveDataEvent<Int>>
    private lateinit var commentCountEvent: MutableLiveData<LiveDataEvent<Int>>
    private lateinit var positionEvent: MutableLiveData<LiveDataEvent<Int>>

    private lateinit var dialogEvent: MutableLiveData<LiveDataEvent<Any>>

    private lateinit var mediaFlow: MutableSharedFlow<CommentMedia>
    private lateinit var itemsFlow: MutableSharedFlow<List<OsnovaListItem>>
    private lateinit var mentionFlow: MutableSharedFlow<SubsiteMentionModel>

    private var loading: Boolean = false

    private lateinit var itemsManager: ItemsManager
    private lateinit var mentionListener: MentionListener

    private lateinit var savedState: Bundle

    private lateinit var jobs: MutableList<Job>

    // True when the entry is shown natively or has no HTML
    private var isNative: Boolean = false

    /**
     * Cancels every LINK_EXTENDED upload whose fileUrl equals name. If nothing matches, nothing
     * happens.
     */
    private fun removeFilesByName(name: String) {
        fileUploader
            .getFilesByType(FileUploader.Type.LINK_EXTENDED)
            .filter { it.fileUrl == name }
            .forEach { item -> fileUploader.cancelUpload(item.fileId) }
    }

    /**
     * Runs on Main so LiveData values are set directly, while the storage and fetch steps switch
     * to IO. The comment is saved before counting so the count includes it. If any step throws,
     * the rest are skipped and the list is not refreshed.
     */
    private fun onNewComment(comment: CommentOld): Job = viewModelScope.launch(Dispatchers.Main) {
        try {
            withContext(Dispatchers.IO) { saveComment(comment) }
            val comments = withContext(Dispatchers.IO) { countComments() }
            withContext(Dispatchers.IO) { updateCommentCount(comments) }
            // Keeps the in-memory counter equal to the stored count before the entry is
            // republished below.
            entry?.counters?.comments = comments
            // Set before the items are emitted, so SCROLL_TO_CREATED_COMMENT can find the target.
            setScrollCommentId(comment.id)
            val newComments = withContext(Dispatchers.IO) { fetchComments() }
            itemsManager.setComments(newComments)
            flagEvent.value = AdapterItems(itemsManager.itemList, true, false, Action.SCROLL_TO_CREATED_COMMENT.value)
            loadingEvent.set(true)
            entry?.let { entryLiveData.value = it }
            // Called after the counter update so it sees the new total.
            saveSeenCommentsCount()
        } catch (t: Throwable) {
            Timber.e(t)
        }
    }

    /**
     * commentPosition starts at 0, so any value of 1 or more counts as having loaded pages.
     */
    private fun hasLoadedPages(): Boolean {
        return commentPosition >= 1
    }

    /**
     * value is the integer passed into AdapterItems, not the ordinal, even though the two match
     * here.
     */
    enum class Action(val value: Int) {
        NONE(0),
        SCROLL_TO_COMMENT(1),
        SCROLL_TO_COMMENTS(2),
        SCROLL_TO_NEW_COMMENT(3),
        SCROLL_TO_CREATED_COMMENT(4),
    }

    enum class CommentMedia {
        IMAGE_CHOOSER,
        GIF_CHOOSER,
    }

    private suspend fun requestEntry(id: Int) {
        val either = entryUseCase.execute(id)
        if (either is Either.Success) {
            val pojo = either.value
            entry = pojo

            isNative = pojo.isInAppIsNative || pojo.html == null

            // entry was just assigned, so this publishes the new entry before loadEntry runs.
            entry?.let { e -> entryLiveData.value = e }
            loadEntry()
        } else if (either is Either.Failure) {
            val throwable = either.error
            val liveData = viewState
            val state = BaseViewModel.State.ERROR
            var type = "Unknown"
            var resultError: OsnovaResultError? = null

            // For an HTTP failure the error body is parsed into OsnovaResultError. If parsing
            // throws, resultError stays null and the generic branch below fills it in.
            if (throwable is HttpException) {
                try {
                    val response = throwable.response()
                    // The Retrofit instance here only satisfies the responseBodyConverter
                    // signature. The converter reads the error body and makes no request.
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

                    // A response with no error body leaves resultError null, so the generic error
                    // with code -1 is used.
                    resultError = response?.errorBody()?.let { body -> converter.convert(body) as OsnovaResultError }
                    // type is set only after a successful conversion, so a failed conversion is
                    // logged as "Unknown".
                    type = "HttpException: ${response?.raw()?.request?.url}"
                } catch (ex: Exception) {
                    Timber.d(ex)
                }
            } else if (throwable is IOException) {
                type = "IOException"
                val ioError = OsnovaResultError()
                val error = OsnovaError()
                error.code = -1
                error.info = OsnovaErrorInfo()
                ioError.message = "\u041e\u0448\u0438\u0431\u043a\u0430 \u043f\u0440\u0438 \u043f\u043e\u043b\u0443\u0447\u0435\u043d\u0438\u0438 \u0434\u0430\u043d\u043d\u044b\u0445"
                ioError.error = error
                Timber.e(
                    throwable,
                    "OsnovaDisposable: onError, type: IOException, code: ${ioError.error?.code}, message: ${ioError.message}"
                )
                resultError = ioError
            }

            // Covers failures that are neither HTTP nor IO, and HTTP errors whose body was missing
            // or unreadable. Code -1 marks an error built locally rather than parsed.
            if (resultError == null) {
                val generalError = OsnovaResultError()
                val error = OsnovaError()
                error.code = -1
                error.info = OsnovaErrorInfo()
                generalError.message = throwable.localizedMessage
                generalError.error = error
                Timber.e(
                    throwable,
                    "OsnovaDisposable: onError, type: $type, code: ${generalError.error?.code}, message: ${generalError.message}"
                )
                resultError = generalError
            }

            // The code is null when a parsed body carried no error object.
            liveData.value = Pair(state, resultError.error?.code)
        }
    }

    /**
     * Returns the mutable flow itself, so callers can emit as well as collect. The mention and
     * items getters below do the same.
     */
    fun getCommentMediaFlow() = mediaFlow

    fun restoreWebviewState() {
        // An empty bundle means nothing was saved, so no job is started. If the web view item has
        // no bound holder, nothing is restored.
        if (!savedState.isEmpty) {
            jobs.add(viewModelScope.launch(Dispatchers.Main) {
                itemsManager.webViewItem.viewHolder?.setState(savedState)
            })
        }
    }

    fun getMentionFlow() = mentionFlow

    /**
     * Does nothing while the web view item has no holder.
     */
    fun resumeWebView() {
        itemsManager.webViewItem.viewHolder?.onResume()
    }

    fun getItemsFlow() = itemsFlow
}
