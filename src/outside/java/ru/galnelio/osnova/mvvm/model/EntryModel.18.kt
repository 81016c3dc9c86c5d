package ru.galnelio.osnova.mvvm.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.galnelio.osnova.OsnovaConfiguration
import ru.galnelio.osnova.ktx.postEvent
import ru.galnelio.osnova.livedata.LiveDataEvent
import ru.galnelio.osnova.models.CommentDraftModel
import ru.galnelio.osnova.mvvm.BaseViewModel
import ru.galnelio.osnova.preferences.SharedPreferenceStorage
import ru.galnelio.osnova.sdk.enums.CommentsSorting
import ru.galnelio.osnova.sdk.gson.DoubleDefault0Adapter
import ru.galnelio.osnova.sdk.gson.IntegerDefault0Adapter
import ru.galnelio.osnova.sdk.gson.LongDefault0Adapter
import ru.galnelio.osnova.sdk.gson.OsnovaErrorInfoAdapter
import ru.galnelio.osnova.sdk.gson.StringAdapter
import ru.galnelio.osnova.sdk.model.OsnovaError
import ru.galnelio.osnova.sdk.model.OsnovaErrorInfo
import ru.galnelio.osnova.sdk.model.OsnovaResultError
import ru.galnelio.osnova.usecase.quiz.QuizVoteUseCase
import ru.galnelio.osnova.util.NetworkManager
import ru.galnelio.osnova.view.widget.comments.CommentCreateView
import ru.galnelio.osnova.view.widget.fileitem.FileUploader
import ru.galnelio.osnova.view.widget.notification.InAppToastView
import ru.elbevik.app.torravo.R
import timber.log.Timber

@HiltViewModel
class EntryModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val networkManager: NetworkManager,
    private val quizVoteUseCase: QuizVoteUseCase,
    private val fileUploader: FileUploader,
    val configuration: OsnovaConfiguration,
    private val preferenceStorage: SharedPreferenceStorage,
) : BaseViewModel() {
    companion object

    private val loadingEvent: MutableLiveData<LiveDataEvent<Boolean>> = MutableLiveData()
    val getLoadingEvent
        get() = loadingEvent

    /**
     * MutableSharedFlow() has no replay or buffer, so a value emitted with no collector is lost
     * and emit suspends until collectors take it.
     */
    private val loadingFlow = MutableSharedFlow<Boolean>()
    val getRefreshEvents
        get() = loadingFlow

    enum class CommentsState {
        NORMAL,
        LOADING,
        ERROR,
        ERROR_NOT_AUTHORIZED,
        ERROR_HAVE_NOT_ACCESS,
        ERROR_TOO_MANY_REQUESTS;
    }

    private val additionalData = MutableStateFlow<CommentCreateView.AdditionalData?>(null)
    val getAdditionalData get() = additionalData

    private var commentsSorting: CommentsSorting? = null
    private var replyTarget: CommentCreateView.Reply? = null
    private var commentEdit: CommentCreateView.Edit? = null
    private var commentPosition: Int = 0
    private var loadJob: Job? = null
    /**
     * This is null when the saved state has no KEY_URL.
     */
    private val entryUrl: String? = savedStateHandle[KEY_URL]
    private var loading: Boolean = false
    private val itemsManager: ItemsManager = ItemsManager(this::commentItemListener, this::fileListItemListener)
    private var jobs: MutableList<Job> = mutableListOf()
    private var isRefreshing: Boolean = false

    /**
     * Comment drafts
     */
    private val commentDrafts: Flow<CommentDraftModel> = networkManager.loadCommentDraftsFlow()
    val getCommentDrafts get() = commentDrafts

    /**
     * New comments IDs
     */
    private val commentIds: MutableList<Int> = mutableListOf()
    /**
     * The backing list is returned itself, so changes made through this getter affect the model's
     * state.
     */
    val getNewCommentIds get() = commentIds

    /**
     * Comments visual update triggers
     */
    private val ignoreFlow = MutableSharedFlow<Pair<Int, Boolean>>()
    val getNewCommentsFlow get() = ignoreFlow

    private var draftText: String? = null
    val getDraftText get() = draftText

    private val fileListItemListener = FileListItemListener(fileUploader) { data ->
        Timber.d("Debounce, event here")
        // Cancelling and clearing the earlier save jobs means only the latest draft save keeps
        // running, so rapid edits cannot save out of order. The list then holds at most one job.
        with (jobs) {
            forEach { job -> job.cancel() }
            clear()
            jobs.add(viewModelScope.launch(Dispatchers.IO) {
                getEntry?.let {
                    auth.let { auth ->
                        auth.currentSubsite()?.let { subsite ->
                            it.isIgnoring?.let { ignore ->
                                networkManager.saveCommentDraft(
                                    subsite.id,
                                    it.id.id,
                                    ignore,
                                    replyTarget,
                                    commentEdit,
                                    data
                                )
                            }
                        }
                    }
                }
            })
        }
    }

    /**
     * Comments sorting
     */
    fun setSorting(selectedSorting: CommentsSorting) {
        // A reload is skipped only when the same sorting is already loading. A different sorting
        // chosen during a load still starts a new one.
        if (itemsManager.getCommentsState == CommentsState.LOADING
            && selectedSorting == commentsSorting) {
            return
        }

        commentsSorting = selectedSorting
        // The enum ordinal is what gets stored, so reordering CommentsSorting entries changes what
        // saved values mean.
        preferenceStorage.appCommentsSorting = selectedSorting.ordinal
        loadComments()
    }

    fun onClearNewComments() = viewModelScope.launch(Dispatchers.Main) {
        runCatching {
            // The ids are cleared before the count is taken, so the emitted size is 0 and nothing
            // is subtracted. With 42 comments on the entry, the seen count becomes 42.
            getNewCommentIds.clear()
            getNewCommentsFlow.emit(Pair(getNewCommentIds.size, false))
            val commentsCount = (getEntry?.counters?.comments ?: 0) - getNewCommentIds.size
            getEntry?.commentsSeenCount?.setCount(commentsCount)
            updateCommentsCount(commentsCount)
            getEntry?.let { entry ->
                entryEvent.postValue(entry)
            }
            loadSubsiteOf()
        }.onFailure {
            Timber.e(it)
        }
    }

    fun onCancelEdit() {
        // Attachments under relationKey are dropped only when no reply target is set.
        if (replyTarget == null) {
            fileUploader.clearRelation(relationKey)
        }
        clearReplyTo()
        commentEdit = null
        viewModelScope.launch {
            getAdditionalData.emit(null)
        }
    }

    fun onApproveAge() {
        viewModelScope.launch(Dispatchers.Main) {
            runCatching {
                // A null result from checkAdult is treated as not adult, and nothing is approved.
                val adult = withContext(Dispatchers.IO) { checkAdult() } ?: false
                if (adult) {
                    withContext(Dispatchers.IO) { approveAdult() }

                    // Reflect the change in the current subsite
                    auth.currentSubsite()?.setBlurNsfw(true)
                    booleanEvents.postEvent(true)
                }
            }.onFailure { e ->
                var errorMessage: String? = "Unknown"
                var actualError: OsnovaResultError? = null
                if (e is HttpException) {
                    try {
                        val response = e.response()
                        // This Gson mirrors the API adapters, so the error body parses the same
                        // way a normal response would.
                        val converter = GsonConverterFactory.create(GsonBuilder()
                            .registerTypeAdapter(String::class.java, StringAdapter())
                            .registerTypeAdapter(Int::class.javaPrimitiveType, IntegerDefault0Adapter())
                            .registerTypeAdapter(Int::class.javaPrimitiveType, IntegerDefault0Adapter())
                            .registerTypeAdapter(Long::class.javaPrimitiveType, LongDefault0Adapter())
                            .registerTypeAdapter(Long::class.javaPrimitiveType, LongDefault0Adapter())
                            .registerTypeAdapter(Double::class.javaPrimitiveType, DoubleDefault0Adapter())
                            .registerTypeAdapter(Double::class.javaPrimitiveType, DoubleDefault0Adapter())
                            .registerTypeAdapter(OsnovaErrorInfo::class.java, OsnovaErrorInfoAdapter())
                            .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
                            .create()
                        ).responseBodyConverter(
                            OsnovaResultError::class.java,
                            emptyArray<Annotation>(),
                            Retrofit.Builder()
                                .baseUrl("https://test.com")
                                .build()
                        ) as Converter<ResponseBody, *>
                        // With no error body, actualError stays null and the fallback below fills
                        // it in.
                        actualError = response?.errorBody()?.let { body ->
                            converter.convert(body) as OsnovaResultError
                        }
                        // If conversion throws, this line is skipped and errorMessage stays
                        // "Unknown".
                        errorMessage = "HttpException: ${response?.raw()?.request?.url}"
                    } catch (ex: Exception) {
                        Timber.d(ex)
                    }
                } else if (e is IOException) {
                    errorMessage = "IOException"
                    // Network failures get a fixed user-facing message and code -1 instead of the
                    // exception text.
                    actualError = OsnovaResultError().apply {
                        this.message = "Ошибка при получении данных"
                        this.error = OsnovaError().apply {
                            this.code = -1
                            this.info = OsnovaErrorInfo()
                        }
                    }
                    Timber.e(e, "OsnovaDisposable: onError, type: $errorMessage, code: ${actualError?.error?.code}, message: ${actualError?.message}")
                }
                // This catches every case not handled above: non-HTTP, non-IO errors, and HTTP
                // errors whose body was missing or unparsable.
                if (actualError == null) {
                    actualError = OsnovaResultError().apply {
                        this.message = e.localizedMessage
                        this.error = OsnovaError().apply {
                            this.code = -1
                            this.info = OsnovaErrorInfo()
                        }
                    }
                    Timber.e(e, "OsnovaDisposable: onError, type: $errorMessage, code: ${actualError?.error?.code}, message: ${actualError?.message}")
                }
                // If the parsed message is null, the toast falls back to the generic string
                // resource.
                toastEvents.emit(InAppToastView.Data(actualError?.message ?: R.string.error_while_request))
            }
        }
    }

    fun detectLinks(newLinks: List<String>) {
        val currentLinks = fileUploader
            .getFiles(FileUploader.Type.LINK_EXTENDED)
            .mapNotNull { it.link }

        /**
         * Bail out early if no need to update
         */
        if (newLinks == currentLinks) {
            return
        }

        // Links are compared ignoring case, and distinctBy keeps the first spelling of each.
        val addedLinks = newLinks.filter { link -> currentLinks.none { it.equals(link, true) } }
            .distinctBy { it.lowercase() }
        val removedLinks = currentLinks.filter { link -> newLinks.none { it.equals(link, true) } }
            .distinctBy { it.lowercase() }

        Timber.tag("EntryModelDetectLinks")
            .d("currentLinks: $currentLinks, newLinks: $newLinks")
        Timber.tag("EntryModelDetectLinks").d("addedLinks: $addedLinks, removedLinks: $removedLinks")

        // Removed links are handled before added ones.
        removedLinks.forEach {
            removeFilesByName(it)
        }
        addedLinks.forEach {
            addLink(it)
        }
    }
}
