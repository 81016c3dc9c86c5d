package ru.galnelio.osnova.mvvm.model

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlin.Pair
import ru.galnelio.osnova.OsnovaConfiguration
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.comments.CommentsUseCase
import ru.galnelio.osnova.db.pojo.CommentPOJO
import ru.galnelio.osnova.db.pojo.EntryPOJO
import ru.galnelio.osnova.livedata.LiveDataEvent
import ru.galnelio.osnova.models.CommentDraftModel
import ru.galnelio.osnova.models.SubsiteMentionModel
import ru.galnelio.osnova.modules.auth.Auth
import ru.galnelio.osnova.modules.music.MusicConnection
import ru.galnelio.osnova.mvvm.BaseViewModel
import ru.galnelio.osnova.preferences.SharedPreferenceStorage
import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.sdk.enums.CommentsSorting
import ru.galnelio.osnova.storage.CommentsRepo
import ru.galnelio.osnova.storage.EntriesRepo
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
import ru.galnelio.osnova.view.listitem.FileListItem
import ru.galnelio.osnova.view.widget.CustomWebView
import ru.galnelio.osnova.view.widget.comments.CommentCreateView
import ru.galnelio.osnova.view.widget.fileitem.FileUploader
import ru.galnelio.osnova.view.widget.notification.InAppToastView

/**
 * The entry ID, URL, subsite, author and comment flags are fixed per instance, so a different
 * entry needs a new model. The second entry use case is written with its full package because
 * EntryUseCase already refers to the imported ru.galnelio.osnova.usecase.entry class.
 */
class EntryModel(
    private val webViewSettings: CustomWebView.Settings,
    private val entryId: Int,
    private val entryUrl: String,
    private val isEditable: Boolean,
    private val allowComments: Boolean,
    private val subsiteId: Int,
    private val authorId: Int?,
    private val showComments: Boolean,
    val tags: List<String>,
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

    // Default MutableSharedFlow has no replay and no buffer. emit suspends until every current
    // collector takes the value, and a value emitted while nothing collects is lost. This applies
    // to every MutableSharedFlow() below.
    val toastFlow: MutableSharedFlow<InAppToastView.Data> = MutableSharedFlow()

    // Null is a legal value here, so observers must handle a missing entry.
    val entryLiveData: MutableLiveData<EntryPOJO?> = MutableLiveData()

    val eventLiveData: MutableLiveData<LiveDataEvent<Any>> = MutableLiveData()

    val entryEvent2: MutableLiveData<LiveDataEvent<EntryPOJO>> = MutableLiveData()

    val menuEvents: MutableSharedFlow<Menu> = MutableSharedFlow()

    val commentEvents: MutableLiveData<LiveDataEvent<Pair<CommentPOJO, Int>>> = MutableLiveData()

    val anchorLiveData: MutableLiveData<LiveDataEvent<Pair<Int, String>>> = MutableLiveData()

    val loadingEvent: MutableLiveData<LiveDataEvent<Boolean>> = MutableLiveData()
    val errorCodeEvent: MutableLiveData<LiveDataEvent<Int>> = MutableLiveData()

    val actionEvents2: MutableLiveData<LiveDataEvent<Any>> = MutableLiveData()
    val commentIdEvent: MutableLiveData<LiveDataEvent<Int>> = MutableLiveData()
    val commentCountEvent: MutableLiveData<LiveDataEvent<Int>> = MutableLiveData()

    val intEvents: MutableLiveData<LiveDataEvent<Int>> = MutableLiveData()
    val dialogEvent: MutableLiveData<LiveDataEvent<Any>> = MutableLiveData()
    val commentIdFlow: MutableSharedFlow<Int> = MutableSharedFlow()

    val errorEvents: MutableLiveData<LiveDataEvent<String>> = MutableLiveData()
    val messageEvent: MutableLiveData<LiveDataEvent<String>> = MutableLiveData()
    val booleanEvents: MutableLiveData<LiveDataEvent<Boolean>> = MutableLiveData()
    val deleteEvent: MutableLiveData<LiveDataEvent<Any>> = MutableLiveData()
    val actionEvents: MutableLiveData<LiveDataEvent<Any>> = MutableLiveData()
    val alertLiveData: MutableLiveData<LiveDataEvent<Any>> = MutableLiveData()

    private var selectedCommentId: Int? = null

    // StateFlow skips a new value equal to the current one, so re-emitting an equal list does not
    // notify collectors. It starts as an empty list, never null.
    val fileItems: MutableStateFlow<List<FileListItem>> = MutableStateFlow(emptyList())
    val loadingFlow: MutableSharedFlow<Boolean> = MutableSharedFlow()
    val booleanFlowTwo: MutableSharedFlow<Boolean> = MutableSharedFlow()

    enum class CommentMedia {
        IMAGE_CHOOSER,
        GIF_CHOOSER
    }

    val mediaFlow: MutableSharedFlow<CommentMedia> = MutableSharedFlow()

    // Null is the initial state, so collectors see null before any data is set.
    val additionalData: MutableStateFlow<CommentCreateView.AdditionalData?> = MutableStateFlow(null)

    var replyTarget: CommentCreateView.Reply? = null
    var commentEdit: CommentCreateView.Edit? = null
    private var entry: EntryPOJO? = null
    private var commentIndex: Int = 0
    private var loadJob: Job? = null
    private var commentPosition: Int = 0

    val itemsFlow: MutableSharedFlow<List<OsnovaListItem>> = MutableSharedFlow()
    val mentionFlow: MutableSharedFlow<SubsiteMentionModel> = MutableSharedFlow()
    val mediaIdFlow: MutableSharedFlow<String> = MutableSharedFlow()
    // emptyFlow completes at once without emitting, so collecting this yields no drafts.
    val draftFlow: Flow<CommentDraftModel> = emptyFlow()
    val ignoreFlow: MutableSharedFlow<Pair<Int, Boolean>> = MutableSharedFlow()

    val intFlowTwo: MutableSharedFlow<Int> = MutableSharedFlow()

    var draftText: String? = null

    private val itemsManager = ItemsManager()

    private var editingCommentId: Int = 0

    // Both lists are public and mutable, so any holder can change them. One holds Int IDs and the
    // other Long, and the two are not kept in sync here.
    val commentIds: MutableList<Int> = mutableListOf()
    val commentIds2: MutableList<Long> = mutableListOf()

    // Values run 0 through 4 in declaration order. Anything that stores or compares the int must
    // keep these numbers stable.
    enum class Action(val value: Int) {
        NONE(0x0),
        SCROLL_TO_COMMENT(0x1),
        SCROLL_TO_COMMENTS(0x2),
        SCROLL_TO_NEW_COMMENT(0x3),
        SCROLL_TO_CREATED_COMMENT(0x4)
    }

    var action: Action = Action.NONE

    // Reading this before it is assigned throws UninitializedPropertyAccessException. It must be
    // set before any sorting-dependent load.
    lateinit var commentsSorting: CommentsSorting

    private var loading = false
    private var isRefreshing = false

    // Data-class equality compares both fields. The same commentId with a different pinnedBottom
    // counts as a separate entry in pinnedComments.
    private data class PinnedComment(
        val commentId: Int,
        val pinnedBottom: Boolean,
    )

    private val pinnedComments: MutableList<PinnedComment> = mutableListOf()

    // The list itself is public and reassignable, so code that cancels these jobs must read the
    // current reference.
    var jobs: MutableList<Job> = arrayListOf()

    private val mentionListener = object : MentionListener {
    }

    companion object

    // Reading this before assignment throws, so it must be set before any access.
    private lateinit var savedState: Bundle

    private val fileListItemListener = object : FileListItemListener {
    }
}
