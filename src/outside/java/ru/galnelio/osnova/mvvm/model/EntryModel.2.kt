package ru.galnelio.osnova.mvvm.model

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import ru.galnelio.osnova.OsnovaConfiguration
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.comments.CommentsUseCase
import ru.galnelio.osnova.db.pojo.CommentPOJO
import ru.galnelio.osnova.db.pojo.EntryPOJO
import ru.galnelio.osnova.livedata.LiveDataEvent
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
import ru.galnelio.osnova.view.listitem.MentionListItem
import ru.galnelio.osnova.view.widget.CustomWebView
import ru.galnelio.osnova.view.widget.comments.CommentCreateView
import ru.galnelio.osnova.view.widget.fileitem.FileUploader
import ru.galnelio.osnova.view.widget.notification.InAppToastView

class EntryModel(
	private val webViewSettings: CustomWebView.Settings,
	private val entryId: Int,
	private val entryTag: String,
	private val allowComments: Boolean,
	private val isEditable: Boolean,
	private val subsiteId: Int,
	private val authorId: Int?,
	private val filesUploaded: Boolean,
	private val screens: List<String>,
	private val networkManager: NetworkManager,
	private val entriesRepo: EntriesRepo,
	private val commentsRepo: CommentsRepo,
	private val getEntryUseCase: EntryUseCase,
	private val entryUseCase: ru.galnelio.osnova.entry.EntryUseCase,
	private val entryVoteUseCase: EntryVoteUseCase,
	private val entryUnpublishUseCase: EntryUnpublishUseCase,
	private val entryRemoveUseCase: EntryRemoveUseCase,
	private val entryHitsUseCase: EntryHitsUseCase,
	private val boosterHitsUseCase: BoosterHitsUseCase,
	private val boosterDailyUseCase: BoosterDailyUseCase,
	private val boosterClickUseCase: BoosterClickUseCase,
	private val commentVoteUseCase: CommentVoteUseCase,
	private val commentReportUseCase: CommentReportUseCase,
	private val commentRemoveUseCase: CommentRemoveUseCase,
	private val commentEditUseCase: CommentEditUseCase,
	private val commentsUseCase: CommentsUseCase,
	private val quizLoadUseCase: QuizLoadUseCase,
	private val quizVoteUseCase: QuizVoteUseCase,
	private val repostUseCase: RepostUseCase,
	private val repostSubsitesUseCase: RepostSubsitesUseCase,
	private val faveUseCase: FaveUseCase,
	private val banInSubsiteUseCase: BanInSubsiteUseCase,
	private val subsiteUseCase: SubsiteUseCase,
	private val subsitesUseCase: SubsitesUseCase,
	private val subsiteSubscribeNewPostsUseCase: SubsiteSubscribeNewPostsUseCase,
	private val subsiteSubscribeUseCase: SubsiteSubscribeUseCase,
	private val keywordsMuteUseCase: KeywordsMuteUseCase,
	private val entryEtcControlsUseCase: EntryEtcControlsUseCase,
	private val subsiteMuteUseCase: SubsiteMuteUseCase,
	private val commentCreateUseCase: CommentCreateUseCase,
	private val analyticsManager: AnalyticsManager,
	private val layout: Layout,
	private val fileUploader: FileUploader,
	private val gson: Gson,
	private val api: API,
	private val configuration: OsnovaConfiguration,
	private val musicConnection: MusicConnection,
	private val auth: Auth,
	private val sharedPreferenceStorage: SharedPreferenceStorage
) : BaseViewModel() {

	// The constants' order is load-bearing because lookups index Action.values() directly. Each
	// value equals its ordinal (0 to 4), so reordering or inserting a constant changes which
	// action an incoming index selects. An index outside 0..4 throws.
	enum class Action(val value: Int) {
		NONE(0),
		SCROLL_TO_COMMENT(1),
		SCROLL_TO_COMMENTS(2),
		SCROLL_TO_NEW_COMMENT(3),
		SCROLL_TO_CREATED_COMMENT(4)
	}

	//entry data
	private var entry: EntryPOJO? = null
	private var countOfAllComments = 0

	//In-app notification props
	private val toastFlow = MutableSharedFlow<InAppToastView.Data>()
	private val entryLiveData = MutableLiveData<EntryPOJO?>()
	private val eventLiveData = MutableLiveData<LiveDataEvent<Any>>()
	private val entryEvent2 = MutableLiveData<LiveDataEvent<EntryPOJO?>>()
	// Like the other SharedFlows here, this is created with no replay and no buffer. A value
	// emitted while nothing collects is dropped. While collectors are present, emit suspends until
	// they take it.
	private val menuEvents = MutableSharedFlow<Menu>()
	private val commentEvents = MutableLiveData<LiveDataEvent<Pair<CommentPOJO, Int>>>()
	private val anchorLiveData = MutableLiveData<LiveDataEvent<Pair<Int?, String?>>>()
	private val loadingEvent = MutableLiveData<LiveDataEvent<Boolean>>()
	private val errorCodeEvent = MutableLiveData<LiveDataEvent<Int>>()
	private val actionEvents2 = MutableLiveData<LiveDataEvent<Any>>()
	private val commentIdEvent = MutableLiveData<LiveDataEvent<Int?>>()
	private val commentCountEvent = MutableLiveData<LiveDataEvent<Int>>()
	private val intEvents = MutableLiveData<LiveDataEvent<Int?>>()
	private val dialogEvent = MutableLiveData<LiveDataEvent<Any>>()
	private val commentIdFlow = MutableSharedFlow<Int?>()
	private val errorEvents = MutableLiveData<LiveDataEvent<String?>>()
	private val messageEvent = MutableLiveData<LiveDataEvent<String?>>()
	private val booleanEvents = MutableLiveData<LiveDataEvent<Boolean>>()
	private val deleteEvent = MutableLiveData<LiveDataEvent<Any>>()
	private val actionEvents = MutableLiveData<LiveDataEvent<Any>>()
	private val alertLiveData = MutableLiveData<LiveDataEvent<Any>>()
	// As a StateFlow it starts as an empty list and always holds the latest list. A new collector
	// gets that list at once, and setting a value equal to the current one notifies no one.
	private val fileItems = MutableStateFlow<List<FileListItem>>(listOf())
	private val loadingFlow = MutableSharedFlow<Boolean>()
	private val booleanFlowTwo = MutableSharedFlow<Boolean>()
	private val mediaFlow = MutableSharedFlow<CommentMedia>()
	// This stays null until additional data is set.
	private val additionalData = MutableStateFlow<CommentCreateView.AdditionalData?>(null)
	private val itemsFlow = MutableSharedFlow<List<OsnovaListItem>>()
	private val mentionFlow = MutableSharedFlow<SubsiteMentionModel>()
	private val mediaIdFlow = MutableSharedFlow<String?>()

	// A loaded draft that refers to a comment brings that comment up
	private val draftFlow = commentsUseCase.observeDraft(entryId)
		.onEach { draft ->
			draft?.replyToId?.let { scrollToComment(it) }
		}
	private val ignoreFlow = MutableSharedFlow<Pair<Int, Boolean>>()
	private val intFlowTwo = MutableSharedFlow<Int>()
	private var draftText: String? = ""

	//comments props
	private val commentIds = ArrayList<Int>()
	private val commentIds2 = ArrayList<Long>()
	private var action = Action.NONE
	// The stored preference is read as an index into CommentsSorting.values(), so the enum's
	// declaration order decides which sorting a saved value means. An index past the last constant
	// throws while the model is being constructed.
	private var commentsSorting = CommentsSorting.values()[sharedPreferenceStorage.appCommentsSorting2]
	private var firstLoad = true

	private val itemsManager = ItemsManager()
	private val pinnedComments = ArrayList<PinnedComment>()
	// onMentionClick is expression-bodied, so it returns the launched Job. The launch is needed
	// because emit is a suspend call and cannot run from this callback directly.
	private val mentionListener = object : MentionListItem.Listener {
		override fun onMentionClick(mention: SubsiteMentionModel) = viewModelScope.launch {
			mentionFlow.emit(mention)
		}
	}
	private var savedState = Bundle()
	private var jobs = ArrayList<Job>()
	private val fileListItemListener = object : FileListItem.Listener {
	}
	// This is a mutable copy, so the flag can change during the model's life while isEditable
	// keeps the value passed in.
	private var editable = isEditable
	private var commentPosition = authorId ?: 0

	// Kotlin runs property initializers and init blocks in declaration order. Every property above
	// is already set when load() runs here. A property declared below this block would still hold
	// its default value if load() read it.
	init {
		// The initial action arrives as an ordinal of Action
		action = Action.values()[subsiteId]
		if (entry == null) {
			load()
		}
		// The collection is tied to viewModelScope, so it stops when the ViewModel is cleared. It
		// runs on Dispatchers.IO, which means updateFiles is called off the main thread.
		viewModelScope.launch(Dispatchers.IO) {
			fileUploader.filesState.collect { files ->
				updateFiles(files)
			}
		}
	}

}
