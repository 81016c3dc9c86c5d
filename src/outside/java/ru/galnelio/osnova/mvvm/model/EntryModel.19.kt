package ru.galnelio.osnova.mvvm.model

import android.net.Uri
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.SparseBooleanArray
import androidx.collection.ArrayMap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.galnelio.osnova.adapter.OsnovaItemsManager
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.db.pojo.CommentPOJO
import ru.galnelio.osnova.db.pojo.EntryPOJO
import ru.galnelio.osnova.ktx.postEvent
import ru.galnelio.osnova.leonardo.LeonardoOsnova
import ru.galnelio.osnova.livedata.LiveDataEvent
import ru.galnelio.osnova.models.AdapterItems
import ru.galnelio.osnova.modules.music.MusicConnection
import ru.galnelio.osnova.mvvm.BaseViewModel
import ru.galnelio.osnova.sdk.model.Booster
import ru.galnelio.osnova.usecase.entry.EntryRemoveUseCase
import ru.galnelio.osnova.usecase.quiz.QuizLoadUseCase
import ru.galnelio.osnova.usecase.quiz.QuizVoteUseCase
import ru.galnelio.osnova.usecase.subsite.SubsiteMuteUseCase
import ru.galnelio.osnova.util.helper.AnalyticsManager
import ru.galnelio.osnova.view.listitem.CommentsMoreListItem
import ru.galnelio.osnova.view.listitem.CommentsStartListItem
import ru.galnelio.osnova.view.listitem.EntryTopListItem
import ru.galnelio.osnova.view.listitem.ErrorRetryListItem
import ru.galnelio.osnova.view.listitem.ViewsPromoListItem
import ru.galnelio.osnova.view.listitem.WebViewListItem
import ru.galnelio.osnova.view.widget.CustomWebView
import ru.galnelio.osnova.view.widget.OsnovaTextView
import ru.galnelio.osnova.view.widget.blocks.YaMusicBlockView
import ru.galnelio.osnova.view.widget.media.MediaLongClickListener
import ru.galnelio.osnova.view.widget.notification.InAppToastView
import timber.log.Timber

class EntryModel(
    private val webViewSettings: CustomWebView.Settings,
    private val entryUrl: String?,
    private val isPreview: Boolean,
    private val subsiteId: Int,
    private val entryRemoveUseCase: EntryRemoveUseCase,
    private val quizLoadUseCase: QuizLoadUseCase,
    private val quizVoteUseCase: QuizVoteUseCase,
    private val subsiteMuteUseCase: SubsiteMuteUseCase,
    private val analyticsManager: AnalyticsManager,
    val musicConnection: MusicConnection
) : BaseViewModel() {
    companion object

    var entry: EntryPOJO? = null
        private set
    private var loadJob: Job? = null

    val toastFlow = MutableSharedFlow<InAppToastView.Data>()
    val entryLiveData = MutableLiveData<EntryPOJO>()
    val screenEvent = MutableLiveData<LiveDataEvent<Any>>()
    private val messageEvent = MutableLiveData<LiveDataEvent<Pair<Int, String>>>()
    val scrollToPosition = MutableLiveData<LiveDataEvent<Int>>()
    val refreshFlow = MutableSharedFlow<Boolean>()
    val mediaIdFlow = MutableSharedFlow<String>()

    private var action = Action.NONE
    private val itemsManager = ItemsManager()
    private var jobs: List<Job> = emptyList()
    private var isLoaded = false
    private var scrollCommentId = 0

    fun pauseWebView() {
        // No-op while the web view item has no bound view holder.
        itemsManager.webViewItem.viewHolder()?.onPause()
    }

    enum class CommentMedia {
        IMAGE_CHOOSER,
        GIF_CHOOSER
    }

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
                commentMediaFlow().emit(type)
            }
        }
        // This local shadows the action field; the field is left unchanged here.
        val action = when(type) {
            CommentMedia.IMAGE_CHOOSER -> "newcomment_attachmedia_tap"
            CommentMedia.GIF_CHOOSER -> "newcomment_attachgif_tap"
        }
        // Logged for every tap, including when the limit toast was shown instead of the chooser.
        analyticsManager.logEvent(action)
    }

    fun scrollByAction(actionValue: Int) {
        // Scrolling to the comments block runs even while comments are loading, unlike the
        // single-comment actions below.
        if (actionValue == Action.SCROLL_TO_COMMENTS.value) {
            val position = itemsManager.positionOf(-4)
            // Position 0 is read as "not found", so the first list item is never a scroll target.
            if (position != 0) {
                scrollToPosition.postEvent(position)
            }
        } else {
            // A pending comment scroll is dropped, not deferred, while comments are loading; the
            // request and target id are cleared.
            if (itemsManager.commentsState == CommentsState.LOADING) {
                action = Action.NONE
                scrollCommentId = 0
                return
            }
            when (actionValue) {
                Action.SCROLL_TO_COMMENT.value,
                Action.SCROLL_TO_NEW_COMMENT.value,
                Action.SCROLL_TO_CREATED_COMMENT.value -> {
                    val position = itemsManager.positionOf(scrollCommentId)
                    if (position != 0) {
                        scrollToPosition.postEvent(position)
                    }
                }
                Action.NONE.value -> Unit
            }
        }
        // Both are reset after every call, so one request scrolls at most once.
        action = Action.NONE
        scrollCommentId = 0
    }

    // Toggles playback when this entry is already loaded in the player, otherwise starts it
    fun playEntryAudio() {
        // Does nothing until an entry is set.
        val entry = this.entry ?: return

        val mediaId = LeonardoOsnova.getMusicBlockEntryMediaId(entry.url())
        // Counts as this entry's track only when the player is playing, buffering or paused and
        // the now-playing media id equals this entry's; no playback state gives false.
        val isSongPlaying = musicConnection.playbackState().value?.run {
            (state == PlaybackStateCompat.STATE_PLAYING ||
                    state == PlaybackStateCompat.STATE_BUFFERING ||
                    state == PlaybackStateCompat.STATE_PAUSED) &&
                mediaId == musicConnection.nowPlaying().value?.getString(
                    MediaMetadataCompat.METADATA_KEY_MEDIA_ID
                )
        } ?: false
        if (isSongPlaying) {
            val pbState = musicConnection.playbackState().value
            pbState?.let {
                // Playing or buffering pauses. A paused track resumes only if the player
                // advertises ACTION_PLAY, or ACTION_PLAY_PAUSE while paused.
                if (it.state == PlaybackStateCompat.STATE_BUFFERING ||
                    it.state == PlaybackStateCompat.STATE_PLAYING
                ) {
                    musicConnection.transportControls().pause()
                } else if (
                    (it.actions and PlaybackStateCompat.ACTION_PLAY) != 0L ||
                    ((it.actions and PlaybackStateCompat.ACTION_PLAY_PAUSE) != 0L &&
                            it.state == PlaybackStateCompat.STATE_PAUSED)
                ) {
                    musicConnection.transportControls().play()
                }
            }
        } else {
            // The emits run in a coroutine, so queuing and playFromUri below do not wait for them.
            viewModelScope.launch {
                musicConnection.playingMediaId().emit(mediaId)
                musicConnection.playingEntryId().emit(entry.id())
            }
            // With no media id the method returns here, before queuing and playback; the emits
            // launched above still run.
            musicConnection.musicSource().addEntry(
                mediaId ?: return,
                entry.coverId(),
                entry.title(),
                entry.subsite()?.getName(),
                entry.url().toString()
            )
            musicConnection.transportControls().playFromUri(Uri.parse(entry.url().toString()), null)
        }
    }

    fun refreshCommentsList(scroll: Boolean, scrollPosition: Int = 0): Job {
        return viewModelScope.launch(Dispatchers.Main) {
            // On failure the error is only logged; the item list and adapter are left as they
            // were.
            runCatching {
                val comments = withContext(Dispatchers.IO) {
                    loadComments()
                }
                // Comments must be stored before items() is read, or the adapter would get the old
                // list.
                itemsManager.setComments(comments)
                adapterItems().postValue(AdapterItems(itemsManager.items(), true, scroll, scrollPosition))
            }.exceptionOrNull()?.let {
                Timber.e(it)
            }
        }
    }

    private enum class CommentsState {
        NORMAL,
        LOADING,
        ERROR,
        ERROR_NOT_AUTHORIZED,
        ERROR_HAVE_NOT_ACCESS,
        ERROR_TOO_MANY_REQUESTS
    }

    /**
     * These integer codes are what scrollByAction compares against, so changing one changes what
     * callers' values mean.
     */
    enum class Action(val value: Int) {
        NONE(0),
        SCROLL_TO_COMMENT(1),
        SCROLL_TO_COMMENTS(2),
        SCROLL_TO_NEW_COMMENT(3),
        SCROLL_TO_CREATED_COMMENT(4)
    }

    private inner class ItemsManager : OsnovaItemsManager() {
        private var booster: Booster? = null

        private val collapsedIds = SparseBooleanArray()
        private val idPositions = ArrayMap<Long, Int>()
        private val anchorIndexes = hashMapOf<String, Int>()

        private val entryItems = mutableListOf<OsnovaListItem>()
        private val commentItems = mutableListOf<OsnovaListItem>()
        private val extraItems = mutableListOf<OsnovaListItem>()
        private val commentPositions = ArrayMap<Int, Int>()

        val webViewItem = WebViewListItem(osnovaConfiguration(), webViewSettings, subsiteId)
        var commentsState = CommentsState.NORMAL
            private set
        private var commentsLoaded = true

        private var showComments = false
        private var commentsExpanded = false

        private val mediaLongListener: MediaLongClickListener = MediaLongListener(this@EntryModel)
        private val markdownLongClickListener = object : OsnovaTextView.MarkdownDelegateClickListener {
            override fun onLinkClick(text: String?, linkType: OsnovaTextView.LinkType) {
                text ?: return
                // Anchor links fall back to opening as a link while no anchors are indexed; an
                // unknown anchor maps to 0 and does nothing.
                if (linkType == OsnovaTextView.LinkType.Anchor && anchorIndexes.isNotEmpty()) {
                    val position = anchorIndexes[text] ?: 0
                    if (position != 0) {
                        scrollToPosition.postEvent(position)
                    }
                } else {
                    openLinkEvent().postEvent(text to linkType)
                }
            }
        }
        private val quizListener = QuizListener(this@EntryModel)
        private val embedListener = EmbedListener(this@EntryModel)
        private val yamusicListener: YaMusicBlockView.Listener = YaMusicListener(this@EntryModel)
        private val commentsListener = CommentsListener(this@EntryModel, this)
        private val commentsMoreListener = object : CommentsMoreListItem.Listener {
            override fun onMoreClick(count: Int) {
                // Expansion must happen before the refresh so the rebuilt list includes the extra
                // comments; no scroll follows.
                expandComments(count, false)
                refreshCommentsList(false)
                commentsExpandedEvent().postEvent(true)
                analyticsManager.logEvent("comments_showall_tap")
            }
        }
        private val authorAboutListener = AuthorAboutListener(this@EntryModel)
        private val entryTopListener: EntryTopListItem.Listener = EntryTopListener(this@EntryModel)
        private val entryThanksListener = EntryThanksListener(this@EntryModel)
        private val entryBottomListener = EntryBottomListener(this@EntryModel)
        private val commentsStartListener: CommentsStartListItem.Listener = CommentsStartListener(this@EntryModel)
        private val entryBannerListener: ViewsPromoListItem.Listener = EntryBannerListener(this@EntryModel)
        private val retryListener: ErrorRetryListItem.Listener = RetryListener(this@EntryModel)

        private val webViewListener = WebViewListener(this@EntryModel)
        private val linkWidgetListener = LinkWidgetListener(this@EntryModel)

        init {
            webViewItem.setListener(webViewListener)
        }

        private fun buildTrees(comments: List<CommentPOJO>): MutableList<CommentTree> {
            val branches = mutableListOf<CommentTree>()

            var index = 0
            comments.forEach { comment ->
                val currentIndex = index++
                val root = comment.level() ?: return@forEach
                // Only level-0 comments start a tree; deeper comments can only enter as branches
                // of the root passed to buildBranches.
                if (root != 0) return@forEach
                val trunk = CommentTree(comment)

                // The root's own position is passed so the search for its replies starts from it
                // in the same flat list.
                buildBranches(trunk, currentIndex, comments).forEach {
                    trunk.branches += it
                }

                branches += trunk
            }

            return branches
        }
    }
}
