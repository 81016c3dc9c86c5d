/*
 * Drives one entry's screen. It loads the entry from the cache and then the network, loads the
 * comment tree, and turns both into the adapter list that ItemsManager builds and publishes
 * through adapterItems. Each user action (voting, reposting, favouriting, subscribing, posting or
 * editing a comment, reporting, muting, playing audio) launches a coroutine in viewModelScope.
 * That coroutine calls a use case, changes the shared entry object in place and republishes the
 * list or the entry; on failure it turns the exception into an OsnovaResultError whose message
 * goes out as a toast. Construction starts load(), which runs loadingEntry and then
 * loadingComments. The scroll helpers find positions only after contentItems has run, because that
 * getter refills the id-to-position map. Comment uploads are kept in FileUploader under a hashed
 * key per entry, and updateFiles filters the upload state by that key.
 */
package ru.galnelio.osnova.mvvm.model

import android.app.Application
import android.graphics.Point
import android.net.Uri
import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.SparseBooleanArray
import android.view.View
import android.webkit.WebView
import androidx.collection.ArrayMap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.cmtt.app_debug.DebugFeatures
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.HashMap
import java.util.UUID
import javax.inject.Inject
import kotlin.Pair
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.elbevik.app.torravo.R
import ru.galnelio.osnova.Either
import ru.galnelio.osnova.OsnovaConfiguration
import ru.galnelio.osnova.adapter.OsnovaItemsManager
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.comments.CommentsUseCase
import ru.galnelio.osnova.db.Embeds
import ru.galnelio.osnova.db.entities.DBSubsite
import ru.galnelio.osnova.db.pojo.CommentPOJO
import ru.galnelio.osnova.db.pojo.EntryPOJO
import ru.galnelio.osnova.ktx.md5
import ru.galnelio.osnova.ktx.postEvent
import ru.galnelio.osnova.ktx.setEvent
import ru.galnelio.osnova.ktx.setEventValue
import ru.galnelio.osnova.livedata.LiveDataEvent
import ru.galnelio.osnova.models.AdapterItems
import ru.galnelio.osnova.models.CommentDraftModel
import ru.galnelio.osnova.models.SubsiteMentionModel
import ru.galnelio.osnova.modules.auth.Auth
import ru.galnelio.osnova.modules.music.MusicConnection
import ru.galnelio.osnova.mvvm.BaseViewModel
import ru.galnelio.osnova.preferences.SharedPreferenceStorage
import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.sdk.enums.CommentsSorting
import ru.galnelio.osnova.sdk.enums.FaveType
import ru.galnelio.osnova.sdk.gson.DoubleDefault0Adapter
import ru.galnelio.osnova.sdk.gson.IntegerDefault0Adapter
import ru.galnelio.osnova.sdk.gson.LongDefault0Adapter
import ru.galnelio.osnova.sdk.gson.OsnovaErrorInfoAdapter
import ru.galnelio.osnova.sdk.gson.StringAdapter
import ru.galnelio.osnova.sdk.model.Booster
import ru.galnelio.osnova.sdk.model.CommentOld
import ru.galnelio.osnova.sdk.model.LikesOld
import ru.galnelio.osnova.sdk.model.OsnovaError
import ru.galnelio.osnova.sdk.model.OsnovaErrorInfo
import ru.galnelio.osnova.sdk.model.OsnovaResultError
import ru.galnelio.osnova.storage.CommentsRepo
import ru.galnelio.osnova.storage.EntriesRepo
import ru.galnelio.osnova.storage.RepoTags
import ru.galnelio.osnova.subsites.SubsitesUseCase
import ru.galnelio.osnova.usecase.FaveUseCase
import ru.galnelio.osnova.usecase.blacklist.KeywordsMuteUseCase
import ru.galnelio.osnova.usecase.booster.BoosterClickUseCase
import ru.galnelio.osnova.usecase.booster.BoosterDailyUseCase
import ru.galnelio.osnova.usecase.booster.BoosterHitsUseCase
import ru.galnelio.osnova.usecase.comment.CommentCreateUseCase
import ru.galnelio.osnova.usecase.comment.CommentEditUseCase
import ru.galnelio.osnova.usecase.comment.CommentRemoveUseCase
import ru.galnelio.osnova.usecase.comment.CommentReportUseCase
import ru.galnelio.osnova.usecase.comment.CommentVoteUseCase
import ru.galnelio.osnova.usecase.entry.EntryEtcControlsUseCase
import ru.galnelio.osnova.usecase.entry.EntryHitsUseCase
import ru.galnelio.osnova.usecase.entry.EntryRemoveUseCase
import ru.galnelio.osnova.usecase.entry.EntryUnpublishUseCase
import ru.galnelio.osnova.usecase.entry.EntryUseCase
import ru.galnelio.osnova.usecase.entry.EntryVoteUseCase
import ru.galnelio.osnova.usecase.quiz.QuizLoadUseCase
import ru.galnelio.osnova.usecase.quiz.QuizVoteUseCase
import ru.galnelio.osnova.usecase.repost.RepostSubsitesUseCase
import ru.galnelio.osnova.usecase.repost.RepostUseCase
import ru.galnelio.osnova.usecase.subsite.BanInSubsiteUseCase
import ru.galnelio.osnova.usecase.subsite.SubsiteMuteUseCase
import ru.galnelio.osnova.usecase.subsite.SubsiteSubscribeNewPostsUseCase
import ru.galnelio.osnova.usecase.subsite.SubsiteSubscribeUseCase
import ru.galnelio.osnova.usecase.subsite.SubsiteUseCase
import ru.galnelio.osnova.util.Layout
import ru.galnelio.osnova.util.NetworkManager
import ru.galnelio.osnova.util.helper.AnalyticsManager
import ru.galnelio.osnova.util.helper.RegExHelper
import ru.galnelio.osnova.util.helper.websocketio.FeedEventsHandler
import ru.galnelio.osnova.view.listitem.AuthorAboutListItem
import ru.galnelio.osnova.view.listitem.CommentBottomViewTriggerListItem
import ru.galnelio.osnova.view.listitem.CommentHiddenListItem
import ru.galnelio.osnova.view.listitem.CommentListItem
import ru.galnelio.osnova.view.listitem.CommentsAddListItem
import ru.galnelio.osnova.view.listitem.CommentsMoreListItem
import ru.galnelio.osnova.view.listitem.CommentsStartListItem
import ru.galnelio.osnova.view.listitem.EntryAudioListItem
import ru.galnelio.osnova.view.listitem.EntryBlockListItem
import ru.galnelio.osnova.view.listitem.EntryBottomListItem
import ru.galnelio.osnova.view.listitem.EntryCompleteListItem
import ru.galnelio.osnova.view.listitem.EntryFilledListItem
import ru.galnelio.osnova.view.listitem.EntryMediaListItem
import ru.galnelio.osnova.view.listitem.EntryQuizListItem
import ru.galnelio.osnova.view.listitem.EntryThanksListItem
import ru.galnelio.osnova.view.listitem.EntryTopListItem
import ru.galnelio.osnova.view.listitem.EntryViewsListItem
import ru.galnelio.osnova.view.listitem.ErrorRetryListItem
import ru.galnelio.osnova.view.listitem.FileListItem
import ru.galnelio.osnova.view.listitem.MentionListItem
import ru.galnelio.osnova.view.listitem.MessageListItem
import ru.galnelio.osnova.view.listitem.MockListItem
import ru.galnelio.osnova.view.listitem.SpaceListItem
import ru.galnelio.osnova.view.listitem.ViewsPromoListItem
import ru.galnelio.osnova.view.listitem.WebViewListItem
import ru.galnelio.osnova.view.widget.CustomWebView
import ru.galnelio.osnova.view.widget.EntryBottomView
import ru.galnelio.osnova.view.widget.OsnovaTextView
import ru.galnelio.osnova.view.widget.blocks.AuthorBlockView
import ru.galnelio.osnova.view.widget.blocks.YaMusicBlockView
import ru.galnelio.osnova.view.widget.comments.CommentCreateView
import ru.galnelio.osnova.view.widget.fileitem.FileUploader
import ru.galnelio.osnova.view.widget.media.MediaLongClickListener
import ru.galnelio.osnova.view.widget.menu.OsnovaMenu
import ru.galnelio.osnova.view.widget.notification.InAppToastView
import timber.log.Timber

/**
 * The entry ID, URL, subsite, author and comment flags are fixed per instance, so a different
 * entry needs a new model. The second entry use case is written with its full package because
 * EntryUseCase already refers to the imported ru.galnelio.osnova.usecase.entry class.
 */
class EntryModel @AssistedInject constructor(
    @Assisted private val webViewSettings: CustomWebView.Settings,
    @Assisted("entryId") val entryId: Int,
    @Assisted val entryUrl: String,
    @Assisted("isEditable") private val isEditable: Boolean,
    @Assisted("allowComments") private val allowComments: Boolean,
    @Assisted("subsiteId") private val subsiteId: Int,
    @Assisted private val authorId: Int?,
    @Assisted("showComments") private val showComments: Boolean,
    @Assisted val tags: List<String>,
    val networkManager: NetworkManager,
    val entriesRepo: EntriesRepo,
    val commentsRepo: CommentsRepo,
    val entryUseCase: EntryUseCase,
    val entryUseCase2: ru.galnelio.osnova.entry.EntryUseCase,
    val entryVoteUseCase: EntryVoteUseCase,
    val entryUnpublishUseCase: EntryUnpublishUseCase,
    val entryRemoveUseCase: EntryRemoveUseCase,
    val entryHitsUseCase: EntryHitsUseCase,
    val boosterHitsUseCase: BoosterHitsUseCase,
    val boosterDailyUseCase: BoosterDailyUseCase,
    val boosterClickUseCase: BoosterClickUseCase,
    val commentVoteUseCase: CommentVoteUseCase,
    val commentReportUseCase: CommentReportUseCase,
    val commentRemoveUseCase: CommentRemoveUseCase,
    val commentEditUseCase: CommentEditUseCase,
    val commentsUseCase: CommentsUseCase,
    val quizLoadUseCase: QuizLoadUseCase,
    val quizVoteUseCase: QuizVoteUseCase,
    val repostUseCase: RepostUseCase,
    val repostSubsitesUseCase: RepostSubsitesUseCase,
    val faveUseCase: FaveUseCase,
    val banInSubsiteUseCase: BanInSubsiteUseCase,
    val subsiteUseCase: SubsiteUseCase,
    val subsitesUseCase: SubsitesUseCase,
    val subsiteSubscribeNewPostsUseCase: SubsiteSubscribeNewPostsUseCase,
    val subsiteSubscribeUseCase: SubsiteSubscribeUseCase,
    val keywordsMuteUseCase: KeywordsMuteUseCase,
    val entryEtcControlsUseCase: EntryEtcControlsUseCase,
    val subsiteMuteUseCase: SubsiteMuteUseCase,
    val commentCreateUseCase: CommentCreateUseCase,
    val analyticsManager: AnalyticsManager,
    val layout: Layout,
    val fileUploader: FileUploader,
    val gson: Gson,
    val api: API,
    val configuration: OsnovaConfiguration,
    val musicConnection: MusicConnection,
    val auth: Auth,
    val preferenceStorage: SharedPreferenceStorage,
) : BaseViewModel() {
    // Every action reports here as toast data. Error handlers put in either the parsed server
    // message or the error_while_request resource id. The flow has no replay, so a toast emitted
    // while nothing collects is dropped, not queued.
    val toastFlow: MutableSharedFlow<InAppToastView.Data> = MutableSharedFlow()

    // Holds the shared entry pojo. Most handlers change fields on that one object and then hand
    // the same instance in again, so observers are notified of field changes without receiving a
    // new object.
    val entryLiveData: MutableLiveData<EntryPOJO?> = MutableLiveData()

    val eventLiveData: MutableLiveData<LiveDataEvent<Any>> = MutableLiveData()

    val entryEvent2: MutableLiveData<LiveDataEvent<EntryPOJO>> = MutableLiveData()

    val menuEvents: MutableSharedFlow<Menu> = MutableSharedFlow()

    val commentEvents: MutableLiveData<LiveDataEvent<Pair<CommentPOJO, Int>>> = MutableLiveData()

    val anchorLiveData: MutableLiveData<LiveDataEvent<Pair<Int, String>>> = MutableLiveData()

    val loadingEvent: MutableLiveData<LiveDataEvent<Boolean>> = MutableLiveData()

    val errorCodeEvent: MutableLiveData<LiveDataEvent<Int>> = MutableLiveData()

    val actionEvents2: MutableLiveData<LiveDataEvent<Any>> = MutableLiveData()

    // The same instance is also exposed as scrollToCommentEvent. scrollToPendingComment posts a
    // list position here, not a comment id.
    val commentIdEvent: MutableLiveData<LiveDataEvent<Int>> = MutableLiveData()

    // The same instance is also exposed as ignoreEvent. scrollToComment with useLiveData,
    // scrollToNewComments, scrollToFirstComment and scrollToLastComment therefore all post list
    // positions to one observer.
    val commentCountEvent: MutableLiveData<LiveDataEvent<Int>> = MutableLiveData()

    // Also exposed as reportEvent. banInSubsite posts the banned comment's id here after a
    // successful ban.
    val intEvents: MutableLiveData<LiveDataEvent<Int>> = MutableLiveData()

    /** The author block's write button: the author's id, for the chat with them. */
    val writeClickEvent: MutableLiveData<LiveDataEvent<Int>> = MutableLiveData()

    val dialogEvent: MutableLiveData<LiveDataEvent<Any>> = MutableLiveData()

    // Returned by getCountFlow. entryRepostClick emits the entry id here when the repost lookup
    // gives no target subsite.
    val commentIdFlow: MutableSharedFlow<Int> = MutableSharedFlow()

    val errorEvents: MutableLiveData<LiveDataEvent<String>> = MutableLiveData()

    val messageEvent: MutableLiveData<LiveDataEvent<String>> = MutableLiveData()

    val booleanEvents: MutableLiveData<LiveDataEvent<Boolean>> = MutableLiveData()

    val deleteEvent: MutableLiveData<LiveDataEvent<Any>> = MutableLiveData()

    val actionEvents: MutableLiveData<LiveDataEvent<Any>> = MutableLiveData()

    val alertLiveData: MutableLiveData<LiveDataEvent<Any>> = MutableLiveData()

    // Holds a seen-comments count, not an id. setEntry copies it from commentsSeenCount, and
    // markCommentSeen sets it once no unseen ids remain. contentItems passes it to both bottom
    // bars as commentsSeenCount.
    private var selectedCommentId: Int? = null

    // Upload items of this entry's comment relation. updateFiles replaces the whole list on each
    // FileUploader state change, so the value is always a full snapshot rather than a running
    // list.
    val fileItems: MutableStateFlow<List<FileListItem>> = MutableStateFlow(emptyList())

    // Emits true when a create or edit request starts and false when it ends, on both success and
    // failure. It is also exposed as getRefreshEvents.
    val loadingFlow: MutableSharedFlow<Boolean> = MutableSharedFlow()

    val booleanFlowTwo: MutableSharedFlow<Boolean> = MutableSharedFlow()

    // Chooser kinds for the comment form. onMediaChooserClick emits one of them on mediaFlow and
    // logs a matching analytics event.
    enum class CommentMedia {
        IMAGE_CHOOSER,
        GIF_CHOOSER
    }

    val mediaFlow: MutableSharedFlow<CommentMedia> = MutableSharedFlow()

    // The reply or edit header for the comment form; null clears it. As a StateFlow it keeps its
    // last value for new collectors until sendComment, saveComment or onCancelEdit emits null.
    val additionalData: MutableStateFlow<CommentCreateView.AdditionalData?> = MutableStateFlow(null)

    // Set by loadReply and read by sendComment and updateCommentDraft for the reply id. It is
    // cleared after a successful send and by onCancelEdit, through clearReplyTo.
    var replyTarget: CommentCreateView.Reply? = null

    // While this is non-null, sendComment routes the text to saveComment as an edit of this
    // comment instead of creating a new one. editComment fills it and loadReply clears it.
    var commentEdit: CommentCreateView.Edit? = null

    // The single mutable entry that every handler reads and changes. Other classes can read it,
    // but only setEntry, requestEntry and load assign it.
    var entry: EntryPOJO? = null
        private set

    // Used as a comment id by scrollToPendingComment, where 0 means nothing is pending. That
    // method resets it to 0 after each attempt.
    var commentIndex: Int = 0

    // The running mention search. searchMentions and cancelMentionsSearch cancel it, so only the
    // latest query can emit results.
    private var loadJob: Job? = null

    private var commentPosition: Int = 0

    // Mention search results as list items. hideMentions emits an empty list to clear them.
    val itemsFlow: MutableSharedFlow<List<OsnovaListItem>> = MutableSharedFlow()

    val mentionFlow: MutableSharedFlow<SubsiteMentionModel> = MutableSharedFlow()

    val mediaIdFlow: MutableSharedFlow<String> = MutableSharedFlow()

	// A loaded draft that refers to a comment brings that comment up
	private val draftFlow = commentsUseCase.observeDraft(entryId)
		.onEach { draft ->
			draft?.replyCommentId?.let { scrollToComment(it) }
		}
	// loadingComments sets this the first time it succeeds and checks it there, so the draft flow
	// is collected for a single value at most once per model, however often comments reload.
	private var draftJob: Job? = null

    // Pairs of unseen-comment count and a flag, exposed as getNewCommentsFlow. updateComments is
    // the only sender of true as the flag; every other sender uses false.
    val ignoreFlow: MutableSharedFlow<Pair<Int, Boolean>> = MutableSharedFlow()

    val intFlowTwo: MutableSharedFlow<Int> = MutableSharedFlow()

    // setPendingText stores here the repo tag chosen in loadingComments. onNewComment and
    // updateComments pass it as the key to addNewComment and countComments.
    var draftText: String? = null

    // Created at construction, so its init attaches the web view listener before any load starts.
    val itemsManager = ItemsManager()

    // Read and written only through getSelectedPosition and setSelectedPosition.
    private var editingCommentId: Int = 0

    // scrollToLastComment scrolls to the position of the last id here. When the list is empty it
    // falls back to the comments section.
    val commentIds: MutableList<Int> = mutableListOf()

    val commentIds2: MutableList<Long> = mutableListOf()

    // Each value equals its ordinal, 0 to 4. The ordinal lookup in init and the value tags passed
    // to AdapterItems and compared in scrollByAction therefore name the same action.
    enum class Action(val value: Int) {
        NONE(0x0),
        SCROLL_TO_COMMENT(0x1),
        SCROLL_TO_COMMENTS(0x2),
        SCROLL_TO_NEW_COMMENT(0x3),
        SCROLL_TO_CREATED_COMMENT(0x4)
    }

    // The pending scroll for the current load. loadingComments may rewrite it, and scrollByAction
    // consumes it and resets it to NONE.
    var action: Action = Action.NONE

    // Read by loadingComments and, through its ordinal, by contentItems, so it must be assigned
    // before either runs. setSorting assigns it and also stores the ordinal in preferences.
    lateinit var commentsSorting: CommentsSorting

    private var loading = false

    private var isRefreshing = false

    // A pinned comment met while building the list. pinnedBottom is true when the same id was
    // already recorded earlier in the same build.
    data class PinnedComment(
        val commentId: Int,
        val pinnedBottom: Boolean,
    )

    // setComments clears this and toListItem refills it on each rebuild of the comments.
    // getPinnedComment searches it.
    private val pinnedComments: MutableList<PinnedComment> = mutableListOf()

    // Tracks the web view save and restore jobs so that onCleared can cancel each one.
    var jobs: MutableList<Job> = arrayListOf()

	// One instance is shared by every mention item that searchMentions creates. A click emits the
	// mention on mentionFlow in a new coroutine, because emit suspends.
	private val mentionListener = object : MentionListItem.Listener {
		override fun onMentionClick(mention: SubsiteMentionModel) = viewModelScope.launch {
			mentionFlow.emit(mention)
		}
	}

    companion object

    // Only saveWebviewState assigns this, so restoreWebviewState checks isInitialized before
    // reading it.
    private lateinit var savedState: Bundle

    // One listener instance shared by every file item that updateFiles creates.
    private val fileListItemListener = FileListItemListener(this)

	private var countOfAllComments = 0

	private var firstLoad = true

	// Starts as a copy of the isEditable argument.
	private var editable = isEditable

	// Construction starts two things at once: the entry load and an upload-state collector that
	// lives until viewModelScope is cancelled.
	init {
		// The initial action arrives as an ordinal of Action
		action = Action.values()[subsiteId]
		// entry is still null at this point, so every new model runs load().
		if (entry == null) {
			load()
		}
		// Collected on IO. Assigning fileItems.value from there is allowed because a StateFlow
		// value may be set from any thread, unlike LiveData.setValue.
		viewModelScope.launch(Dispatchers.IO) {
			fileUploader.filesState.collect { files ->
				updateFiles(files)
			}
		}
	}

    // Looks the comment up by item id in idPositions from the last contentItems build and scrolls
    // only when it finds a non-zero position. A comment whose item is not in the list yet is
    // skipped without a retry. useLiveData picks the one-shot commentCountEvent, through
    // ignoreEvent, instead of scrollPositions.
    fun scrollToComment(commentId: Int, useLiveData: Boolean = false) = viewModelScope.launch {
        val commentPosition = itemsManager.getCommentCount(commentId)
        if (commentPosition != 0) {
            if (useLiveData) {
                ignoreEvent.postEvent(commentPosition)
            } else {
                scrollPositions.emit(commentPosition)
            }
        }
    }

    // Hashed key of comment uploads for this entry
    private fun commentFilesKey(): String = (FileUploader.Relation.COMMENT.name + entryId).md5()

    // Only this entry's comment uploads become list items
    private fun updateFiles(files: Array<FileUploader.FileData>) {
        // For entryId 42 the key is the md5 of COMMENT42, so uploads of other entries' comments or
        // of other relations are left out. Each new item gets the shared file listener.
        fileItems.value = files
            .filter { it.relationHash == commentFilesKey() }
            .map { FileListItem(it).also { item -> item.listener = fileListItemListener } }
    }

    // Runs on IO. A comment missing from commentsRepo ends the call before any state changes.
    fun loadReply(commentId: Int, isEdit: Boolean = false) = viewModelScope.launch(Dispatchers.IO) {
        val pojo = commentsRepo.getComment(commentId) ?: return@launch
        val author = with(pojo.author?.name) {
            // Ignore the reply if the author name is missing or the author id is -1
            if (pojo.authorId == -1 || this == null) return@launch
            else return@with this
        }
        // A reply and an edit exclude each other. Clearing commentEdit makes the next sendComment
        // create a new comment; isEdit travels only inside the Reply value.
        commentEdit = null
        replyTarget = CommentCreateView.Reply(commentId, author, isEdit)

        // Because additionalData is a StateFlow, the reply header stays set until something emits
        // null.
        additionalData.emit(replyTarget)
    }

    // Copies the author's plus, subscription and karma fields from the subsite, then rebuilds
    // entryItems and republishes. contentItems calls it when those fields look incomplete, and
    // onClearNewComments calls it for the entry's author.
    private fun loadSubsite(subsiteId: Int) = viewModelScope.launch {
        val result = subsiteUseCase(subsiteId)
        // Errors while applying the result are swallowed
        try {
            when (result) {
                is Either.Success -> {
                    val subsite = result.value
                    // Only an existing author object is changed. With no entry or no author
                    // nothing is copied, and rebuildItems then returns at once when there is no
                    // entry.
                    entry?.author?.apply {
                        isPlus = subsite.isPlus
                        isSubscribed = subsite.isSubscribed
                        isSubscribedToNewPosts = subsite.isSubscribedToNewPosts
                        karma = subsite.rating
                    }
                    itemsManager.rebuildItems()
                    // viewModelScope runs on the main dispatcher, so setting the value directly is
                    // allowed here.
                    adapterItems.value = AdapterItems(itemsManager.getItems(), true)
                }
                is Either.Failure -> Unit
            }
        } catch (e: Exception) {
            Either.Failure(e)
        }
    }

    // On success only the local author's isSubscribed changes and the items are rebuilt. A failure
    // shows a toast and leaves local state as it was.
    fun subscribeToSubsite(subsiteId: Int, source: String, isSubscribed: Boolean) = viewModelScope.launch {
        val result = subsiteSubscribeUseCase(SubsiteSubscribeUseCase.Params(subsiteId, source, isSubscribed))
        if (result is Either.Success) {
            entry?.author?.isSubscribed = isSubscribed
            itemsManager.rebuildItems()
            adapterItems.value = AdapterItems(itemsManager.getItems(), true)
        } else if (result is Either.Failure) {
            val throwable = result.exception
            var type = "Unknown"
            var resultError: OsnovaResultError? = null
            // The error body of an HTTP failure is parsed into OsnovaResultError. If parsing
            // throws, resultError stays null and type stays Unknown, so the fallback below builds
            // the error from the exception.
            if (throwable is HttpException) {
                try {
                    val response = throwable.response()
                    // responseBodyConverter takes a Retrofit argument, and Retrofit.Builder.build
                    // requires a base URL, so a throwaway instance with a fixed URL is built only
                    // to obtain the converter. The Gson passed in uses the default-zero number
                    // adapters and keeps field names as written.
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
                    // A response without an error body leaves resultError null, which also ends in
                    // the fallback.
                    resultError = response?.errorBody()?.let { converter.convert(it) as OsnovaResultError }
                    // The log label records the request URL of the failed call.
                    type = "HttpException: ${response?.raw()?.request?.url}"
                } catch (e: Exception) {
                    Timber.d(e)
                }
            } else if (throwable is IOException) {
                type = "IOException"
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
            // Reached by HTTP failures without a parsable body and by any other exception. The
            // message is the exception's localized message and the code is -1.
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
            // A null message, from a parsed body that had none or an exception without one, shows
            // the error_while_request resource instead.
            toastFlow.emit(InAppToastView.Data(osnovaResultError.message ?: R.string.error_while_request))
        }
    }

    // Called from onCleared. With no holder bound, nothing happens.
    private fun destroyItemViewHolder() {
        val viewHolder = itemsManager.webViewItem.getViewHolder()
        viewHolder?.run { destroy() }
    }

    // Applies the server's repost count and the user's own repost state to the entry and
    // republishes the list and the entry. It then sends, through notifyComments, the blog-created
    // string resource when the repost went to the current user's blog, or else the target
    // subsite's name.
    private fun createRepost(entryId: Int, subsiteId: Int) = viewModelScope.launch {
        val params = RepostUseCase.Params(entryId, subsiteId, RepostUseCase.Params.Action.CREATE)
        when (val either = repostUseCase(params)) {
            is Either.Success -> {
                val repost = either.value
                var count: Embeds.EntryCounters? = entry?.counters
                if (count != null) count.reposts = repost.count
                // Any own repost counts: mineCount 1 gives true, 0 gives false.
                entry?.isRepostedByMe = repost.mineCount > 0
                // The list is republished without rebuildItems. Only items that contentItems
                // builds from the entry, such as the bottom bars, show the new count; the top item
                // keeps the count it was built with.
                adapterItems.postValue(AdapterItems(itemsManager.getItems(), true))
                entry?.let { entryLiveData.postValue(it) }
                // notifyComments is the LiveData returned by getNotifyEvents.
                postEvent(notifyComments, if (repost.isRepostCreatedInBlog(auth.getCurrentSubsite()?.name)) {
                    R.string.repost_blog_created
                } else {
                    repost.subsiteName
                })
            }
            is Either.Failure -> {
                // Same conversion as in subscribeToSubsite. Here every branch assigns resultError,
                // and the else branch assigns null so that the fallback applies.
                val error = either.exception
                var type = "Unknown"
                var resultError: OsnovaResultError?
                // Parse the API error body, falling back to a generic error
                if (error is HttpException) {
                    resultError = null
                    try {
                        val response = error.response()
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
                        resultError = response?.errorBody()?.let { converter.convert(it) as OsnovaResultError }
                        type = "HttpException: ${response?.raw()?.request?.url}"
                    } catch (e: Exception) {
                        Timber.d(e)
                    }
                } else if (error is IOException) {
                    type = "IOException"
                    resultError = OsnovaResultError()
                    val osnovaError = OsnovaError()
                    osnovaError.code = -1
                    osnovaError.info = OsnovaErrorInfo()
                    resultError.message = "\u041e\u0448\u0438\u0431\u043a\u0430 \u043f\u0440\u0438 \u043f\u043e\u043b\u0443\u0447\u0435\u043d\u0438\u0438 \u0434\u0430\u043d\u043d\u044b\u0445"
                    resultError.error = osnovaError
                    Timber.e(error, "OsnovaDisposable: onError, type: IOException, code: ${resultError.error?.code}, message: ${resultError.message}")
                } else {
                    resultError = null
                }
                if (resultError == null) {
                    resultError = OsnovaResultError()
                    val osnovaError = OsnovaError()
                    osnovaError.code = -1
                    osnovaError.info = OsnovaErrorInfo()
                    resultError.message = error.localizedMessage
                    resultError.error = osnovaError
                    Timber.e(error, "OsnovaDisposable: onError, type: $type, code: ${resultError.error?.code}, message: ${resultError.message}")
                }
                toastFlow.emit(InAppToastView.Data(resultError.message ?: R.string.error_while_request))
            }
        }
    }

    // Mirror of createRepost with the REMOVE action. It updates only the repost count, and reports
    // through actionEvents2 with either the blog-removed resource or the subsite name.
    private fun removeRepost(entryId: Int, subsiteId: Int) = viewModelScope.launch {
        val params = RepostUseCase.Params(entryId, subsiteId, RepostUseCase.Params.Action.REMOVE)
        when (val either = repostUseCase(params)) {
            is Either.Success -> {
                val repost = either.value
                var count: Embeds.EntryCounters? = entry?.counters
                if (count != null) count.reposts = repost.count
                adapterItems.postValue(AdapterItems(itemsManager.getItems(), true))
                entry?.let { entryLiveData.postValue(it) }
                postEvent(actionEvents2, if (repost.isRepostRemovedFromBlog(auth.getCurrentSubsite()?.name)) {
                    R.string.repost_blog_removed
                } else {
                    repost.subsiteName
                })
            }
            is Either.Failure -> {
                // The conversion below matches the failure branch of createRepost.
                val error = either.exception
                var type = "Unknown"
                var resultError: OsnovaResultError?
                // Parse the API error body, falling back to a generic error
                if (error is HttpException) {
                    resultError = null
                    try {
                        val response = error.response()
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
                        resultError = response?.errorBody()?.let { converter.convert(it) as OsnovaResultError }
                        type = "HttpException: ${response?.raw()?.request?.url}"
                    } catch (e: Exception) {
                        Timber.d(e)
                    }
                } else if (error is IOException) {
                    type = "IOException"
                    resultError = OsnovaResultError()
                    val osnovaError = OsnovaError()
                    osnovaError.code = -1
                    osnovaError.info = OsnovaErrorInfo()
                    resultError.message = "\u041e\u0448\u0438\u0431\u043a\u0430 \u043f\u0440\u0438 \u043f\u043e\u043b\u0443\u0447\u0435\u043d\u0438\u0438 \u0434\u0430\u043d\u043d\u044b\u0445"
                    resultError.error = osnovaError
                    Timber.e(error, "OsnovaDisposable: onError, type: IOException, code: ${resultError.error?.code}, message: ${resultError.message}")
                } else {
                    resultError = null
                }
                if (resultError == null) {
                    resultError = OsnovaResultError()
                    val osnovaError = OsnovaError()
                    osnovaError.code = -1
                    osnovaError.info = OsnovaErrorInfo()
                    resultError.message = error.localizedMessage
                    resultError.error = osnovaError
                    Timber.e(error, "OsnovaDisposable: onError, type: $type, code: ${resultError.error?.code}, message: ${resultError.message}")
                }
                toastFlow.emit(InAppToastView.Data(resultError.message ?: R.string.error_while_request))
            }
        }
    }

    private var job: Job? = null

    private var isLoaded = false

    // Stores the current comments count as seen for this entry
    private fun saveSeenCommentsCount() {
        // Both the entry and its counters are needed, else nothing is saved. The count is read
        // here, on the calling thread, before the IO job starts.
        val entry = entry ?: return
        val counters = entry.counters ?: return
        val count = counters.comments

        viewModelScope.launch(Dispatchers.IO) {
            // runCatching swallows any failure and leaves commentsSeenCount as it was.
            runCatching {
                val data = entryUseCase2
                    .saveCommentsCount(entryId, count)

                // The count and date that the use case returns become the entry's seen-count
                // record.
                this@EntryModel.entry?.commentsSeenCount =
                    Embeds.CommentsSeenCount(
                        data.count,
                        data.date
                    )
            }
        }
    }

    // Toggles the comment thread subscription; on failure shows an error toast and reverts the entry's state
    fun toggleSubscription(subscription: Boolean) = viewModelScope.launch(Dispatchers.IO) {
        // Runs on IO, so the list is posted rather than set. The toast text, the bell icon and the
        // stored flag follow the returned value, not the requested one: a request for true that
        // returns false shows the unsubscribed text and stores false.
        runCatching {
            val result = entryUseCase2
                .subscribeThread(entryId, subscription)

            toastFlow.emit(
                InAppToastView.Data(
                    message = when (result) {
                        true -> R.string.comments_thread_subscribed
                        false -> R.string.comments_thread_unsubscribed
                    },
                    iconRes = when (result) {
                        true -> R.drawable.osnova_theme_ic_toast_bell_active
                        false -> R.drawable.osnova_theme_ic_toast_bell_inactive
                    }
                )
            )

            entry?.subscribedToThreads = result

            adapterItems.postValue(AdapterItems(itemsManager.getItems(), true))
        }.onFailure { t ->
            var osnovaResult: OsnovaResultError? = null

            // The when yields the log label, while each branch assigns osnovaResult as a side
            // effect.
            val type = when (t) {
                is HttpException -> try {
                    val response: Response<*>? = t.response()

                    // A fresh Gson is built for each failure, with the default-zero adapters for
                    // numbers and a custom adapter for OsnovaErrorInfo, only to read this one
                    // error body.
                    val gson = GsonBuilder()
                        .registerTypeAdapter(String::class.java, StringAdapter())
                        .registerTypeAdapter(Int::class.java, IntegerDefault0Adapter())
                        .registerTypeAdapter(Int::class.javaPrimitiveType, IntegerDefault0Adapter())
                        .registerTypeAdapter(Long::class.java, LongDefault0Adapter())
                        .registerTypeAdapter(Long::class.javaPrimitiveType, LongDefault0Adapter())
                        .registerTypeAdapter(Double::class.java, DoubleDefault0Adapter())
                        .registerTypeAdapter(Double::class.javaPrimitiveType, DoubleDefault0Adapter())
                        .registerTypeAdapter(OsnovaErrorInfo::class.java, OsnovaErrorInfoAdapter())
                        .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
                        .create()
                    val converter =
                        GsonConverterFactory.create(gson).responseBodyConverter(
                            OsnovaResultError::class.java, arrayOfNulls<Annotation>(0),
                            Retrofit.Builder()
                                .baseUrl("https://test.com")
                                .build()
                        ) as Converter<ResponseBody, *>
                    osnovaResult = response?.errorBody()?.let { body ->
                        converter.convert(body) as OsnovaResultError
                    }
                    "HttpException: ${response?.raw()?.request?.url}"
                } catch (e: Exception) {
                    Timber.d(e)
                    "Unknown"
                }
                is IOException -> {
                    osnovaResult = OsnovaResultError().apply {
                        val osnovaError = OsnovaError()
                        osnovaError.code = -1
                        osnovaError.info = OsnovaErrorInfo()
                        message = "Ошибка при получении данных"
                        error = osnovaError
                    }
                    Timber.e(t, "OsnovaDisposable: onError, type: IOException, code: ${osnovaResult.error?.code}, message: ${osnovaResult.message}")
                    "IOException"
                }
                else -> {
                    osnovaResult = null
                    "Unknown"
                }
            }

            // Copied into a local var so that the fallback below can be smart-cast as non-null.
            var result = osnovaResult
            if (result == null) {
                result = OsnovaResultError().apply {
                    val osnovaError = OsnovaError()
                    osnovaError.code = -1
                    osnovaError.info = OsnovaErrorInfo()
                    message = t.localizedMessage
                    error = osnovaError
                }
                Timber.e(t, "OsnovaDisposable: onError, type: $type, code: ${result.error?.code}, message: ${result.message}")
            }

            val message = result.message
            toastFlow.emit(
                InAppToastView.Data(
                    message = message ?: R.string.error_while_request,
                )
            )

            // The entry's flag is set to the opposite of the request and the list is posted again,
            // undoing the toggle the user asked for.
            entry?.subscribedToThreads = !subscription
            adapterItems.postValue(AdapterItems(itemsManager.getItems(), true))
        }
    }

    // Status of the comment section. contentItems shows a retry item for ERROR, a message for the
    // three specific errors, and placeholders or comments otherwise. loadingComments maps HTTP
    // codes onto these values.
    enum class CommentsState {
        NORMAL,
        LOADING,
        ERROR,
        ERROR_NOT_AUTHORIZED,
        ERROR_HAVE_NOT_ACCESS,
        ERROR_TOO_MANY_REQUESTS
    }

    private var isHandled: Boolean = false

    /*
        LOAD COMMENTS
    */
    fun loadingComments() {
        // Runs on Main and switches to IO for the request and for CommentsLoader. LOADING is
        // published first, so contentItems shows the sort header with isLoading and, while no
        // comments are loaded, five mock comments.
        viewModelScope.launch(Dispatchers.Main) {
            try {
                itemsManager.commentsState = CommentsState.LOADING
                adapterItems.value = AdapterItems(itemsManager.getItems(), diffUtil = true)

                // Online the key is the comments tag for the chosen sorting. Offline it is the
                // offline tag, which always uses DATE.
                setPendingText(when {
                    networkManager.isConnected() -> RepoTags.commentsEntry(entryId, commentsSorting)
                    else -> RepoTags.offlineEntryComments(entryId, CommentsSorting.DATE)
                })

                val comments = withContext(Dispatchers.IO) {
                    // The request passes the sorting's value; a null result becomes an empty list.
                    api.methods.entryComments(entryId, commentsSorting.value, "").result.orEmpty()
                }

                withContext(Dispatchers.IO) {
                    // CommentsLoader receives its own copy of the list and this model.
                    // refreshCommentsList below then reads the comments back from the repo.
                    CommentsLoader(ArrayList(comments), this@EntryModel).run()
                }

                refreshCommentsList(false)
                // Once the comments are in the list, the draft loaded with the screen brings its comment up.
                if (draftJob == null) draftJob = draftFlow.take(1).launchIn(viewModelScope)

                // Sends the current unseen count, with false as the flag.
                getNewCommentsFlow.emit(Pair(newCommentIds.size, false))

                // SCROLL_TO_NEW_COMMENT is rewritten to SCROLL_TO_COMMENT, so its items carry tag
                // 1 and are later handled as a plain comment scroll. SCROLL_TO_COMMENTS also sets
                // the state back to NORMAL. SCROLL_TO_CREATED_COMMENT publishes nothing here.
                when (action) {
                    Action.SCROLL_TO_NEW_COMMENT -> {
                        action = Action.SCROLL_TO_COMMENT
                        adapterItems.value = AdapterItems(itemsManager.getItems(), diffUtil = true, tag = action.value)
                    }
                    Action.SCROLL_TO_COMMENT -> {
                        adapterItems.value = AdapterItems(itemsManager.getItems(), diffUtil = true, tag = action.value)
                    }
                    Action.SCROLL_TO_COMMENTS -> {
                        itemsManager.commentsState = CommentsState.NORMAL
                        adapterItems.value = AdapterItems(itemsManager.getItems(), diffUtil = true, tag = action.value)
                    }
                    Action.NONE -> {
                        adapterItems.value = AdapterItems(itemsManager.getItems(), diffUtil = true)
                    }
                    else -> {
                    }
                }

                entry?.let {
                    entryLiveData.value = it
                }

            } catch (e: Throwable) {
                // Any throwable from the steps above, including the network call and the
                // CommentsLoader run, is converted here in the same way as in the action handlers.
                // Its code then picks the outcome below.
                var errorCode: OsnovaResultError? = null
                var errorType = "Unknown"
                when (e) {
                    is HttpException -> {
                        try {
                            val errorBody = e.response()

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

                            errorCode = errorBody?.errorBody()?.let { converter.convert(it) as OsnovaResultError }

                            errorType = "HttpException: ${errorBody?.raw()?.request?.url}"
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
                val errorInfo: Int? = errorCode.error?.code
                // 404 calls entryRemoveUseCase for this entry and switches the whole screen to
                // ERROR with that code. Other codes change only the comment section: 401 gives
                // ERROR_NOT_AUTHORIZED, 402 and 403 give ERROR_HAVE_NOT_ACCESS, 429 gives
                // ERROR_TOO_MANY_REQUESTS. Anything else, such as the -1 of a network failure,
                // gives ERROR with a retry item.
                when (errorInfo) {
                    404 -> {
                        // An entry that never loaded passes subsite id 0.
                        entryRemoveUseCase(EntryRemoveUseCase.Params(entryId, entry?.subsiteId ?: 0))
                        stateResult.value = Pair(BaseViewModel.State.ERROR, errorInfo)
                        itemsManager.setLoadingMore(false)
                    }
                    else -> {
                        itemsManager.commentsState = (when (errorInfo) {
                            401 -> CommentsState.ERROR_NOT_AUTHORIZED
                            402, 403 -> CommentsState.ERROR_HAVE_NOT_ACCESS
                            429 -> CommentsState.ERROR_TOO_MANY_REQUESTS
                            else -> CommentsState.ERROR
                        })
                        // The comments are emptied so that contentItems shows the state's message
                        // rather than older comments.
                        itemsManager.setComments(emptyList())
                        adapterItems.value = AdapterItems(itemsManager.getItems(), diffUtil = true)
                        // commentsLoaded is switched off, so the comment-placeholder layout that
                        // load may have requested no longer applies.
                        itemsManager.setLoadingMore(false)
                    }
                }
            }
        }
    }

    /**
     * withContext suspends, so the network request runs only after the cached entry has been
     * published. Returns the entry as last loaded (network, else cache).
     */
    private suspend fun loadingEntry(): EntryPOJO? {
        // A cached pojo goes through setEntry, which also copies its seen count into
        // selectedCommentId, and it is published before the request starts.
        entriesRepo.loadEntryPojo(entryId, "")?.let { cached ->
            withContext(Dispatchers.Main) {
                setEntry(cached)
                // An entry without HTML counts as native, so it is drawn from its blocks rather
                // than in the web view.
                isNative = cached.inAppIsNative || cached.html == null
                entryLiveData.value = cached
            }
        }

        withContext(Dispatchers.Main) {
            // Switched to Main because requestEntry sets LiveData values directly.
            requestEntry(entryId)
        }
        // entry is whatever requestEntry left: the network pojo on success, and the cached pojo or
        // null on failure.
        return entry
    }

    /*
        POST A COMMENT
     */
    // At most 5 files and links are allowed per comment, as in WritingEntryModel.
    private fun isCommentMediaLimitReached(): Boolean = fileUploader.countFiles(commentFilesKey()) >= 5

    // True when FileUploader reports every upload in the comment relation as finished.
    // sendComment, when it has attachments, and saveComment refuse to send before that.
    private fun canUploadFile(): Boolean {
        return fileUploader.isRelationFinished(commentFilesKey())
    }

    // Logs the removal event every time, even when no reply was set.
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
        val hasFiles = fileUploader.countFiles(commentFilesKey()) > 0
        // A link is ignored when its domain equals a listed host or when its text contains a
        // listed host in any letter case. Either a bare domain match or a match inside a longer
        // address is enough.
        val ignoredLink = ignoreUrls.contains(RegExHelper.getDomain(link, false)) || ignoreUrls.any { ignoreUrl -> link.contains(ignoreUrl, ignoreCase = true) }

        // Nothing is attached when an upload already exists, when loading is false, or when the
        // link is ignored.
        if (hasFiles || !loading || ignoredLink) return

        val fileData = FileUploader.FileData(
            UUID.randomUUID().toString(),
            null,
            null,
            link,
            relationHash = commentFilesKey(),
            type = FileUploader.Type.LINK_EXTENDED
        )
        fileUploader.upload(fileData)
    }

    private var filesUploaded: Boolean = false

    private lateinit var positionEvent: MutableLiveData<LiveDataEvent<Int>>

    // True when the entry is shown natively or has no HTML
    private var isNative: Boolean = false

    // Matches fileUrl exactly, unlike the case-insensitive comparison in detectLinks, so the
    // caller passes the spelling stored in FileUploader. Every matching upload is cancelled, not
    // only the first.
    private fun removeFilesByName(name: String) {
        fileUploader
            .getFilesByType(FileUploader.Type.LINK_EXTENDED)
            .filter { it.fileUrl == name }
            .forEach { item -> fileUploader.cancelUpload(item.id) }
    }

    // Saves the created comment, recounts, and writes the total to the repo and to the in-memory
    // counters before reloading the list, so the header and bottom bars show the new total.
    // scrollCommentId is set first, so scrollByAction can find the comment when the
    // SCROLL_TO_CREATED_COMMENT tag reaches observers. Failures are only logged.
    private fun onNewComment(comment: CommentOld): Job = viewModelScope.launch(Dispatchers.Main) {
        try {
            withContext(Dispatchers.IO) { commentsRepo.addNewComment(comment, draftText.orEmpty()) }
            // A null count is taken as 0.
            val comments = withContext(Dispatchers.IO) { commentsRepo.countComments(draftText.orEmpty(), false, false) ?: 0 }
            withContext(Dispatchers.IO) { entriesRepo.updateCommentsCount(entryId, comments) }
            entry?.counters?.comments = comments
            scrollCommentId = comment.id
            val newComments = withContext(Dispatchers.IO) { loadComments() }
            itemsManager.setComments(newComments)
            // The tag is SCROLL_TO_CREATED_COMMENT.value, which is 4.
            adapterItems.value = AdapterItems(itemsManager.getItems(), true, false, Action.SCROLL_TO_CREATED_COMMENT.value)
            loadingEvent.setEvent(true)
            entry?.let { entryLiveData.value = it }
            // Runs after the counters are updated, so the stored seen count includes the new
            // comment.
            saveSeenCommentsCount()
        } catch (t: Throwable) {
            Timber.e(t)
        }
    }

    private fun hasLoadedPages(): Boolean {
        return commentPosition >= 1
    }

    // The network pojo is assigned directly, not through setEntry, so selectedCommentId keeps the
    // count taken from the cached copy, or stays null when there was none.
    private suspend fun requestEntry(id: Int) {
        val either = entryUseCase(id)
        if (either is Either.Success) {
            val pojo = either.value
            entry = pojo

            isNative = pojo.inAppIsNative || pojo.html == null

            // entry was just assigned, so this publishes the new entry.
            entry?.let { e -> entryLiveData.value = e }
        } else if (either is Either.Failure) {
            val throwable = either.exception
            var type = "Unknown"
            var resultError: OsnovaResultError? = null

            if (throwable is HttpException) {
                try {
                    val response = throwable.response()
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

                    resultError = response?.errorBody()?.let { body -> converter.convert(body) as OsnovaResultError }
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

            // A failure leaves entry unchanged and sets stateResult to ERROR with the parsed code,
            // or with -1 for an error built here.
            stateResult.value = Pair(BaseViewModel.State.ERROR, resultError.error?.code)
        }
    }

    fun getCommentMediaFlow() = mediaFlow

    // Does nothing until saveWebviewState has stored a non-empty bundle. The restore runs as a
    // tracked job so that onCleared can cancel it.
    fun restoreWebviewState() {
        if (::savedState.isInitialized && !savedState.isEmpty) {
            jobs.add(viewModelScope.launch(Dispatchers.Main) {
                itemsManager.webViewItem.getViewHolder()?.setState(savedState)
            })
        }
    }

    fun resumeWebView() {
        itemsManager.webViewItem.getViewHolder()?.onResume()
    }

    val fileEvents = MutableLiveData<LiveDataEvent<Boolean>>()

    val mentionsFlow = MutableSharedFlow<SubsiteMentionModel>()

    private var dataLoaded = false

    private var first = true

    // Reads the state on Main from the bound holder. A missing holder or a null state keeps the
    // previous bundle.
    fun saveWebviewState() {
        jobs.add(viewModelScope.launch(Dispatchers.Main) {
            itemsManager.webViewItem.getViewHolder()?.getState()?.let {
                savedState = it
            }
        })
    }

    // Acts only while commentEdit is set. Attachments are first serialized with the injected gson.
    // The checks then run in order: authorization, where objectEvent gets true; finished uploads;
    // non-blank content, where blank text with no attachments ends the call silently.
    fun saveComment(text: String) = viewModelScope.launch {
        val edit = commentEdit ?: return@launch
        val attaches = gson.toJson(fileUploader.getRelationElements(commentFilesKey()))

        if (!auth.isAuthorized()) {
            objectEvent.postEvent(true)
            return@launch
        }

        if (!canUploadFile()) {
            toastFlow.emit(
                InAppToastView.Data(R.string.error_files_container_not_all_files_uploaded))
            return@launch
        }
        if (fileUploader.getRelationElements(commentFilesKey()).isEmpty() && text.trim().isEmpty())
            return@launch

        // loadingFlow goes true here and goes false on both outcomes.
        loadingFlow.emit(true)
        when (val result = commentEditUseCase(
            CommentEditUseCase.Params(edit.commentId, entryId, edit.inAppTagName, text, attaches)
        )) {
            is Either.Success -> {
                // Success clears this relation's uploads and the edit header, then falls through
                // to load(), which reloads the entry and its comments.
                fileUploader.clearRelation(commentFilesKey())
                commentEdit = null
                additionalData.emit(null)
            }

            is Either.Failure -> {
                // A failure shows a toast and clears the loading flag, but keeps commentEdit and
                // the uploads, so the edit header stays open.
                val error = result.exception

                var type = "Unknown"
                var resultError: OsnovaResultError? = null
                if (error is HttpException) {
                    try {
                        val response = error.response()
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
                        resultError = response?.errorBody()?.let { converter.convert(it) as OsnovaResultError }
                        type = "HttpException: ${response?.raw()?.request?.url}"
                    } catch (e: Exception) {
                        Timber.d(e)
                    }
                } else if (error is IOException) {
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
        // Only a successful edit reaches this reload; the failure branch returns above.
        load()
    }

    // Skipped while comments are LOADING. Otherwise it posts the position stored for id -4 when
    // that position is non-zero.
    fun scrollToFirstComment() {
        if (itemsManager.commentsState != CommentsState.LOADING) {
            val index = itemsManager.getCommentCount(-4)
            if (index != 0) {
                commentCountEvent.postEvent(index)
            }
        }
    }

    fun getMessageEvents() = anchorLiveData

    // Scrolls to the last id in commentIds. With no ids, scrollByAction is asked for the comments
    // section, which also resets the pending action and scrollCommentId.
    fun scrollToLastComment() {
        if (itemsManager.commentsState != CommentsState.LOADING) {
            if (commentIds.isNotEmpty()) {
                val index = itemsManager.getCommentCount(commentIds.last())
                if (index != 0) {
                    commentCountEvent.postEvent(index)
                }
            } else {
                scrollByAction(Action.SCROLL_TO_COMMENTS.value)
            }
        }
    }

    fun getHighlightEvents() = alertLiveData

    // Takes the last unseen id off the list, scrolls to its position through ignoreEvent, and
    // reports a count of 0 once the list is empty. Example: with [10, 12], the first call scrolls
    // to 12 and leaves [10] without sending a count; the next call scrolls to 10 and sends 0.
    fun scrollToNewComments() = viewModelScope.launch(Dispatchers.Main) {
        try {
            if (newCommentIds.isNotEmpty()) {
                action = Action.SCROLL_TO_COMMENT
                val selectedPosition = newCommentIds.last()
                val index = itemsManager.getCommentCount(selectedPosition)
                // remove on a MutableList<Int> removes by value, not by index.
                newCommentIds.remove(selectedPosition)
                ignoreEvent.postEvent(index)

                if (newCommentIds.isEmpty()) {
                    getNewCommentsFlow.emit(0 to false)
                }
            } else {
                getNewCommentsFlow.emit(0 to false)
            }
        } catch (t: Throwable) {
            Timber.e(t)
        }
    }

    // Tries only once: the position is posted when the id is found, and commentIndex is reset to 0
    // either way.
    fun scrollToPendingComment() {
        if (commentIndex == 0) {
            return
        }
        val index = itemsManager.getCommentCount(commentIndex)
        if (index != 0) {
            commentIdEvent.postEvent(index)
        }
        commentIndex = 0
    }

    fun sendWebViewMessage(message: String) {
        itemsManager.webViewItem.getViewHolder()?.sendMessage(message)
    }

    private val notifyComments = MutableLiveData<LiveDataEvent<Any>>()

    private val notifyEntries = MutableLiveData<LiveDataEvent<Any>>()

    private lateinit var entriesFlow: MutableSharedFlow<List<OsnovaListItem>>

    // A missing file, or one longer than the configured maximum, is refused with a toast.
    // Otherwise the file uploads under the comment relation, as FILE_IMAGE when FileUploader
    // recognises the name as an image and as FILE_VIDEO for any other file. The five-upload limit
    // is not checked here.
    fun addFile(pendingFile: File?) {
        if (pendingFile == null) {
            viewModelScope.launch { toastFlow.emit(InAppToastView.Data(R.string.error_content_not_found)) }
            return
        }
        // The test is strictly greater: with a maximum of 10, a length of 10 is accepted and a
        // length of 11 is refused.
        if (pendingFile.length() > configuration.maxFileSize()) {
            viewModelScope.launch { toastFlow.emit(InAppToastView.Data(R.string.error_file_max_size)) }
            return
        }
        fileUploader.upload(
            FileUploader.FileData(
                id = UUID.randomUUID().toString(),
                file = pendingFile,
                link = null,
                fileUrl = null,
                relationHash = commentFilesKey(),
                type = if (FileUploader.isImageName(pendingFile.path)) {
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

    // Uploads the link without any host, state or count check. detectLinks calls it for each newly
    // typed link.
    fun addLink(link: String) {
        fileUploader.upload(
            FileUploader.FileData(
                id = UUID.randomUUID().toString(),
                file = null,
                relationHash = commentFilesKey(),
                link = null,
                fileUrl = link,
                type = FileUploader.Type.LINK_EXTENDED
            )
        )
    }

    fun getNotifyEvents(): MutableLiveData<LiveDataEvent<Any>> {
        return notifyComments
    }

    // Also copies the seen-comments count into selectedCommentId; it is null when the entry or its
    // record is missing.
    fun setEntry(entry: EntryPOJO?) {
        this.entry = entry
        selectedCommentId = this.entry?.commentsSeenCount?.count
    }

    // Success posts the comment id through reportEvent, which is intEvents. Failure only shows a
    // toast.
    fun banInSubsite(
        subsiteId: Int,
        userId: Int,
        commentId: Int,
        reason: String,
        action: String
    ): Job = viewModelScope.launch {
        when (val result = banInSubsiteUseCase(
            BanInSubsiteUseCase.Params(subsiteId, userId, commentId, reason, action)
        )) {
            is Either.Success -> reportEvent.postEvent(commentId)
            is Either.Failure -> {
                // Same conversion as the other handlers; errorType ends up only in the log line.
                val throwable = result.exception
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
                        resultError = response?.errorBody()?.let { converter.convert(it) as OsnovaResultError }
                        errorType = "HttpException: " + response?.raw()?.request?.url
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
                val toastText: Any = resultError.message ?: R.string.error_while_request
                toastFlow.emit(InAppToastView.Data(toastText))
            }
        }
    }

    val scrollToCommentEvent: MutableLiveData<LiveDataEvent<Int>> get() = commentIdEvent

    // Runs on IO, and unauthenticated users only get objectEvent. The current state is read from
    // the cached comment, so a comment missing from the cache counts as not favourited and the
    // request adds it. The analytics event is logged after either outcome.
    fun toggleCommentFavorite(commentId: Int): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            if (!auth.isAuthorized()) {
                objectEvent.postEvent(true)
                return@launch
            }

            val comment = commentsRepo.getComment(commentId)
            val isFavorite = comment?.isFavorited == true
            val event = if (isFavorite)
                "comments_more_removefromfavorites_tap"
            else
                "comments_more_addtofavorites_tap"

            // Call the API
            val result = faveUseCase(FaveUseCase.Params(FaveType.COMMENT, commentId, !isFavorite, "comment"))

            // An exception while showing the success toast turns the result into a failure
            val handled = try {
                when (result) {
                    is Either.Success -> {
                        // Removing shows the outline bookmark icon; adding shows the filled one.
                        val (text, icon) = if (isFavorite)
                            R.string.comment_removed_from_bookmark to R.drawable.osnova_theme_ic_entry_feed_bookmark
                        else
                            R.string.comment_added_to_bookmark to R.drawable.osnova_theme_ic_entry_feed_bookmark_filled
                        toastFlow.emit(InAppToastView.Data(
                            message = text,
                            iconRes = icon
                        ))
                    }
                    is Either.Failure -> Unit
                }
                result
            } catch (e: Exception) {
                Either.Failure(e)
            }

            try {
                when (handled) {
                    is Either.Success -> Unit
                    is Either.Failure -> {
                        // handled is either the original result or the exception thrown while
                        // showing the success toast; both kinds of failure are converted the same
                        // way.
                        val error = handled.exception
                        var type = "Unknown"
                        var resultError: OsnovaResultError? = null
                        if (error is HttpException) {
                            // Parse the error body of the HTTP response
                            try {
                                val response = error.response()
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
                                val converter = GsonConverterFactory.create(gson)
                                    .responseBodyConverter(
                                        OsnovaResultError::class.java,
                                        arrayOf<Annotation>(),
                                        Retrofit.Builder().baseUrl("https://test.com").build()
                                    ) as Converter<ResponseBody, *>
                                resultError = response?.errorBody()?.let { converter.convert(it) as OsnovaResultError }
                                type = "HttpException: ${response?.raw()?.request?.url}"
                            } catch (e: Exception) {
                                Timber.d(e)
                            }
                        } else if (error is IOException) {
                            type = "IOException"
                            resultError = OsnovaResultError().apply {
                                val osnovaError = OsnovaError().apply {
                                    code = -1
                                    info = OsnovaErrorInfo()
                                }
                                message = "Ошибка при получении данных"
                                this.error = osnovaError
                            }
                            Timber.e(
                                error,
                                "OsnovaDisposable: onError, type: IOException, code: ${resultError.error?.code}, message: ${resultError.message}"
                            )
                        }
                        if (resultError == null) {
                            resultError = OsnovaResultError().apply {
                                val osnovaError = OsnovaError().apply {
                                    code = -1
                                    info = OsnovaErrorInfo()
                                }
                                message = error.localizedMessage
                                this.error = osnovaError
                            }
                            Timber.e(
                                error,
                                "OsnovaDisposable: onError, type: $type, code: ${resultError.error?.code}, message: ${resultError.message}"
                            )
                        }
                        toastFlow.emit(InAppToastView.Data(
                            message = resultError.message ?: R.string.error_while_request
                        ))
                    }
                }
            } catch (e: Exception) {
                // An exception raised while reporting the failure is caught and dropped, so the
                // analytics call below still runs.
                Either.Failure(e)
            }

            analyticsManager.logEvent(event)
        }
    }

    // SparseBooleanArray returns false for unknown ids, so the first toggle of a thread stores
    // true and collapses it. The analytics name follows the old state: the hide event when the
    // thread was shown.
    fun toggleThreadVisibility(commentId: Int) {
        val hidden = itemsManager.collapsedIds[commentId]
        itemsManager.collapsedIds.put(commentId, !hidden)
        refreshCommentsList(false)
        loadingEvent.postEvent(true)
        analyticsManager.logEvent(
            if (!hidden) {
                "comments_more_hidethread_tap"
            } else {
                "comments_more_showthread_tap"
            }
        )
    }

    private val dataEvent = MutableLiveData<LiveDataEvent<Any>>()

    private var loaded = false

    private var refreshed = false

    // Checks run in order: a pending edit goes to saveComment; without a subsite objectEvent gets
    // true; attachments still uploading give a toast; blank text with no attachments ends
    // silently. Only then is the request launched and the send event logged. The mention search is
    // cancelled first in every case.
    fun sendComment(text: String, commentPos: Int?) {
        cancelMentionsSearch()

        // if this is editing time
        if (commentEdit != null) {
            // save comment changes
            saveComment(text)

            // nothing to do else is here
            return
        }

        // The attachments of this entry's comment relation, read once and sent as they are at this
        // moment.
        val list = fileUploader.getRelationElements(commentFilesKey())
        val id = replyTarget?.id?.toString() ?: ""

        // if no subsite is available
        if (!auth.hasSubsite) {
            objectEvent.postEvent(true)

            // nothing to do else is here
            return
        }

        // check files upload status
        if (list.isNotEmpty() && !canUploadFile()) {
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
                entryId,
                text,
                id,
                commentPos,
                list
            )

            when (val result = commentCreateUseCase(params)) {
                is Either.Success -> {
                    // refreshFlow gets true before the uploads and the reply are cleared.
                    refreshFlow.emit(true)

                    // clear the files uploaded for this entry
                    fileUploader.clearRelation(commentFilesKey())

                    // clear reply info
                    replyTarget = null

                    additionalData.emit(null)

                    // onNewComment launches its own job, so the loadingFlow false below can go out
                    // before the list reload ends.
                    onNewComment(result.value)

                    loadingFlow.emit(false)
                }
                is Either.Failure -> {
                    // On failure the text, the uploads and the reply are all kept.
                    loadingFlow.emit(false)

                    val exception = result.exception

                    // build the error to show, parsing the server's error body when there is one
                    var type = "Unknown"
                    var resultError: OsnovaResultError? = null
                    if (exception is HttpException) {
                        try {
                            val response = exception.response()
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
                            resultError = response?.errorBody()?.let { body ->
                                converter.convert(body) as OsnovaResultError
                            }
                            type = "HttpException: ${response?.raw()?.request?.url}"
                        } catch (e: Exception) {
                            Timber.d(e)
                        }
                    } else if (exception is IOException) {
                        type = "IOException"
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
                    toastFlow.emit(
                        InAppToastView.Data(message)
                    )
                }
            }
        }

        // Logged as soon as the request is launched, before its result is known.
        analyticsManager.logEvent("newcomment_sentbutton_tap")
    }

    fun getSelectedPosition() = editingCommentId

    fun setSelectedPosition(position: Int) {
        editingCommentId = position
    }

    private var isUpdating = false

    // Mutes or unmutes the comment's author according to the cached muted flag; unauthenticated
    // users only get objectEvent. A comment missing from the cache sends user id 0 with mute set
    // to true.
    fun toggleCommentIgnore(id: Int) = viewModelScope.launch(Dispatchers.IO) {
        if (!auth.isAuthorized()) {
            objectEvent.postEvent(true)
            return@launch
        }

        val comment = commentsRepo.getComment(id)
        val isBanned = comment?.author?.isMuted == true
        val userId = comment?.authorId ?: 0

        val analyticsEvent = if (isBanned) "comments_more_unignore_tap" else "comments_more_ignore_tap"

        when (val result = subsiteMuteUseCase(SubsiteMuteUseCase.Params(userId, !isBanned))) {
            is Either.Success -> {
                val isMuted = result.value

                // The toast follows the state before the request, not the returned value
                if (!isBanned) {
                    toastFlow.emit(InAppToastView.Data(
                        message = R.string.message_ignored_user,
                        iconRes = R.drawable.osnova_theme_ic_spoiler_hide
                    ))
                } else {
                    toastFlow.emit(InAppToastView.Data(
                        message = R.string.message_unignored_user,
                        iconRes = R.drawable.osnova_theme_ic_spoiler_show
                    ))
                }
            }
            is Either.Failure -> {
                // Same conversion as the other handlers, ending in a toast.
                val exception = result.exception
                var errorType = "Unknown"
                var error: OsnovaResultError? = null
                if (exception is HttpException) {
                    try {
                        val response = exception.response()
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
                        error = response?.errorBody()?.let { converter.convert(it) as OsnovaResultError }
                        errorType = "HttpException: ${response?.raw()?.request?.url}"
                    } catch (e: Exception) {
                        Timber.d(e)
                    }
                } else if (exception is IOException) {
                    errorType = "IOException"
                    error = OsnovaResultError()
                    val osnovaError = OsnovaError()
                    osnovaError.code = -1
                    osnovaError.info = OsnovaErrorInfo()
                    error.message = "\u041e\u0448\u0438\u0431\u043a\u0430 \u043f\u0440\u0438 \u043f\u043e\u043b\u0443\u0447\u0435\u043d\u0438\u0438 \u0434\u0430\u043d\u043d\u044b\u0445"
                    error.error = osnovaError
                    Timber.e(exception, "OsnovaDisposable: onError, type: IOException, code: ${error.error?.code}, message: ${error.message}")
                }
                if (error == null) {
                    error = OsnovaResultError()
                    val osnovaError = OsnovaError()
                    osnovaError.code = -1
                    osnovaError.info = OsnovaErrorInfo()
                    error.message = exception.localizedMessage
                    error.error = osnovaError
                    Timber.e(exception, "OsnovaDisposable: onError, type: $errorType, code: ${error.error?.code}, message: ${error.message}")
                }
                val message = error.message ?: R.string.error_while_request

                toastFlow.emit(InAppToastView.Data(message = message))
            }
        }

        // Logged after the request, whatever its result.
        analyticsManager.logEvent(analyticsEvent)
    }

    val ignoreEvent
        get() = commentCountEvent

    // Reports the comment with a reason id. Success shows the flag-outline toast; failure shows
    // the converted message.
    fun reportComment(id: Int, reason: Int) = viewModelScope.launch {
                when (val result = commentReportUseCase(
                    CommentReportUseCase.Params(
                        commentId = id,
                        reasonId = reason
                    )
                )) {
                    is Either.Success -> {
                        toastFlow.emit(
                            InAppToastView.Data(
                                message = R.string.message_spam_notify_success,
                                iconRes=R.drawable.osnova_theme_ic_flag_outline
                            )
                        )
                    }

                    is Either.Failure -> {
                        val exception = result.exception
                        var errorType = "Unknown"
                        var error: OsnovaResultError? = null
                        if (exception is HttpException) {
                            try {
                                val response = exception.response()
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
                                error = response?.errorBody()?.let { converter.convert(it) as OsnovaResultError }
                                errorType = "HttpException: ${response?.raw()?.request?.url}"
                            } catch (e: Exception) {
                                Timber.d(e)
                            }
                        } else if (exception is IOException) {
                            errorType = "IOException"
                            error = OsnovaResultError()
                            val osnovaError = OsnovaError()
                            osnovaError.code = -1
                            osnovaError.info = OsnovaErrorInfo()
                            error.message = "\u041e\u0448\u0438\u0431\u043a\u0430 \u043f\u0440\u0438 \u043f\u043e\u043b\u0443\u0447\u0435\u043d\u0438\u0438 \u0434\u0430\u043d\u043d\u044b\u0445"
                            error.error = osnovaError
                            Timber.e(exception, "OsnovaDisposable: onError, type: IOException, code: ${error.error?.code}, message: ${error.message}")
                        }
                        if (error == null) {
                            error = OsnovaResultError()
                            val osnovaError = OsnovaError()
                            osnovaError.code = -1
                            osnovaError.info = OsnovaErrorInfo()
                            error.message = exception.localizedMessage
                            error.error = osnovaError
                            Timber.e(exception, "OsnovaDisposable: onError, type: $errorType, code: ${error.error?.code}, message: ${error.message}")
                        }
                        val message = error.message ?: R.string.error_while_request

                        toastFlow.emit(InAppToastView.Data(message = message))
                    }
                }
    }

    val reportEvent
        get() = intEvents

    val events = MutableLiveData<LiveDataEvent<Any>>()

    private var initialized = false

    private var lastPosition = 0

    // Reports through callbacks rather than flows. onFinish gets the new likes before the list is
    // reloaded from the repo and posted; onError gets the converted message, which can be null.
    fun commentVote(
        commentId: Int,
        vote: Int,
        onFinish: (LikesOld) -> Unit,
        onError: (String?) -> Unit,
    ): Job = viewModelScope.launch {
        val result = commentVoteUseCase(CommentVoteUseCase.Params(commentId, vote))
        when (result) {
            is Either.Failure -> {
                // The converted message goes to onError instead of a toast.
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
                        resultError = response?.errorBody()?.let { converter.convert(it) as OsnovaResultError }
                        type = "HttpException: ${response?.raw()?.request?.url}"
                    } catch (e: Exception) {
                        Timber.d(e)
                    }
                } else if (throwable is IOException) {
                    type = "IOException"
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
                val comments = withContext(Dispatchers.IO) {
                    loadComments()
                }
                itemsManager.setComments(comments)
                adapterItems.postValue(AdapterItems(itemsManager.getItems(), true))
            }
        }
    }

    // Saves the draft on IO with the current reply id, or null when not replying.
    fun updateCommentDraft(text: String) {
        viewModelScope.launch(Dispatchers.IO) {
            commentsUseCase.sendComment(entryId, text, replyTarget?.id)
        }
    }

    // Applies a socket payload: stores comments and votes, recounts and saves the total, reloads
    // the list, and adds to newCommentIds only ids that are not deleted and are present in the
    // reloaded list. Failures are logged.
    fun updateComments(payload: FeedEventsHandler.WebSocketPayload.CommentsPayload): Job =
        viewModelScope.launch(Dispatchers.Main) {
            runCatching {
                withContext(Dispatchers.IO) {
                    updateCommentsAndVotes(payload)
                }
                val commentsCount = withContext(Dispatchers.IO) {
                    commentsRepo.countComments(draftText.orEmpty(), false, false) ?: 0
                }
                withContext(Dispatchers.IO) {
                    entriesRepo.updateCommentsCount(entryId, commentsCount)
                }
                entry?.counters?.comments = commentsCount
                val comments = withContext(Dispatchers.IO) {
                    loadComments()
                }
                if (payload.newComments.isNotEmpty()) {
                    val ids = comments.map { it.commentId }
                    newCommentIds.addAll(
                        payload.newComments
                            .filter { !it.isDeleted && ids.contains(it.id) }
                            .map { it.id }
                    )
                    // The only place that sends true as the flag.
                    getNewCommentsFlow.emit(Pair(newCommentIds.size, true))
                    // The seen count is the total minus the unseen ids: 120 comments with 3 unseen
                    // ids give 117.
                    entry?.commentsSeenCount?.count = commentsCount - newCommentIds.size
                }
                itemsManager.setComments(comments)
                adapterItems.postValue(AdapterItems(itemsManager.getItems(), true))
                setEvent(loadingEvent, true)
                entry?.let { entryLiveData.postValue(it) }
                // Reloads the comments once more, in its own job, after the list set above.
                refreshCommentsList(false)
            }.exceptionOrNull()?.let { Timber.e(it) }
        }

    // Only fills commentEdit; nothing is emitted to additionalData. A comment missing from the
    // cache sets commentEdit to null, ending any edit.
    fun editComment(commentId: Int): Job = viewModelScope.launch(Dispatchers.IO) {
        commentEdit = loadCommentEdit(commentId)
    }

    // A comment missing from the cache gives null, so no edit starts.
    private suspend fun loadCommentEdit(commentId: Int): CommentCreateView.Edit? =
        commentsRepo.getComment(commentId)?.let { CommentCreateView.Edit(commentId, it.text, it.inAppTagName) }

	fun messageEvent(): MutableLiveData<LiveDataEvent<String>> {
		return messageEvent
	}

	// On success the flag is stored and the list and entry are republished. On failure the
	// unchanged entry and list are republished, so observers redraw from the stored isFavorited.
	fun changeFavoriteState(id: Int, favorite: Boolean) = viewModelScope.launch {
		when (val either = faveUseCase(FaveUseCase.Params(FaveType.ENTRY, id, favorite, "article"))) {
			is Either.Success -> {
				entry?.isFavorited = favorite
				adapterItems.value = AdapterItems(itemsManager.getItems(), true)
				entry?.let { entryLiveData.value = it }
			}
			is Either.Failure -> {
				// type is a var assigned inside the when, so the fallback's log line shows the
				// HTTP label when parsing got that far.
				val throwable = either.exception
				var type = "Unknown"
				// Parse the server's error body, falling back to a generic error
				val resultError = when (throwable) {
					is HttpException -> {
						var parsedError: OsnovaResultError? = null
						try {
							val response = throwable.response()

							val errorConverter = GsonConverterFactory.create(GsonBuilder()
								.registerTypeAdapter(String::class.java, StringAdapter())
								.registerTypeAdapter(Int::class.java, IntegerDefault0Adapter())
								.registerTypeAdapter(Int::class.java, IntegerDefault0Adapter())
								.registerTypeAdapter(Long::class.java, LongDefault0Adapter())
								.registerTypeAdapter(Long::class.java, LongDefault0Adapter())
								.registerTypeAdapter(Double::class.java, DoubleDefault0Adapter())
								.registerTypeAdapter(Double::class.java, DoubleDefault0Adapter())
								.registerTypeAdapter(OsnovaErrorInfo::class.java, OsnovaErrorInfoAdapter())
								.setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
								.create()).responseBodyConverter(OsnovaResultError::class.java, arrayOfNulls<Annotation>(0), Retrofit.Builder()
									.baseUrl("https://test.com")
									.build()) as Converter<ResponseBody, *>

							parsedError = response?.errorBody()?.let { errorConverter.convert(it) as OsnovaResultError }
							type = "HttpException: ${response?.raw()?.request?.url}"
						} catch (exception: Exception) {
							Timber.d(exception)
						}
						parsedError
					}
					is IOException -> {
						type = "IOException"
						val ioError = OsnovaResultError()
						val error = OsnovaError()
						error.code = -1
						error.info = OsnovaErrorInfo()
						ioError.message = "Ошибка при получении данных"
						ioError.error = error
						Timber.e(throwable, "OsnovaDisposable: onError, type: IOException, code: ${ioError.error?.code}, message: ${ioError.message}")
						ioError
					}
					else -> null
				} ?: run {
					val fallbackError = OsnovaResultError()
					val error = OsnovaError()
					error.code = -1
					error.info = OsnovaErrorInfo()
					fallbackError.message = throwable.localizedMessage
					fallbackError.error = error
					Timber.e(throwable, "OsnovaDisposable: onError, type: $type, code: ${fallbackError.error?.code}, message: ${fallbackError.message}")
					fallbackError
				}

				toastFlow.emit(InAppToastView.Data(resultError.message ?: R.string.error_while_request))
				entry?.let { entryLiveData.value = it }
				adapterItems.value = AdapterItems(itemsManager.getItems(), true)
			}
		}
	}

	// Results for other entries change nothing here. Failures, and errors while applying a result,
	// are dropped.
	fun changeHitsCount(targetEntryId: Int, newHits: Int) = viewModelScope.launch {
		val either = entryHitsUseCase(EntryHitsUseCase.Params(targetEntryId, newHits))
		try {
			when (either) {
				is Either.Success -> {
					if (entryId == targetEntryId) {
						entry?.hitsCount = newHits
						adapterItems.value = AdapterItems(itemsManager.getItems(), true)
						entry?.let { entryLiveData.value = it }
					}
				}
				is Either.Failure -> { }
			}
		} catch (exception: Exception) {
			Either.Failure(exception)
		}
	}

	fun errorEvents(): MutableLiveData<LiveDataEvent<Int>> {
		return errorCodeEvent
	}

	// For entryId 42 this is content-hits-mobile-42.
	val contentHitsKey
		get() = "content-hits-mobile-$entryId"

	// For entryId 42 this is api:comments-42.
	val commentsKey
		get() = "api:comments-$entryId"

	// Acts only when a reply is set: it scrolls to the replied comment and logs the tap.
	fun onReplyTapped() {
		replyTarget?.let {
			scrollToComment(it.id)
			analyticsManager.logEvent("newcomment_replyto_tap")
		}
	}

	// entryUseCase2.report throws instead of returning Either, so failures arrive in the catch and
	// go through the same conversion into a toast.
	fun reportEntry(subjectId: Int, reasonId: Int) = viewModelScope.launch(Dispatchers.IO) {
		try {
			entryUseCase2.report(subjectId, reasonId)
			toastFlow.emit(InAppToastView.Data(R.string.message_spam_notify_success, R.drawable.osnova_theme_ic_flag_outline))
		} catch (throwable: Throwable) {
			var type = "Unknown"
			// Parse the server's error body, falling back to a generic error
			val resultError = when (throwable) {
				is HttpException -> {
					var parsedError: OsnovaResultError? = null
					try {
						val response = throwable.response()

						val errorConverter = GsonConverterFactory.create(GsonBuilder()
							.registerTypeAdapter(String::class.java, StringAdapter())
							.registerTypeAdapter(Int::class.java, IntegerDefault0Adapter())
							.registerTypeAdapter(Int::class.java, IntegerDefault0Adapter())
							.registerTypeAdapter(Long::class.java, LongDefault0Adapter())
							.registerTypeAdapter(Long::class.java, LongDefault0Adapter())
							.registerTypeAdapter(Double::class.java, DoubleDefault0Adapter())
							.registerTypeAdapter(Double::class.java, DoubleDefault0Adapter())
							.registerTypeAdapter(OsnovaErrorInfo::class.java, OsnovaErrorInfoAdapter())
							.setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
							.create()).responseBodyConverter(OsnovaResultError::class.java, arrayOfNulls<Annotation>(0), Retrofit.Builder()
								.baseUrl("https://test.com")
								.build()) as Converter<ResponseBody, *>

						parsedError = response?.errorBody()?.let { errorConverter.convert(it) as OsnovaResultError }
						type = "HttpException: ${response?.raw()?.request?.url}"
					} catch (exception: Exception) {
						Timber.d(exception)
					}
					parsedError
				}
				is IOException -> {
					type = "IOException"
					val ioError = OsnovaResultError()
					val error = OsnovaError()
					error.code = -1
					error.info = OsnovaErrorInfo()
					ioError.message = "Ошибка при получении данных"
					ioError.error = error
					Timber.e(throwable, "OsnovaDisposable: onError, type: IOException, code: ${ioError.error?.code}, message: ${ioError.message}")
					ioError
				}
				else -> null
			} ?: run {
				val fallbackError = OsnovaResultError()
				val error = OsnovaError()
				error.code = -1
				error.info = OsnovaErrorInfo()
				fallbackError.message = throwable.localizedMessage
				fallbackError.error = error
				Timber.e(throwable, "OsnovaDisposable: onError, type: $type, code: ${fallbackError.error?.code}, message: ${fallbackError.message}")
				fallbackError
			}

			toastFlow.emit(InAppToastView.Data(resultError.message ?: R.string.error_while_request))
		}
	}

	// reposted true removes the repost at targetId; false creates one there.
	fun updateHitsCount(id: Int, targetId: Int, reposted: Boolean) {
		if (reposted) removeRepost(id, targetId) else createRepost(id, targetId)
	}

    // Mutes the hashtag with the flag set to true. Success and failure both end in a toast.
    fun hashtagMute(hashtag: String) = viewModelScope.launch {
        when (val either = keywordsMuteUseCase(KeywordsMuteUseCase.Params(hashtag, true))) {
            is Either.Success -> toastFlow.emit(InAppToastView.Data(R.string.message_hashtag_ignored))
            is Either.Failure -> {
                val throwable = either.exception
                var type = "Unknown"
                var resultError: OsnovaResultError? = null
                if (throwable is HttpException) {
                    // Parse the API error from the HTTP response body
                    try {
                        val response = throwable.response()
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
                        val converter = GsonConverterFactory.create(gson)
                            .responseBodyConverter(
                                OsnovaResultError::class.java,
                                arrayOf(),
                                Retrofit.Builder().baseUrl("https://test.com").build()
                            ) as Converter<ResponseBody, *>
                        resultError = response?.errorBody()?.let { converter.convert(it) as OsnovaResultError }
                        type = "HttpException: ${response?.raw()?.request?.url}"
                    } catch (e: Exception) {
                        Timber.d(e)
                    }
                } else if (throwable is IOException) {
                    type = "IOException"
                    val ioError = OsnovaResultError()
                    val osnovaError = OsnovaError()
                    osnovaError.code = -1
                    osnovaError.info = OsnovaErrorInfo()
                    ioError.message = "\u041e\u0448\u0438\u0431\u043a\u0430 \u043f\u0440\u0438 \u043f\u043e\u043b\u0443\u0447\u0435\u043d\u0438\u0438 \u0434\u0430\u043d\u043d\u044b\u0445"
                    ioError.error = osnovaError
                    Timber.e(throwable, "OsnovaDisposable: onError, type: IOException, code: ${ioError.error?.code}, message: ${ioError.message}")
                    resultError = ioError
                }
                if (resultError == null) {
                    val fallbackError = OsnovaResultError()
                    val osnovaError = OsnovaError()
                    osnovaError.code = -1
                    osnovaError.info = OsnovaErrorInfo()
                    fallbackError.message = throwable.localizedMessage
                    fallbackError.error = osnovaError
                    Timber.e(throwable, "OsnovaDisposable: onError, type: $type, code: ${fallbackError.error?.code}, message: ${fallbackError.message}")
                    resultError = fallbackError
                }
                toastFlow.emit(InAppToastView.Data(resultError.message ?: R.string.error_while_request))
            }
        }
    }

    // With a target subsite in first, the repost there is toggled according to the second value.
    // With none, the entry id goes out on commentIdFlow through getCountFlow.
    fun entryRepostClick(id: Int) = viewModelScope.launch {
        when (val either = repostSubsitesUseCase(id)) {
            is Either.Success -> {
                val pair = either.value
                if (pair.first != null) {
                    updateHitsCount(id, pair.first as Int, pair.second)
                } else {
                    getCountFlow().emit(id)
                }
            }
            is Either.Failure -> {
                val throwable = either.exception
                var type = "Unknown"
                var resultError: OsnovaResultError? = null
                if (throwable is HttpException) {
                    // Parse the API error from the HTTP response body
                    try {
                        val response = throwable.response()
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
                        val converter = GsonConverterFactory.create(gson)
                            .responseBodyConverter(
                                OsnovaResultError::class.java,
                                arrayOf(),
                                Retrofit.Builder().baseUrl("https://test.com").build()
                            ) as Converter<ResponseBody, *>
                        resultError = response?.errorBody()?.let { converter.convert(it) as OsnovaResultError }
                        type = "HttpException: ${response?.raw()?.request?.url}"
                    } catch (e: Exception) {
                        Timber.d(e)
                    }
                } else if (throwable is IOException) {
                    type = "IOException"
                    val ioError = OsnovaResultError()
                    val osnovaError = OsnovaError()
                    osnovaError.code = -1
                    osnovaError.info = OsnovaErrorInfo()
                    ioError.message = "\u041e\u0448\u0438\u0431\u043a\u0430 \u043f\u0440\u0438 \u043f\u043e\u043b\u0443\u0447\u0435\u043d\u0438\u0438 \u0434\u0430\u043d\u043d\u044b\u0445"
                    ioError.error = osnovaError
                    Timber.e(throwable, "OsnovaDisposable: onError, type: IOException, code: ${ioError.error?.code}, message: ${ioError.message}")
                    resultError = ioError
                }
                if (resultError == null) {
                    val fallbackError = OsnovaResultError()
                    val osnovaError = OsnovaError()
                    osnovaError.code = -1
                    osnovaError.info = OsnovaErrorInfo()
                    fallbackError.message = throwable.localizedMessage
                    fallbackError.error = osnovaError
                    Timber.e(throwable, "OsnovaDisposable: onError, type: $type, code: ${fallbackError.error?.code}, message: ${fallbackError.message}")
                    resultError = fallbackError
                }
                toastFlow.emit(InAppToastView.Data(resultError.message ?: R.string.error_while_request))
            }
        }
    }

    fun hideMentions() = viewModelScope.launch {
        itemsFlow.emit(emptyList())
    }

    // The framework cancels viewModelScope as well. Here the tracked web view jobs are cancelled
    // and the web view holder is destroyed.
    override fun onCleared() {
        super.onCleared()
        commentIds2.clear()
        jobs.forEach { it.cancel() }
        destroyItemViewHolder()
    }

    // True only when stateResult holds NORMAL; a state that was never set gives false.
    fun isNormalState(): Boolean {
        return stateResult.value?.first == BaseViewModel.State.NORMAL
    }

    private val integerEvent = MutableLiveData<LiveDataEvent<Int>>()

    private val secondObjectEvent = MutableLiveData<LiveDataEvent<Any>>()

    // Shows placeholders, loads the entry, rebuilds its items, starts the booster load and then
    // loads the comments.
    fun load() {
        viewModelScope.launch(Dispatchers.Main) {
            val action = this@EntryModel.action
            // A non-null authorId marks a link to one comment. SCROLL_TO_COMMENT needs it, while
            // SCROLL_TO_COMMENTS and SCROLL_TO_NEW_COMMENT need it to be absent.
            val hasParentComment = authorId != null

            val needScrollToComment = action == Action.SCROLL_TO_COMMENT && hasParentComment
            // The link's comment (handed in as authorId) is the one SCROLL_TO_COMMENT brings into view.
            if (needScrollToComment) scrollCommentId = authorId ?: 0
            val needScrollToComments = (action == Action.SCROLL_TO_COMMENTS || action == Action.SCROLL_TO_NEW_COMMENT) && !hasParentComment
            val scrollToComments = needScrollToComment || needScrollToComments

            // An open that scrolls to comments starts with the comment layout (showComments false
            // and commentsLoaded true give a loading header and five mock comments). Any other
            // open starts with the single entry mock.
            itemsManager.setShowComments(!scrollToComments)
            itemsManager.setLoadingMore(scrollToComments)
            adapterItems.value = AdapterItems(itemsManager.getItems(), true, true)

            runCatching {
                val entry = withContext(Dispatchers.IO) {
                    loadingEntry()
                }

                // A null entry goes to loading comments instead.
                val success = entry != null

                // Both branches and onFailure end in loadingComments, so comments load even when
                // the entry does not.
                if (success) {
                    this@EntryModel.entry = entry

                    this@EntryModel.entry?.let {
                        entryLiveData.value = it
                    }
                    // The loaded entry replaces the entry placeholder.
                    itemsManager.setShowComments(false)
                    itemsManager.rebuildItems()
                    launch {
                        // Loaded in a child job so that comments start without waiting for it. A
                        // failure or a non-success result leaves booster as it was and skips the
                        // republish.
                        itemsManager.booster = (boosterDailyUseCase(BoosterDailyUseCase.Params(configuration.getProjectId())) as? Either.Success)?.value ?: return@launch
                        adapterItems.value = AdapterItems(itemsManager.getItems(), true)
                    }

                    loadingComments()
                } else {
                    loadingComments()
                }
            }.onFailure {
                // Any failure while loading the entry falls back to loading the comments
                loadingComments()
            }
        }
    }

    // Success only shows a toast; entry state is not changed here.
    fun unpublish(
        entryId: Int,
        reason: String,
        subsiteId: Int
    ): Job {
        return viewModelScope.launch {
            val result = entryUnpublishUseCase(
                EntryUnpublishUseCase.Params(entryId, reason, subsiteId)
            )
            when (result) {
                is Either.Success -> {
                    toastFlow.emit(
                        InAppToastView.Data(R.string.message_success_unpublish)
                    )
                }
                is Either.Failure -> {
                    val exception = result.exception
                    var info = "Unknown"

                    // The when yields the parsed error, the network error or null, and the elvis
                    // fallback then builds one from the exception.
                    val error = when (exception) {
                        is HttpException -> {
                            var errorInfo: OsnovaResultError? = null

                            try {
                                val responseExc = exception.response()
                                // Parses the error body of the HTTP response
                                val converter: Converter<ResponseBody, *> =
                                    GsonConverterFactory
                                        .create(
                                            GsonBuilder()
                                                .registerTypeAdapter(
                                                    String::class.java,
                                                    StringAdapter()
                                                )
                                                .registerTypeAdapter(
                                                    Int::class.java,
                                                    IntegerDefault0Adapter()
                                                )
                                                .registerTypeAdapter(
                                                    Int::class.javaPrimitiveType,
                                                    IntegerDefault0Adapter()
                                                )
                                                .registerTypeAdapter(
                                                    Long::class.java,
                                                    LongDefault0Adapter()
                                                )
                                                .registerTypeAdapter(
                                                    Long::class.javaPrimitiveType,
                                                    LongDefault0Adapter()
                                                )
                                                .registerTypeAdapter(
                                                    Double::class.java,
                                                    DoubleDefault0Adapter()
                                                )
                                                .registerTypeAdapter(
                                                    Double::class.javaPrimitiveType,
                                                    DoubleDefault0Adapter()
                                                )
                                                .registerTypeAdapter(
                                                    OsnovaErrorInfo::class.java,
                                                    OsnovaErrorInfoAdapter()
                                                )
                                                .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
                                                .create()
                                        )
                                        .responseBodyConverter(
                                            OsnovaResultError::class.java,
                                            arrayOfNulls(0),
                                            Retrofit.Builder()
                                                .baseUrl("https://test.com")
                                                .build()
                                        ) as (Converter<ResponseBody, *>)

                                errorInfo = responseExc
                                    ?.errorBody()
                                    ?.let { converter.convert(it) as OsnovaResultError }
                                info = "HttpException: ${responseExc?.raw()?.request?.url}"
                            } catch (e: Exception) {
                                Timber.d(e)
                            }

                            errorInfo
                        }
                        is IOException -> {
                            info = "IOException"
                            OsnovaResultError().apply {
                                message = "Ошибка при получении данных"
                                this.error = OsnovaError().apply {
                                    code = -1
                                    this.info = OsnovaErrorInfo()
                                }
                            }.also {
                                Timber.e(
                                    exception,
                                    "OsnovaDisposable: onError, type: $info, code: ${it.error?.code}, message: ${it.message}"
                                )
                            }
                        }
                        else -> null
                    } ?: OsnovaResultError().apply {
                        message = exception.localizedMessage
                        this.error = OsnovaError().apply {
                            code = -1
                            this.info = OsnovaErrorInfo()
                        }
                    }.also {
                        Timber.e(
                            exception,
                            "OsnovaDisposable: onError, type: $info, code: ${it.error?.code}, message: ${it.message}"
                        )
                    }

                    val toastMessage: Any = error.message ?: R.string.error_while_request

                    toastFlow.emit(
                        InAppToastView.Data(toastMessage)
                    )
                }
            }
        }
    }

    /*
     * List of comment ids, yet not viewed by user
     */
    val newCommentIds: MutableList<Int> = mutableListOf()

    // Copies the server's like sum, count and flags onto the entry and posts the list with
    // diffUtil off. The model's tags are sent with every vote.
    fun voteEntry(entryId: Int, sign: Int): Job = viewModelScope.launch {
        when (val result = entryVoteUseCase(EntryVoteUseCase.Params(entryId, sign, tags))) {
            is Either.Success -> {
                // copy remote state to local pojo
                result.value.apply {
                    entry?.likes?.summ = summ
                    entry?.likes?.count = counter
                    entry?.likes?.isLiked = isLiked
                    entry?.likes?.isHidden = isHidden
                }

                adapterItems.postValue(
                    AdapterItems(
                        itemsManager.getItems(),
                        diffUtil = false
                    )
                )

                entry?.also { entryLiveData.postValue(it) }
            }

            is Either.Failure -> {
                val error = result.exception

                // parse the error body if possible, otherwise build a fallback error
                var type = "Unknown"
                var resultError: OsnovaResultError? = null
                // Unlike the if chains elsewhere, this when has no else, so other exceptions leave
                // resultError null for the fallback.
                when (error) {
                    is HttpException -> {
                        try {
                            val response = error.response()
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
                            resultError = response?.errorBody()?.let {
                                converter.convert(it) as OsnovaResultError
                            }
                            type = "HttpException: ${response?.raw()?.request?.url}"
                        } catch (e: Exception) {
                            Timber.d(e)
                        }
                    }

                    is IOException -> {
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

    // function runs on Main with the loaded pojo. A missing entry calls nothing.
    fun findEntry(entryId: Int, entryTag: String, function: (EntryPOJO) -> Unit): Job =
        viewModelScope.launch(Dispatchers.Main) {
            // load and convert entry on other thread
            withContext(Dispatchers.IO) {
                entriesRepo.loadEntryPojo(entryId, entryTag)
            }?.also(function)
        }

    // Only ids that are still unseen change anything. Example: with 50 comments and unseen [7, 9],
    // seeing 9 stores 49 as seen and leaves selectedCommentId alone; seeing 7 next stores 50 and
    // sets selectedCommentId to 50.
    fun markCommentSeen(commentId: Int) {
        if (newCommentIds.contains(commentId)) {
            newCommentIds.remove(commentId)

            viewModelScope.launch {
                getNewCommentsFlow.emit(newCommentIds.size to false)
            }

            val seenCount = (entry?.counters?.comments ?: 0) - newCommentIds.size

            if (newCommentIds.size == 0) {
                selectedCommentId = seenCount
            }
            entry?.commentsSeenCount?.count = seenCount

            adapterItems.postValue(AdapterItems(itemsManager.getItems(), diffUtil = false))
            entry?.also { entryLiveData.postValue(it) }
        }
    }

    // Each query cancels the previous search. Results are emitted from IO as mention items that
    // share mentionListener.
    fun searchMentions(query: String) {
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

    val getLoadingEvent
        get() = loadingEvent

    val getRefreshEvents
        get() = loadingFlow

    val getAdditionalData get() = additionalData

    /**
     * Comment drafts
     */
    private val commentDrafts: Flow<CommentDraftModel?> = commentsUseCase.observeDraft(entryId)

    val getCommentDrafts get() = commentDrafts

    val getNewCommentIds get() = newCommentIds

    val getNewCommentsFlow get() = ignoreFlow

    val getDraftText get() = draftText

    /**
     * Comments sorting
     */
    fun setSorting(selectedSorting: CommentsSorting) {
        // Returns early only when a load is already running with this same sorting. A different
        // sorting during a load, or any sorting while idle, reloads.
        if (itemsManager.commentsState == CommentsState.LOADING
            && selectedSorting == commentsSorting) {
            return
        }

        commentsSorting = selectedSorting
        // Stored as the ordinal, so reordering CommentsSorting changes what a stored value means.
        preferenceStorage.appCommentsSorting = selectedSorting.ordinal
        loadingComments()
    }

    // Clears the unseen ids, stores the whole total as seen both locally and through
    // entryUseCase2, republishes the entry and reloads the author's subsite. Failures are logged.
    fun onClearNewComments() = viewModelScope.launch(Dispatchers.Main) {
        runCatching {
            getNewCommentIds.clear()
            getNewCommentsFlow.emit(Pair(getNewCommentIds.size, false))
            val commentsCount = (entry?.counters?.comments ?: 0) - getNewCommentIds.size
            entry?.commentsSeenCount?.count = commentsCount
            entryUseCase2.saveCommentsCount(entryId, commentsCount)
            entry?.let { entry ->
                entryLiveData.postValue(entry)
            }
            entry?.let { loadSubsite(it.authorId) }
        }.onFailure {
            Timber.e(it)
        }
    }

    // Uploads are discarded only when no reply was active. The reply and the edit are then cleared
    // and the header emptied in either case.
    fun onCancelEdit() {
        if (replyTarget == null) {
            fileUploader.clearRelation(commentFilesKey())
        }
        clearReplyTo()
        commentEdit = null
        viewModelScope.launch {
            getAdditionalData.emit(null)
        }
    }

    // An adult result, with null taken as false, is approved on IO; then the current subsite's
    // blur flag is set and booleanEvents gets true. Failures show a toast.
    fun onApproveAge() {
        viewModelScope.launch(Dispatchers.Main) {
            runCatching {
                val adult = withContext(Dispatchers.IO) { isAdult() } ?: false
                if (adult) {
                    withContext(Dispatchers.IO) { adultApproveEmbed() }

                    // Reflect the change in the current subsite
                    auth.getCurrentSubsite()?.isBlurNsfw = true
                    booleanEvents.postEvent(true)
                }
            }.onFailure { e ->
                var errorMessage: String? = "Unknown"
                var actualError: OsnovaResultError? = null
                if (e is HttpException) {
                    try {
                        val response = e.response()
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
                        actualError = response?.errorBody()?.let { body ->
                            converter.convert(body) as OsnovaResultError
                        }
                        errorMessage = "HttpException: ${response?.raw()?.request?.url}"
                    } catch (ex: Exception) {
                        Timber.d(ex)
                    }
                } else if (e is IOException) {
                    errorMessage = "IOException"
                    actualError = OsnovaResultError().apply {
                        this.message = "Ошибка при получении данных"
                        this.error = OsnovaError().apply {
                            this.code = -1
                            this.info = OsnovaErrorInfo()
                        }
                    }
                    Timber.e(e, "OsnovaDisposable: onError, type: $errorMessage, code: ${actualError?.error?.code}, message: ${actualError?.message}")
                }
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
                toastFlow.emit(InAppToastView.Data(actualError?.message ?: R.string.error_while_request))
            }
        }
    }

    // Compares links case-insensitively and drops duplicates by their lowercase form; an identical
    // list in the same order returns early. Example: current [a.com/X] and new [A.com/x, b.com]
    // add b.com and remove nothing, while new [] removes a.com/X.
    fun detectLinks(newLinks: List<String>) {
        val currentLinks = fileUploader
            .getFilesByType(FileUploader.Type.LINK_EXTENDED)
            .mapNotNull { it.fileUrl }

        /**
         * Bail out early if no need to update
         */
        if (newLinks == currentLinks) {
            return
        }

        val addedLinks = newLinks.filter { link -> currentLinks.none { it.equals(link, true) } }
            .distinctBy { it.lowercase() }
        val removedLinks = currentLinks.filter { link -> newLinks.none { it.equals(link, true) } }
            .distinctBy { it.lowercase() }

        Timber.tag("EntryModelDetectLinks")
            .d("currentLinks: $currentLinks, newLinks: $newLinks")
        Timber.tag("EntryModelDetectLinks").d("addedLinks: $addedLinks, removedLinks: $removedLinks")

        removedLinks.forEach {
            removeFilesByName(it)
        }
        addedLinks.forEach {
            addLink(it)
        }
    }

    val screenEvent = MutableLiveData<LiveDataEvent<Any>>()

    // Receives list positions from scrollByAction, scrollToFirstComment's sibling helpers and
    // anchor links.
    val scrollToPosition = MutableLiveData<LiveDataEvent<Int>>()

    // The default target of scrollToComment.
    val scrollPositions = MutableSharedFlow<Int>()

    val refreshFlow = MutableSharedFlow<Boolean>()

    // Comment id for the pending scroll. load and onNewComment set it, and scrollByAction resets
    // it to 0.
    var scrollCommentId = 0

    var hasPendingScroll = false

    fun pauseWebView() {
        itemsManager.webViewItem.getViewHolder()?.onPause()
    }

    // With five or more uploads in the relation, a toast replaces the chooser. The analytics event
    // is logged either way.
    fun onMediaChooserClick(type: CommentMedia) {
        if (isCommentMediaLimitReached()) {
            viewModelScope.launch {
                toastFlow.emit(
                    InAppToastView.Data(
                        ru.elbevik.app.torravo.R.string.comment_file_add_error_max
                    )
                )
            }
        } else {
            viewModelScope.launch {
                getCommentMediaFlow().emit(type)
            }
        }
        val action = when(type) {
            CommentMedia.IMAGE_CHOOSER -> "newcomment_attachmedia_tap"
            CommentMedia.GIF_CHOOSER -> "newcomment_attachgif_tap"
        }
        analyticsManager.logEvent(action)
    }

    // Consumes the pending action. SCROLL_TO_COMMENTS posts the position stored for id -4. The
    // comment actions post the position of scrollCommentId, or are dropped while comments are
    // LOADING. action and scrollCommentId are reset on every path.
    fun scrollByAction(actionValue: Int) {
        if (actionValue == Action.SCROLL_TO_COMMENTS.value) {
            val position = itemsManager.getCommentCount(-4)
            if (position != 0) {
                scrollToPosition.postEvent(position)
            }
        } else {
            if (itemsManager.commentsState == CommentsState.LOADING) {
                action = Action.NONE
                scrollCommentId = 0
                return
            }
            when (actionValue) {
                Action.SCROLL_TO_COMMENT.value,
                Action.SCROLL_TO_NEW_COMMENT.value,
                Action.SCROLL_TO_CREATED_COMMENT.value -> {
                    val position = itemsManager.getCommentCount(scrollCommentId)
                    if (position != 0) {
                        scrollToPosition.postEvent(position)
                    }
                }
                Action.NONE.value -> Unit
            }
        }
        action = Action.NONE
        scrollCommentId = 0
    }

    // Toggles playback when this entry is already loaded in the player, otherwise starts it
    fun playEntryAudio() {
        // Nothing happens without a loaded entry.
        val entry = this.entry ?: return

        val mediaId = entry.audioUrl
        // The entry counts as the current track when playback is playing, buffering or paused and
        // the metadata media id equals audioUrl. No playback state gives false.
        val isSongPlaying = musicConnection.playbackState.value?.run {
            (state == PlaybackStateCompat.STATE_PLAYING ||
                    state == PlaybackStateCompat.STATE_BUFFERING ||
                    state == PlaybackStateCompat.STATE_PAUSED) &&
                mediaId == musicConnection.metadata.value?.getString(
                    MediaMetadataCompat.METADATA_KEY_MEDIA_ID
                )
        } ?: false
        if (isSongPlaying) {
            val pbState = musicConnection.playbackState.value
            pbState?.let {
                // Playing or buffering pauses. Otherwise play is sent only when the session offers
                // ACTION_PLAY, or offers ACTION_PLAY_PAUSE while paused.
                if (it.state == PlaybackStateCompat.STATE_BUFFERING ||
                    it.state == PlaybackStateCompat.STATE_PLAYING
                ) {
                    musicConnection.transportControls.pause()
                } else if (
                    (it.actions and PlaybackStateCompat.ACTION_PLAY) != 0L ||
                    ((it.actions and PlaybackStateCompat.ACTION_PLAY_PAUSE) != 0L &&
                            it.state == PlaybackStateCompat.STATE_PAUSED)
                ) {
                    musicConnection.transportControls.play()
                }
            }
        } else {
            // For another track, the media id and entry id are emitted, the source receives the
            // track with the entry's title and subsite name, and playback starts from the audio
            // URL.
            viewModelScope.launch {
                musicConnection.mediaId.emit(mediaId)
                musicConnection.index.emit(entry.id)
            }
            musicConnection.musicSource.updateMediaItems(
                mediaId ?: return,
                entry.id,
                entry.title,
                entry.subsite?.name,
                mediaId
            )
            musicConnection.transportControls.playFromUri(Uri.parse(mediaId), null)
        }
    }

    // Reloads the comments from the repo on IO and posts them; scroll and scrollPosition travel
    // inside AdapterItems. Errors are only logged.
    fun refreshCommentsList(scroll: Boolean, scrollPosition: Int = 0): Job {
        return viewModelScope.launch(Dispatchers.Main) {
            runCatching {
                val comments = withContext(Dispatchers.IO) {
                    loadComments()
                }
                itemsManager.setComments(comments)
                adapterItems.postValue(AdapterItems(itemsManager.getItems(), true, scroll, scrollPosition))
            }.exceptionOrNull()?.let {
                Timber.e(it)
            }
        }
    }

    // Builds the adapter list of the entry screen: entry blocks, bottom bars, author, booster and comments.
    inner class ItemsManager : OsnovaItemsManager() {
        /**
         * Thread collapse state by comment id; false, the default for unknown ids, means expanded.
         * toListItem seeds it for large threads, and toggleThreadVisibility and the more item
         * change it.
         */
        val collapsedIds = SparseBooleanArray()

        /**
         * Maps item ids to positions in the last list that contentItems built. getCommentCount
         * reads it, so positions stay stale until contentItems runs again.
         */
        private val idPositions = ArrayMap<Long, Int>()

        /**
         * Set by load once the booster use case succeeds; a non-null value adds a spacer and a
         * promo item.
         */
        var booster: Booster? = null

        /**
         * Filled only by rebuildItems.
         */
        private val entryItems = ArrayList<OsnovaListItem>()

        /**
         * Filled only by setComments.
         */
        private val commentItems = ArrayList<OsnovaListItem>()

        private val commentPositions = ArrayMap<Int, Int>()

        /**
         * One web view item for the model's whole life; the model pauses, resumes, saves, restores
         * and destroys its holder.
         */
        val webViewItem = WebViewListItem(configuration, webViewSettings, entryId)

        /**
         * Set through setLoadingMore. When it is true and showComments is false, the list shows
         * only the comment placeholders.
         */
        private var commentsLoaded = false

        var commentsState = CommentsState.NORMAL

        /**
         * When true, the whole list is a single entry placeholder.
         */
        private var showComments = true

        /**
         * Guards the one-time loadSubsite call from contentItems.
         */
        private var authorAboutShown = false

        private val mediaLongListener: MediaLongClickListener = MediaLongListener(this@EntryModel)

        private val embedListener = EmbedListener(this@EntryModel)

        private val yamusicListener: YaMusicBlockView.Listener = EntryModelYamusicListener(this@EntryModel)

        private val authorAboutListener = AuthorAboutListener(this@EntryModel)

        private val entryTopListener: EntryTopListItem.Listener = EntryTopListener(this@EntryModel)

        private val entryBottomListener = EntryBottomListener(this@EntryModel)

        private val commentsStartListener: CommentsStartListItem.Listener = CommentsStartListener(this@EntryModel)

        private val entryBannerListener: ViewsPromoListItem.Listener = EntryBannerListener(this@EntryModel)

        private val retryListener: ErrorRetryListItem.Listener = EntryModelRetryListener(this@EntryModel)

        /**
         * Built anew on every read, in one of three shapes: an entry placeholder; a loading header
         * with five mock comments; or the entry followed by the bottom bar, author block, booster
         * promo and comment section. Each read also clears and refills idPositions and notifies
         * the callback.
         */
        override val contentItems: List<OsnovaListItem> get() {
            idPositions.clear()
            return mutableListOf<OsnovaListItem>().also { list ->
                if (showComments) {
                    list += MockListItem(MockListItem.MockType.Entry)
                } else if (commentsLoaded) {
                    list += CommentsStartListItem(
                        CommentsStartListItem.Data(
                            commentsCount = 0,
                            subscribedToThreads = false,
                            sortPosition = commentsSorting.ordinal,
                            isLoading = true
                        ), listener = commentsStartListener
                    )

                    repeat(5) { list += MockListItem(MockListItem.MockType.Comment) }
                } else {
                    var view: EntryBottomListItem? = null
                    var localList: EntryViewsListItem? = null
                    // The top bar is built only for entries with many blocks and more than four
                    // built items; otherwise a views counter goes at the end of the entry items.
                    if (entry?.hasManyBlocks() == true && entryItems.size > 4) {
                        view = EntryBottomListItem(
                            EntryBottomView.Data(
                                entryId = entryId,
                                entryType = entry?.type,
                                isCommentsEnabled = if (DebugFeatures.disableComments.isEnabled()) false else entry?.isCommentsEnabled,
                                isShareEnabled = false,
                                commentsCount = entry?.counters?.comments,
                                commentsSeenCount = selectedCommentId,
                                repostsCount = entry?.counters?.reposts,
                                repostAuthorId = entry?.repostAuthor?.id,
                                isFavorite = entry?.isFavorited,
                                favoritesCount = entry?.counters?.favorites,
                                isLikesEnabled = entry?.isLikesEnabled,
                                isLiked = entry?.likes?.isLiked,
                                isLikesHidden = entry?.likes?.isHidden,
                                likesSumm = entry?.likes?.summ,
                                likesCount = entry?.likes?.count,
                                isFavoriteEnabled = true,
                                isRepostEnabled = false,
                                isViewsCountEnabled = true,
                                isRepostedByMe = entry?.isRepostedByMe,
                                viewsCount = entry?.hitsCount,
                                tag = "entryBottomView-top"
                            ), isBottomItem = false
                        ).apply {
                            setListener(entryBottomListener)
                        }
                    } else {
                        localList = EntryViewsListItem(entry?.hitsCount ?: 0)
                    }

                    val entryList = entryItems.toMutableList()
                    if (view != null) {
                        // entryItems starts with a space item and the top item, so index 3 places
                        // the bar after the first item built from a block. The size check above
                        // keeps that index in range.
                        entryList.add(3, view)
                    }
                    if (localList != null) {
                        entryList.add(localList)
                    }

                    // When isNative is false, only the web view item is added, so the anchored
                    // bar and views counter built above are dropped.
                    list += if (!isNative) listOf(webViewItem) else entryList

                    list += CommentBottomViewTriggerListItem()

                    // The lower bottom bar is left out when type is null or 3.
                    if (entry?.type != null && entry?.type != 3) {
                        list += EntryBottomListItem(
                            EntryBottomView.Data(
                                entryId = entryId,
                                entryType = entry?.type,
                                isCommentsEnabled = if (DebugFeatures.disableComments.isEnabled()) false else entry?.isCommentsEnabled,
                                isShareEnabled = false,
                                commentsCount = entry?.counters?.comments,
                                commentsSeenCount = selectedCommentId,
                                repostsCount = entry?.counters?.reposts,
                                repostAuthorId = entry?.repostAuthor?.id,
                                isFavorite = entry?.isFavorited,
                                favoritesCount = entry?.counters?.favorites,
                                isLikesEnabled = entry?.isLikesEnabled,
                                isLiked = entry?.likes?.isLiked,
                                isLikesHidden = entry?.likes?.isHidden,
                                likesSumm = entry?.likes?.summ,
                                likesCount = entry?.likes?.count,
                                isFavoriteEnabled = true,
                                isRepostEnabled = true,
                                isViewsCountEnabled = false,
                                isRepostedByMe = entry?.isRepostedByMe,
                                viewsCount = entry?.hitsCount,
                                tag = "entryBottomView-bottom"
                            ), isBottomItem = true
                        ).apply {
                            setListener(entryBottomListener)
                        }
                    }

                    entry?.also { entry ->
                        with(entry.author) {
                            // The author block needs a non-null author, and either type 1, or
                            // isNative with a type that is neither null nor 3.
                            if (this != null && ((entry.type == 1) || (isNative && entry.type != null && entry.type != 3))) {
                                list += AuthorAboutListItem(
                                    AuthorBlockView.Data(
                                        entryId = entry.id,
                                        id = this.id,
                                        tag = "",
                                        avatar = this.avatarUrl,
                                        name = this.name,
                                        isPlus = this.isPlus ?: false,
                                        rating = this.karma,
                                        type = this.subsiteSubType,
                                        availableForMessenger = this.isAvailableForMessenger,
                                        isSubscribed = this.isSubscribed ?: false,
                                        isSubscribedToNewPosts = this.isSubscribedToNewPosts ?: false,
                                        description = this.description
                                    )
                                ).apply {
                                    setListener(authorAboutListener)
                                }
                            }
                        }

                        // The author's subsite is loaded once when its details are incomplete.
                        if (entry.authorId != 0 && !authorAboutShown) {
                            val author = entry.author
                            // Example: karma 0 alone triggers the load even when every flag is
                            // present.
                            if (author?.isPlus == null || author?.isSubscribed == null ||
                                author?.isSubscribedToNewPosts == null || author?.karma == 0L
                            ) {
                                authorAboutShown = true
                                loadSubsite(entry.authorId)
                            }
                        }
                    }

                    // The promo sits above the comment section, after a spacer.
                    booster?.also { booster ->
                        list += SpaceListItem(
                            SpaceListItem.Data(
                                colorRes = R.color.osnova_theme_skins_Background,
                                heightRes = R.dimen.vertical_space
                            )
                        )

                        list += ViewsPromoListItem(configuration, ViewsPromoListItem.Data.fromBooster(booster), "entry").also { item ->
                            item.listener = entryBannerListener
                        }
                    }

                    // The comment section appears only when the entry enables comments and the
                    // debug switch does not disable them.
                    if (entry?.isCommentsEnabled == true && !DebugFeatures.disableComments.isEnabled()) {
                        list += SpaceListItem(
                            SpaceListItem.Data(
                                colorRes = R.color.osnova_theme_skins_Background,
                                heightRes = R.dimen.vertical_space
                            )
                        )

                        list += CommentsStartListItem(
                            CommentsStartListItem.Data(
                                commentsCount = entry?.counters?.comments ?: 0,
                                subscribedToThreads = entry?.subscribedToThreads ?: false,
                                sortPosition = commentsSorting.ordinal,
                                isLoading = commentsState == CommentsState.LOADING
                            ), listener = commentsStartListener
                        )

                        when (commentsState) {
                            CommentsState.ERROR -> {
                                list += ErrorRetryListItem().apply {
                                    setListener(retryListener)
                                }
                            }
                            CommentsState.ERROR_NOT_AUTHORIZED,
                            CommentsState.ERROR_HAVE_NOT_ACCESS -> {
                                list += MessageListItem(
                                    MessageListItem.Data(
                                        titleRes = R.string.error_default,
                                        textRes = R.string.message_comments_unavailable)
                                )
                            }
                            CommentsState.ERROR_TOO_MANY_REQUESTS -> {
                                list += MessageListItem(
                                    MessageListItem.Data(
                                        titleRes = R.string.error_default,
                                        textRes = R.string.message_too_many_request)
                                )
                            }
                            else -> {
                                // Loading with no comments yet shows five mocks; loading with
                                // comments already present keeps showing them until they are
                                // replaced.
                                if (commentsState == CommentsState.LOADING && commentItems.isEmpty()) {
                                    repeat(5) {
                                        list += MockListItem(MockListItem.MockType.Comment)
                                    }
                                } else if (commentItems.isNotEmpty()) {
                                    list += commentItems
                                } else {
                                    list += CommentsAddListItem()
                                }
                            }
                        }
                    }
                }

                // Only comment items, the comments-start item and the bottom bars are indexed, so
                // getCommentCount finds only those ids.
                listOf(CommentListItem::class.java, CommentsStartListItem::class.java, EntryBottomListItem::class.java).also { types ->
                    list.forEachIndexed { position, item -> if (types.contains(item::class.java)) idPositions[item.getId()] = position }
                }

                // Observers are notified only when a callback is set.
                callback?.onUpdate()
            }
        }

        /**
         * Looked up by anchor links. A missing anchor gives 0, which means no scroll.
         */
        private val anchorIndexes = hashMapOf<String, Int>()

        /**
         * An accumulator shared by the recursive toListItem calls; setComments clears it before
         * each non-empty build.
         */
        private val extraItems = mutableListOf<OsnovaListItem>()

        private var commentsExpanded = false

        private val markdownLongClickListener = object : OsnovaTextView.MarkdownDelegateClickListener {
            override fun onLinkClick(text: String, linkType: OsnovaTextView.LinkType) {
                text ?: return
                // Anchor links scroll only when the anchor table has entries and the anchor maps
                // to a non-zero position. Every other link goes to linkEvent together with its
                // type.
                if (linkType == OsnovaTextView.LinkType.Anchor && anchorIndexes.isNotEmpty()) {
                    val position = anchorIndexes[text] ?: 0
                    if (position != 0) {
                        scrollToPosition.postEvent(position)
                    }
                } else {
                    linkEvent.postEvent(text to linkType)
                }
            }
        }

        private val quizListener = EntryModelQuizListener(this@EntryModel)

        private val commentsListener = CommentsListener(this@EntryModel, this)

        /**
         * Expanding one thread stores false for it and reloads the comments from the repo.
         */
        private val commentsMoreListener = object : CommentsMoreListItem.Listener {
            override fun onRepliesClick(commentId: Int) {
                collapsedIds.put(commentId, false)
                commentsExpanded = true
                refreshCommentsList(false)
                analyticsManager.logEvent("comments_showall_tap")
            }
        }

        private val entryThanksListener = EntryThanksListener(this@EntryModel)

        private val webViewListener = EntryModelWebViewListener(this@EntryModel)

        private val linkWidgetListener = LinkWidgetListener(this@EntryModel)

        init {
            webViewItem.setListener(webViewListener)
        }

        /**
         * Only level-0 comments start trees, and comments with a null level are skipped as roots.
         * Each root's replies are built by scanning forward from its index.
         */
        private fun buildTrees(comments: List<CommentPOJO>): MutableList<CommentTree> {
            val branches = mutableListOf<CommentTree>()

            var index = 0
            comments.forEach { comment ->
                val currentIndex = index++
                val root = comment.level ?: return@forEach
                if (root != 0) return@forEach
                val trunk = CommentTree(comment)

                buildReplyTree(trunk, currentIndex, comments).forEach {
                    trunk.children += it
                }

                branches += trunk
            }

            return branches
        }

        private var isCommentsLoading = false

        private var isCommentsError = false

        private var isCommentsAvailable = true

        /**
         * Walks the trees depth first and appends into extraItems, so each comment is followed by
         * its subtree, or by a single more item when collapsed. The same shared list is returned
         * by every call.
         */
        private fun toListItem(list: List<CommentTree>): List<OsnovaListItem> {
            list.forEachIndexed { index, tree ->
                // Deep threads with many replies start collapsed behind a "more" item
                val shouldCollapse = (tree.comment.level ?: 0) != 0 && tree.visibleDescendantCount >= 50
                // Seeded only when the id has no stored state, so a thread the user expanded stays
                // expanded across rebuilds.
                if (collapsedIds.indexOfKey(tree.comment.commentId) < 0 && shouldCollapse) {
                    collapsedIds.put(tree.comment.commentId, true)
                }
                val isCollapsed = collapsedIds.get(tree.comment.commentId)
                val isRemoved = tree.comment.isRemoved == true
                val isIgnored = tree.comment.isIgnored == true
                val isEntryAuthor = entry?.authorId == tree.comment.authorId
                val isFirst = extraItems.isEmpty()
                // Looks at the previous sibling in this list, not at the previously appended item.
                val previousHasDonate = index > 0 && list[index - 1].comment.donate != null

                // A removed comment whose children are all removed gets no item; since all on an
                // empty list is true, a removed leaf is dropped too. A removed comment with live
                // children stays as a deleted placeholder. An ignored comment with no visible
                // replies is dropped; with visible replies it shows as an ignored placeholder.
                val listItem: OsnovaListItem? = if (!isRemoved || !tree.allChildrenDeleted) {
                    when {
                        isRemoved -> CommentHiddenListItem(tree, R.string.comment_is_deleted)
                        isIgnored && tree.visibleDescendantCount == 0 -> null
                        !isIgnored -> CommentListItem(
                            CommentListItem.Data(
                                tree,
                                isFirst = isFirst,
                                isEntryAuthor = isEntryAuthor,
                                previousHasDonate = previousHasDonate,
                                listener = object : CommentListItem.CommentListener {
                                }
                            )
                        ).apply {
                            setListener(commentsListener)
                            setGson(gson)
                        }
                        else -> CommentHiddenListItem(tree, R.string.comment_is_ignored)
                    }
                } else {
                    null
                }

                if (listItem != null) {
                    extraItems.add(listItem)
                    // A pinned comment already met before is recorded as the bottom copy
                    if (tree.comment.isPinned == true) {
                        pinnedComments.add(
                            PinnedComment(
                                tree.comment.commentId,
                                pinnedComments.firstOrNull { it.commentId == tree.comment.commentId } != null
                            )
                        )
                    }
                    if (tree.comment.isPinned == true && tree.comment.isPinnedTop == true) {
                        commentPositions[tree.comment.commentId] = tree.comment.commentId
                    }
                }

                // Collapse does not depend on whether an item was made, so the replies of a
                // dropped comment still appear unless its thread is collapsed.
                if (isCollapsed) {
                    extraItems.add(CommentsMoreListItem(tree).apply {
                        setListener(commentsMoreListener)
                    })
                } else {
                    toListItem(tree.children)
                }
            }
            return extraItems
        }

        /**
         * Scans forward from the parent until a level not deeper than the parent's appears. Only
         * comments exactly one level deeper become children, and each child recurses for its own
         * replies. Example: levels [0, 1, 2, 1, 0] give root 0 the children at indexes 1 and 3,
         * index 2 under index 1, and stop at index 4.
         */
        private fun buildReplyTree(parent: CommentTree, parentIndex: Int, comments: List<CommentPOJO>): List<CommentTree> {
            val replies = ArrayList<CommentTree>()
            val current = comments[parentIndex]
            var index = parentIndex + 1
            val size = comments.size
            while (index < size) {
                val comment = comments[index]
                if ((comment.level ?: 0) <= (current.level ?: 0)) {
                    break
                }
                if (comment.level == current.level?.plus(1)) {
                    val commentTree = CommentTree(comment)
                    commentTree.parent = parent
                    replies.add(commentTree)
                    commentTree.children.addAll(buildReplyTree(commentTree, index, comments))
                }
                index++
            }
            return replies
        }

        val expandedStates: SparseBooleanArray = SparseBooleanArray()

        private val blockIndexAnchor = HashMap<String, Int>()

        private val commentAnchors = ArrayMap<Int, Int>()

        /**
         * Returns a record only for the later appearance of a pinned id, the one flagged
         * pinnedBottom.
         */
        fun getPinnedComment(commentId: Int): PinnedComment? =
            pinnedComments.find { it.commentId == commentId && it.pinnedBottom }

        /**
         * The list position of the item with this id (positions are keyed by Long, so the Int id is widened for the
         * lookup); unknown ids give 0.
         */
        fun getCommentCount(id: Int) = idPositions[id.toLong()] ?: 0

        fun setExpandedState(position: Int, isExpanded: Boolean) {
            expandedStates.put(position, isExpanded)
        }

        /**
         * Sets commentsLoaded; true combined with showComments false gives the comment-placeholder
         * layout.
         */
        fun setLoadingMore(isLoading: Boolean) {
            commentsLoaded = isLoading
        }

        fun setShowComments(isShown: Boolean) {
            showComments = isShown
        }

        /**
         * An empty list clears the comments but keeps extraItems, which is cleared only before a
         * non-empty build.
         */
        fun setComments(items: List<CommentPOJO>) {
            commentItems.clear()
            pinnedComments.clear()
            if (items.isNotEmpty()) {
                extraItems.clear()
                commentItems += toListItem(buildTrees(items))
            }
        }

        /**
         * Needs an entry. It rebuilds entryItems from the entry's blocks, giving each supported
         * block type its own item and listeners; block types not listed add nothing.
         */
        fun rebuildItems() {
            val entry = entry ?: return
            blockIndexAnchor.clear()
            entryItems.clear()
            entryItems += SpaceListItem(
                SpaceListItem.Data(
                    14,
                    R.color.osnova_theme_skins_ItemsBackground
                )
            )
            EntryTopListItem(
                entry.id,
                entry.type,
                entry.title,
                entry.date ?: 0,
                entry.isPinned,
                entry.isPromoted,
                entry.isEditorial,
                entry.inAppTagName,
                entry.isRepost,
                entry.counters?.reposts,
                entry.repostAuthorId,
                entry.repostAuthor?.name,
                entry.likes?.isLiked,
                entry.likes?.isHidden,
                entry.likes?.summ,
                entry.likes?.count,
                entry.author?.id,
                entry.author?.subsiteSubType,
                entry.author?.name,
                entry.author?.avatarUrl,
                entry.author?.isVerified,
                entry.subsite?.id,
                "",
                entry.subsite?.subsiteSubType,
                entry.subsite?.name,
                entry.subsite?.isSubscribed,
                entry.subsite?.avatarUrl,
                entry.subsite?.isVerified
            ).apply {
                setListener(entryTopListener)
            }.let { entryItems.add(it) }
            entry.blocks.forEach {
                // Remember the list position of every block that has an anchor
                if (it.anchor.isNotEmpty()) {
                    // Recorded before the item is added, so the value is the index that block's
                    // item receives, for example 2 for the first block.
                    blockIndexAnchor[it.anchor] = entryItems.size
                }
                when (it.type) {
                    "header",
                    "number",
                    "person",
                    "list",
                    "text",
                    "incut",
                    "quote",
                    "warning" -> {
                        EntryBlockListItem(it).apply {
                            gson = this@EntryModel.gson
                            markdownDelegateClickListener = markdownLongClickListener
                        }.let { item -> entryItems.add(item) }
                    }
                    "media" -> {
                        EntryMediaListItem(it).apply {
                            markdownDelegateClickListener = markdownLongClickListener
                            longClickListener = mediaLongListener
                        }.let { item -> entryItems.add(item) }
                    }
                    "audio" -> {
                        EntryAudioListItem(
                            it.entryId,
                            it.audio?.hash,
                            entry.subsiteId,
                            entry.author?.name,
                            it.audio,
                            it.hidden
                        ).apply {
                            longClickListener = mediaLongListener
                        }.let { item -> entryItems.add(item) }
                    }
                    "video",
                    "tweet",
                    "instagram",
                    "telegram" -> {
                        EntryBlockListItem(it).apply {
                            gson = this@EntryModel.gson
                            markdownDelegateClickListener = markdownLongClickListener
                            mediaLongClickListener = this@ItemsManager.mediaLongListener
                        }.let { item -> entryItems.add(item) }
                    }
                    "yamusic" -> {
                        EntryBlockListItem(it).apply {
                            gson = this@EntryModel.gson
                            yaMusicListener = yamusicListener
                        }.let { item -> entryItems.add(item) }
                    }
                    "special_button",
                    "delimiter",
                    "code" -> {
                        EntryBlockListItem(it).apply {
                            gson = this@EntryModel.gson
                        }.let { item -> entryItems.add(item) }
                    }
                    "quiz" -> {
                        // A quiz becomes an item only when the entry is quiz-native and the block
                        // carries quiz data.
                        if (entry.inAppIsQuizNative) {
                            it.quiz?.also { quiz ->
                                EntryQuizListItem(entry.id, quiz, it.hidden).apply {
                                    listener = quizListener
                                }.let { item -> entryItems.add(item) }
                            }
                        }
                    }
                    "osnovaEmbed" -> {
                        EntryBlockListItem(it).apply {
                            quizListener = this@ItemsManager.quizListener
                            embedListener = this@ItemsManager.embedListener
                            setEntry(entry)
                            gson = this@EntryModel.gson
                        }.let { item -> entryItems.add(item) }
                    }
                    "link" -> {
                        EntryBlockListItem(it).apply {
                            gson = this@EntryModel.gson
                            linkListener = linkWidgetListener
                        }.let { item -> entryItems.add(item) }
                    }
                }
            }

            if (entry.isFilledEditors) {
                entryItems.add(EntryFilledListItem())
            }

            // The thanks item needs the flag and a co-author id that is neither 0 nor null.
            if (entry.isShowThanks && (entry.coAuthor?.id ?: 0) != 0) {
                entryItems += EntryThanksListItem(
                    entry.coAuthor as DBSubsite
                ).apply {
                    setListener(entryThanksListener)
                }
            }

            if (entry.isStillUpdating) {
                entryItems.add(EntryCompleteListItem())
            }
        }
    }

	// One comment with its parent link and its children. The visible count and the parent-id list
	// are computed once and cached, so changes to children after the first read are not reflected.
	class CommentTree(val comment: CommentPOJO) {
		var parent: CommentTree? = null
		private val descendantIds = mutableListOf<Int>()
		val children = mutableListOf<CommentTree>()
		private var descendantCount = 0
		private var countComputed = false
		private var idsComputed = false

		private val isAllChildrenDeleted: Boolean
			get() = children.all { it.comment.isRemoved == true }

		val allChildrenDeleted: Boolean
			get() = isAllChildrenDeleted

		val visibleDescendantCount: Int
			get() = countVisibleDescendants()

		val parentIds: List<Int>
			get() = collectDescendantIds()

		/**
		 * Only children whose removed and ignored flags are both false are counted, so a null flag
		 * counts as not visible. Each visible child adds 1 plus its own visible descendants.
		 * Example: two visible children, one of which has three visible replies, give 5.
		 */
		private fun countVisibleDescendants(): Int {
			if (countComputed)
				return descendantCount
			children.asSequence()
				.filter { it.comment.isRemoved == false && it.comment.isIgnored == false }
				.forEach { descendantCount += 1 + it.countVisibleDescendants() }
			countComputed = true
			return descendantCount
		}

		// Ids of the whole parent chain, nearest parent first
		private fun collectDescendantIds(): List<Int> {
			if (idsComputed)
				return descendantIds
			parent?.apply {
				this@CommentTree.descendantIds += comment.commentId
				// The parent's own chain is appended after the parent's id, giving nearest first:
				// for A above B above C, C yields [B, A].
				this@CommentTree.descendantIds += collectDescendantIds()
			}
			idsComputed = true
			return descendantIds
		}

		/**
		 * Walks up the parents comparing levels with id. It returns true when this node's level
		 * equals id, and false when the parent's level equals id and the parent is not its own
		 * parent's last visible child; otherwise the parent decides. A root returns true.
		 */
		fun isVisibleForId(id: Int): Boolean = parent?.run {
			when {
				this@CommentTree.comment.level == id -> true
				!isLastVisibleChild && comment.level == id ->
					false
				else -> isVisibleForId(id)
			}
		} ?: true

		/**
		 * Returns the parent's id at the first node on the way up whose level equals id, or the
		 * root's own id when none matches.
		 */
		fun findRootCommentId(id: Int): Int = parent?.run {
			if (this@CommentTree.comment.level == id)
				comment.commentId
			else
				findRootCommentId(id)
		} ?: comment.commentId

		/**
		 * True when this comment is the last child of its parent whose removed and ignored flags
		 * are both false; a root is always true.
		 */
		val isLastVisibleChild: Boolean
			get() = parent?.let { parentTree ->
				parentTree.children
					.findLast { it.comment.isRemoved == false && it.comment.isIgnored == false }
					?.comment?.commentId == comment.commentId
			} ?: true
	}

	// Context-menu request carrying the comment, its text, the touch point and the items; it is
	// sent on menuEvents.
	data class Menu(
		val commentId: Int,
		val commentText: String?,
		val point: Point,
		val items: List<OsnovaMenu.Item>
	)

	/* ====== Factory ====== */
	@AssistedFactory
	interface Factory {
		/**
		 * Dagger matches assisted parameters by type plus the qualifier string, not by name. The
		 * qualified ones map by string (entryId, isEditable, allowComments, subsiteId,
		 * showComments), and the unqualified ones map by type to webViewSettings, entryUrl,
		 * authorId and tags.
		 */
		fun create(
			@Assisted mobileSettings: CustomWebView.Settings?,
			@Assisted("isEditable") isPrebuild: Boolean,
			@Assisted("entryId") unifiedId: Int,
			@Assisted initialHTML: String?,
			@Assisted("allowComments") articleMode: Boolean,
			@Assisted("subsiteId") sourceWidth: Int,
			@Assisted commentId: Int?,
			@Assisted("showComments") flag: Boolean,
			@Assisted targetActivity: List<String>?
		): EntryModel
	}
}
