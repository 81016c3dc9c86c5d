package ru.galnelio.osnova.mvvm.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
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
import ru.galnelio.osnova.OsnovaConfiguration
import ru.galnelio.osnova.db.pojo.EntryPOJO
import ru.galnelio.osnova.livedata.LiveDataEvent
import ru.galnelio.osnova.models.AdapterItems
import ru.galnelio.osnova.modules.auth.Auth
import ru.galnelio.osnova.modules.music.MusicConnection
import ru.galnelio.osnova.mvvm.BaseViewModel
import ru.galnelio.osnova.preferences.SharedPreferenceStorage
import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.sdk.enums.CommentsSorting
import ru.galnelio.osnova.sdk.gson.DoubleDefault0Adapter
import ru.galnelio.osnova.sdk.gson.IntegerDefault0Adapter
import ru.galnelio.osnova.sdk.gson.LongDefault0Adapter
import ru.galnelio.osnova.sdk.gson.OsnovaErrorInfoAdapter
import ru.galnelio.osnova.sdk.gson.StringAdapter
import ru.galnelio.osnova.sdk.model.OsnovaError
import ru.galnelio.osnova.sdk.model.OsnovaErrorInfo
import ru.galnelio.osnova.sdk.model.OsnovaResultError
import ru.galnelio.osnova.storage.RepoTags
import ru.galnelio.osnova.usecase.booster.BoosterClickUseCase
import ru.galnelio.osnova.usecase.booster.BoosterHitsUseCase
import ru.galnelio.osnova.usecase.entry.EntryRemoveUseCase
import ru.galnelio.osnova.usecase.quiz.QuizLoadUseCase
import ru.galnelio.osnova.usecase.quiz.QuizVoteUseCase
import ru.galnelio.osnova.usecase.repost.RepostSubsitesUseCase
import ru.galnelio.osnova.usecase.repost.RepostUseCase
import ru.galnelio.osnova.usecase.subsite.SubsiteMuteUseCase
import ru.galnelio.osnova.usecase.subsite.SubsiteSubscribeNewPostsUseCase
import ru.galnelio.osnova.usecase.subsite.SubsiteSubscribeUseCase
import ru.galnelio.osnova.util.NetworkManager
import ru.galnelio.osnova.util.helper.AnalyticsManager
import ru.galnelio.osnova.util.helper.RegExHelper
import ru.galnelio.osnova.view.widget.comments.CommentCreateView
import ru.galnelio.osnova.view.widget.fileitem.FileUploader
import ru.galnelio.osnova.view.widget.notification.InAppToastView
import timber.log.Timber
import java.io.IOException
import java.util.UUID

class EntryModel(
    private val entryId: Int,
    private val source: String,
    private val isEnabled: Boolean,
    private val isActive: Boolean,
    private val isMarked: Boolean,
    private val tags: List<String>,
    private val networkManager: NetworkManager,
    private val boosterHitsUseCase: BoosterHitsUseCase,
    private val boosterClickUseCase: BoosterClickUseCase,
    private val quizLoadUseCase: QuizLoadUseCase,
    private val quizVoteUseCase: QuizVoteUseCase,
    private val repostUseCase: RepostUseCase,
    private val repostSubsitesUseCase: RepostSubsitesUseCase,
    private val subsiteSubscribeNewPostsUseCase: SubsiteSubscribeNewPostsUseCase,
    private val subsiteSubscribeUseCase: SubsiteSubscribeUseCase,
    private val subsiteMuteUseCase: SubsiteMuteUseCase,
    private val analyticsManager: AnalyticsManager,
    private val fileUploader: FileUploader,
    private val gson: Gson,
    private val api: API,
    private val configuration: OsnovaConfiguration,
    private val musicConnection: MusicConnection,
    private val auth: Auth,
    private val preferenceStorage: SharedPreferenceStorage
) : BaseViewModel() {

    /*
        LIVE DATA
     */

    val toastFlow = MutableSharedFlow<InAppToastView.Data>()
    val entryLiveData = MutableLiveData<EntryPOJO>()
    val eventLiveData = MutableLiveData<LiveDataEvent<Any>>()
    val entryEvent = MutableLiveData<LiveDataEvent<EntryPOJO>>()
    val messageEvent = MutableLiveData<LiveDataEvent<String>>()

    private var replyTarget: CommentCreateView.Reply? = null

    private var loading: Boolean = false

    private val mentionListener = object : MentionListener {}

    enum class CommentsState {
        NORMAL,
        LOADING,
        ERROR,
        ERROR_NOT_AUTHORIZED,
        ERROR_HAVE_NOT_ACCESS,
        ERROR_TOO_MANY_REQUESTS
    }

    /**
     * value is what gets passed as scrollTo to AdapterItems.
     */
    enum class Action(val value: Int) {
        NONE(0),
        SCROLL_TO_COMMENT(1), SCROLL_TO_COMMENTS(2),
        SCROLL_TO_NEW_COMMENT(3), SCROLL_TO_CREATED_COMMENT(4)
    }

    /*
        OTHER DATA
     */

    private var jobs: List<Job> = emptyList()

    private var isHandled: Boolean = false

    companion object

    /*
        LOAD COMMENTS
    */

    private fun loadingComments() {
        // Started on Main because adapterItems, state and entryLiveData are written with .value,
        // which LiveData allows only on the main thread. The loading and handling steps below
        // switch to IO and come back.
        viewModelScope.launch(Dispatchers.Main) {
            try {
                itemsManager.setCommentsState(CommentsState.LOADING)
                adapterItems.value = AdapterItems(itemsManager.getItems(), notify = true)

                // With no connection, the tag points at cached comments sorted by date, whatever
                // commentsSorting is set to.
                setPendingText(when {
                    networkManager.isConnected() -> RepoTags.commentsTag(entryId, commentsSorting)
                    else -> RepoTags.cachedCommentsTag(entryId, CommentsSorting.DATE)
                })

                val comments = withContext(Dispatchers.IO) {
                    loadCommentsFromServer(this@EntryModel)
                }

                withContext(Dispatchers.IO) {
                    handleComments(ArrayList(comments), this@EntryModel)
                }

                reloadItems()

                // Emitted after reloadItems, so the count matches the rebuilt list.
                newCommentsFlow.emit(Pair(newCommentIds.size, false))

                when (action) {
                    Action.SCROLL_TO_NEW_COMMENT -> {
                        // The one-off SCROLL_TO_NEW_COMMENT is downgraded here, so the scrollTo
                        // value sent is 1, and later loads also scroll to a comment.
                        action = Action.SCROLL_TO_COMMENT
                        adapterItems.value = AdapterItems(itemsManager.getItems(), notify = true, scrollTo = action.value)
                    }
                    Action.SCROLL_TO_COMMENT -> {
                        adapterItems.value = AdapterItems(itemsManager.getItems(), notify = true, scrollTo = action.value)
                    }
                    Action.SCROLL_TO_COMMENTS -> {
                        // The comments state is moved out of LOADING before scrolling to the
                        // comments block.
                        itemsManager.setCommentsState(CommentsState.NORMAL)
                        adapterItems.value = AdapterItems(itemsManager.getItems(), notify = true, scrollTo = action.value)
                    }
                    Action.NONE -> {
                        adapterItems.value = AdapterItems(itemsManager.getItems(), notify = true)
                    }
                    else -> {
                    }
                }

                // The entry is published again only when it is non-null.
                entry?.let {
                    entryLiveData.value = it
                }

            } catch (e: Throwable) {
                var errorCode: OsnovaResultError? = null
                var errorType = "Unknown"
                when (e) {
                    is HttpException -> {
                        try {
                            val errorBody = e.response()

                            // A separate Gson parses the error body. Each number adapter is
                            // registered for both the primitive and the boxed type because Gson
                            // looks adapters up by exact type: Int::class.javaPrimitiveType is
                            // int, Int::class.java is Integer.
                            val converter = GsonConverterFactory
                                .create(GsonBuilder()
                                    .registerTypeAdapter(String::class.java, StringAdapter())
                                    .registerTypeAdapter(Int::class.javaPrimitiveType, IntegerDefault0Adapter())
                                    .registerTypeAdapter(Int::class.java, IntegerDefault0Adapter())
                                    .registerTypeAdapter(Long::class.javaPrimitiveType, LongDefault0Adapter())
                                    .registerTypeAdapter(Long::class.java, LongDefault0Adapter())
                                    .registerTypeAdapter(Double::class.javaPrimitiveType, DoubleDefault0Adapter())
                                    .registerTypeAdapter(Double::class.java, DoubleDefault0Adapter())
                                    .registerTypeAdapter(OsnovaErrorInfo::class.java, OsnovaErrorInfoAdapter())
                                    .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
                                    .create())
                                .responseBodyConverter(OsnovaResultError::class.java, arrayOfNulls<Annotation>(0), Retrofit.Builder()
                                    .baseUrl("https://test.com")
                                    .build()) as Converter<ResponseBody, *>

                            // If the body is absent this stays null. If parsing throws, the catch
                            // below logs it and errorCode also stays null, so the generic -1 error
                            // is built after this when.
                            errorCode = errorBody?.errorBody()?.let { converter.convert(it) as OsnovaResultError }

                            errorType = "HttpException: ${errorBody?.raw()?.request()?.url()}"
                        } catch (e: Exception) {
                            Timber.d(e)
                        }
                    }
                    is IOException -> {
                        errorType = "IOException"
                        errorCode = OsnovaResultError().apply {
                            error = OsnovaError().apply {
                                code = -1
                                info = OsnovaErrorInfo()
                            }
                            message = "Ошибка при получении данных"
                        }
                        Timber.e(e,"OsnovaDisposable: onError, type: $errorType, code: ${errorCode.error?.code}, message: ${errorCode.message}")
                    }
                }
                // Reached for any Throwable that is not an HttpException or IOException, and for
                // an HttpException with no usable body. The code becomes -1 and the message is the
                // exception's own.
                if (errorCode == null) {
                    errorCode = OsnovaResultError().apply {
                        error = OsnovaError().apply {
                            code = -1
                            info = OsnovaErrorInfo()
                        }
                        message = e.localizedMessage
                    }
                    Timber.e(e,"OsnovaDisposable: onError, type: $errorType, code: ${errorCode.error?.code}, message: ${errorCode.message}")
                }
                // The code from the parsed body picks the outcome. A -1 or any unlisted code ends
                // in the plain ERROR comments state.
                val errorInfo: Int? = errorCode.error?.code
                when (errorInfo) {
                    // 404 removes the entry through the use case and puts the whole screen into
                    // the error state instead of just the comments block. A missing subsiteId is
                    // sent as 0.
                    404 -> {
                        val uc = entryRemoveUseCase
                        uc.execute(EntryRemoveUseCase.Params(entryId, entry?.subsiteId ?: 0))
                        state.value = Pair(BaseViewModel.State.ERROR, errorInfo)
                        itemsManager.setLoadingMore(false)
                    }
                    else -> {
                        itemsManager.setCommentsState(when (errorInfo) {
                            401 -> CommentsState.ERROR_NOT_AUTHORIZED
                            402, 403 -> CommentsState.ERROR_HAVE_NOT_ACCESS
                            429 -> CommentsState.ERROR_TOO_MANY_REQUESTS
                            else -> CommentsState.ERROR
                        })
                        // Comments are cleared so the list shows only the error state, not
                        // comments from an earlier load.
                        itemsManager.setComments(emptyList())
                        adapterItems.value = AdapterItems(itemsManager.getItems(), notify = true)
                        itemsManager.setLoadingMore(false)
                    }
                }
            }
        }
    }

    /**
     * withContext suspends, so loadEntryOnMain runs only after the background load has finished.
     * The Job is returned so the caller can cancel both steps.
     */
    private fun loadingEntry(): Job = viewModelScope.launch {
        withContext(Dispatchers.IO) {
            loadEntryInBackground(this@EntryModel)
        }

        withContext(Dispatchers.Main) {
            loadEntryOnMain(this@EntryModel)
        }
    }

    /*
        POST A COMMENT
     */

    private fun canUploadFile(): Boolean {
        // This uses the same relation key as uploadLink, so links and files attached to one
        // comment are checked together.
        return fileUploader.isRelationFinished(buildRelationKey())
    }

    private fun clearReplyTo() {
        replyTarget = null
        analyticsManager.logEvent("newcomment_replyto_delete_tap")
    }

    /*
        ATTACH LINK
     */

    private fun uploadLink(link: String) {
        // Links to these hosts are never attached as a preview
        val ignoreUrls: Array<out String> = arrayOf("instagram.co", "instagram.com", "facebook.co", "facebook.com")
        // A link preview is attached only when no files are already tied to this relation.
        val hasFiles = fileUploader.countFiles(buildRelationKey()) > 0
        val ignoredLink = ignoreUrls.contains(RegExHelper.getDomain(link, false)) || ignoreUrls.any { ignoreUrl -> link.contains(ignoreUrl, ignoreCase = true) }

        if (hasFiles || !loading || ignoredLink) return

        // A random UUID gives each attached link its own upload id, so the same link added twice
        // makes two separate entries.
        val fileData = FileUploader.FileData(
            UUID.randomUUID().toString(),
            null,
            null,
            link,
            relation = buildRelationKey(),
            type = FileUploader.Type.LINK_EXTENDED
        )
        fileUploader.upload(fileData)
    }
}
