package ru.galnelio.osnova.mvvm.model

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import java.io.IOException
import kotlinx.coroutines.Dispatchers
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
import ru.galnelio.osnova.comments.CommentsUseCase
import ru.galnelio.osnova.db.pojo.EntryPOJO
import ru.galnelio.osnova.entry.EntryUseCase
import ru.galnelio.osnova.ktx.md5
import ru.galnelio.osnova.ktx.postEvent
import ru.galnelio.osnova.livedata.LiveDataEvent
import ru.galnelio.osnova.models.AdapterItems
import ru.galnelio.osnova.mvvm.BaseViewModel
import ru.galnelio.osnova.sdk.enums.CommentsSorting
import ru.galnelio.osnova.sdk.gson.DoubleDefault0Adapter
import ru.galnelio.osnova.sdk.gson.IntegerDefault0Adapter
import ru.galnelio.osnova.sdk.gson.LongDefault0Adapter
import ru.galnelio.osnova.sdk.gson.OsnovaErrorInfoAdapter
import ru.galnelio.osnova.sdk.gson.StringAdapter
import ru.galnelio.osnova.sdk.model.OsnovaError
import ru.galnelio.osnova.sdk.model.OsnovaErrorInfo
import ru.galnelio.osnova.sdk.model.OsnovaResultError
import ru.galnelio.osnova.storage.CommentsRepo
import ru.galnelio.osnova.storage.EntriesRepo
import ru.galnelio.osnova.usecase.booster.BoosterClickUseCase
import ru.galnelio.osnova.usecase.booster.BoosterDailyUseCase
import ru.galnelio.osnova.usecase.booster.BoosterHitsUseCase
import ru.galnelio.osnova.usecase.comment.CommentEditUseCase
import ru.galnelio.osnova.usecase.comment.CommentRemoveUseCase
import ru.galnelio.osnova.usecase.comment.CommentReportUseCase
import ru.galnelio.osnova.usecase.comment.CommentVoteUseCase
import ru.galnelio.osnova.usecase.entry.EntryEtcControlsUseCase
import ru.galnelio.osnova.usecase.entry.EntryHitsUseCase
import ru.galnelio.osnova.usecase.entry.EntryRemoveUseCase
import ru.galnelio.osnova.usecase.entry.EntryUnpublishUseCase
import ru.galnelio.osnova.usecase.entry.EntryVoteUseCase
import ru.galnelio.osnova.usecase.quiz.QuizLoadUseCase
import ru.galnelio.osnova.usecase.quiz.QuizVoteUseCase
import ru.galnelio.osnova.usecase.repost.RepostUseCase
import ru.galnelio.osnova.usecase.subsite.SubsiteMuteUseCase
import ru.galnelio.osnova.usecase.subsite.SubsiteSubscribeUseCase
import ru.galnelio.osnova.util.NetworkManager
import ru.galnelio.osnova.view.listitem.FileListItem
import ru.galnelio.osnova.view.widget.comments.CommentCreateView
import ru.galnelio.osnova.view.widget.fileitem.FileUploader
import ru.galnelio.osnova.view.widget.notification.InAppToastView
import ru.elbevik.app.torravo.R
import timber.log.Timber

class EntryModel : BaseViewModel() {

    /**
     * loadReply fills this and clears commentEdit, so the two are never both set by that path.
     */
    private var replyTarget: CommentCreateView.Reply? = null
    private var commentEdit: CommentCreateView.Edit? = null
    private var commentIndex: Int = 0

    private var entryId: Int = 0
    private lateinit var entryUrl: String
    private var allowComments: Boolean = false
    private var subsiteId: Int = 0
    private var authorId: Int? = null

    private lateinit var networkManager: NetworkManager
    private lateinit var entriesRepo: EntriesRepo
    private lateinit var commentsRepo: CommentsRepo
    private lateinit var entryUseCase2: EntryUseCase
    private lateinit var entryVoteUseCase: EntryVoteUseCase
    private lateinit var entryUnpublishUseCase: EntryUnpublishUseCase
    private lateinit var entryRemoveUseCase: EntryRemoveUseCase
    private lateinit var entryHitsUseCase: EntryHitsUseCase
    private lateinit var boosterHitsUseCase: BoosterHitsUseCase
    private lateinit var boosterDailyUseCase: BoosterDailyUseCase
    private lateinit var boosterClickUseCase: BoosterClickUseCase
    private lateinit var commentVoteUseCase: CommentVoteUseCase
    private lateinit var commentReportUseCase: CommentReportUseCase
    private lateinit var commentRemoveUseCase: CommentRemoveUseCase
    private lateinit var commentEditUseCase: CommentEditUseCase
    private lateinit var commentsUseCase: CommentsUseCase
    private lateinit var quizLoadUseCase: QuizLoadUseCase
    private lateinit var quizVoteUseCase: QuizVoteUseCase
    private lateinit var repostUseCase: RepostUseCase
    private lateinit var entryEtcControlsUseCase: EntryEtcControlsUseCase
    private lateinit var subsiteMuteUseCase: SubsiteMuteUseCase
    private lateinit var configuration: OsnovaConfiguration

    private lateinit var entryEvent2: MutableLiveData<LiveDataEvent<EntryPOJO>>
    private lateinit var menuEvents: MutableSharedFlow<Menu>
    private lateinit var booleanEvents: MutableLiveData<LiveDataEvent<Boolean>>
    private lateinit var deleteEvent: MutableLiveData<LiveDataEvent<Any>>
    private lateinit var actionEvents: MutableLiveData<LiveDataEvent<Any>>
    private lateinit var alertLiveData: MutableLiveData<LiveDataEvent<Any>>

    private lateinit var fileItems: MutableStateFlow<List<FileListItem>>
    private lateinit var loadingFlow: MutableSharedFlow<Boolean>
    private lateinit var booleanFlowTwo: MutableSharedFlow<Boolean>

    private lateinit var action: Action
    private lateinit var commentsSorting: CommentsSorting
    private var loading: Boolean = false

    private var savedState: Bundle? = null
    private var isRefreshing: Boolean = false

    /**
     * A position of 0 is treated as "not found", so no scroll event is sent for it.
     */
    private fun scrollToComment(commentId: Int, useLiveData: Boolean = false) = viewModelScope.launch {
        val commentPosition = itemsManager.getCommentCount(commentId)
        if (commentPosition != 0) {
            // The LiveData event is posted with postEvent, while the default path emits into the
            // scrollPositions flow. Callers choose which consumer sees the position.
            if (useLiveData) {
                ignoreEvent.postEvent(commentPosition)
            } else {
                scrollPositions.emit(commentPosition)
            }
        }
    }

    // Hashed key of comment uploads for this entry
    private fun commentFilesKey(): String = (FileUploader.Relation.COMMENT.name + entryId).md5()

    /**
     * Runs on the IO dispatcher because it reads the comment from the repository.
     */
    fun loadReply(commentId: Int, isEdit: Boolean = false) = viewModelScope.launch(Dispatchers.IO) {
        // An unknown comment id ends the call silently, with no reply state set and nothing
        // emitted.
        val pojo = commentsRepo.getComment(commentId) ?: return@launch
        val author = with(pojo.author?.name) {
            // Ignore the reply if the author name is missing or the author id is -1
            if (pojo.authorId == -1 || this == null) return@launch
            else return@with this
        }
        // The edit target is cleared before the reply target is set, so the composer never keeps
        // both.
        commentEdit = null
        replyTarget = CommentCreateView.Reply(commentId, author, isEdit)

        additionalData.emit(replyTo)
    }

    /**
     * A failed lookup leaves the entry untouched; only success updates the author and republishes
     * the items.
     */
    private fun loadSubsite(subsiteId: Int) = viewModelScope.launch {
        val result = subsiteUseCase.execute(subsiteId)
        // Errors while applying the result are swallowed
        try {
            when (result) {
                is Either.Success -> {
                    val subsite = result.value
                    // The author fields change in place, so the items must be rebuilt from
                    // itemsManager before a new AdapterItems is assigned.
                    entry?.author?.apply {
                        plus = subsite.isPlus
                        subscribed = subsite.isSubscribed
                        subscribedToNewPosts = subsite.isSubscribedToNewPosts
                        karma = subsite.rating
                    }
                    itemsManager.rebuildItems()
                    adapterItems.value = AdapterItems(itemsManager.getItems(), true)
                }
                is Either.Failure -> Unit
            }
        } catch (e: Exception) {
            Either.Failure(e)
        }
    }

    private fun subscribeToSubsite(subsiteId: Int, source: String, isSubscribed: Boolean) = viewModelScope.launch {
        val result = subsiteSubscribeUseCase.execute(SubsiteSubscribeUseCase.Params(subsiteId, source, isSubscribed))
        // On success only the local author flag changes, and the list is rebuilt; nothing is
        // reloaded from the server.
        if (result is Either.Success) {
            entry?.author?.subscribed = isSubscribed
            itemsManager.rebuildItems()
            adapterItems.value = AdapterItems(itemsManager.getItems(), true)
        } else if (result is Either.Failure) {
            val throwable = result.error
            var type = "Unknown"
            var resultError: OsnovaResultError? = null
            if (throwable is HttpException) {
                try {
                    val response = throwable.response()
                    // Retrofit.Builder.build() requires a base URL; this instance only serves as
                    // the argument to responseBodyConverter, and no request is sent to that
                    // address.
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
                    // When the response or its error body is null, resultError stays null and the
                    // generic fallback below supplies the toast message instead.
                    resultError = response?.errorBody()?.let { converter.convert(it) as OsnovaResultError }
                    // The type is set only after the body converts, so a conversion failure caught
                    // below keeps the type "Unknown" in the fallback log.
                    type = "HttpException: ${response?.raw()?.request()?.url()}"
                } catch (e: Exception) {
                    // A body that does not parse as OsnovaResultError is only logged at debug
                    // level; the user still gets the fallback toast.
                    Timber.d(e)
                }
            } else if (throwable is IOException) {
                type = "IOException"
                // Network failures get code -1 and a fixed message; assigning resultError skips
                // the fallback, so this path logs once.
                val ioError = OsnovaResultError()
                val osnovaError = OsnovaError()
                osnovaError.code = -1
                osnovaError.info = OsnovaErrorInfo()
                ioError.message = "\u041e\u0448\u0438\u0431\u043a\u0430 \u043f\u0440\u0438 \u043f\u043e\u043b\u0443\u0447\u0435\u043d\u0438\u0438 \u0434\u0430\u043d\u043d\u044b\u0445"
                ioError.error = osnovaError
                Timber.e(
                    throwable,
                    "OsnovaDisposable: onError, type: IOException, code: ${ioError.error?.code}, message: ${ioError.message}"
                )
                resultError = ioError
            }
            // This covers any other throwable and HTTP errors whose body gave no result. The code
            // is also -1, and localizedMessage may be null.
            val osnovaResultError = resultError ?: OsnovaResultError().also { fallback ->
                val osnovaError = OsnovaError()
                osnovaError.code = -1
                osnovaError.info = OsnovaErrorInfo()
                fallback.message = throwable.localizedMessage
                fallback.error = osnovaError
                Timber.e(
                    throwable,
                    "OsnovaDisposable: onError, type: $type, code: ${fallback.error?.code}, message: ${fallback.message}"
                )
            }
            // A null message falls back to the R.string.error_while_request resource, so a toast
            // is always emitted on failure.
            toastFlow.emit(InAppToastView.Data(osnovaResultError.message ?: R.string.error_while_request))
        }
    }

    /**
     * The value is a stable integer from 0 to 4, separate from the ordinal; NONE (0) means no
     * scrolling.
     */
    enum class Action(val value: Int) {
        NONE(0), SCROLL_TO_COMMENT(1), SCROLL_TO_COMMENTS(2), SCROLL_TO_NEW_COMMENT(3), SCROLL_TO_CREATED_COMMENT(4)
    }

}
