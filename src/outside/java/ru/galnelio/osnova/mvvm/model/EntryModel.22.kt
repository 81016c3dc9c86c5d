package ru.galnelio.osnova.mvvm.model

import android.util.SparseBooleanArray
import androidx.collection.ArrayMap
import java.util.ArrayList
import java.util.HashMap
import kotlinx.coroutines.Job
import ru.galnelio.osnova.adapter.OsnovaItemsManager
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.db.entities.DBSubsite
import ru.galnelio.osnova.db.pojo.CommentPOJO
import ru.galnelio.osnova.mvvm.BaseViewModel
import ru.galnelio.osnova.sdk.model.Booster
import ru.galnelio.osnova.storage.CommentsRepo
import ru.galnelio.osnova.storage.EntriesRepo
import ru.galnelio.osnova.usecase.booster.BoosterClickUseCase
import ru.galnelio.osnova.usecase.booster.BoosterDailyUseCase
import ru.galnelio.osnova.usecase.entry.EntryHitsUseCase
import ru.galnelio.osnova.usecase.entry.EntryRemoveUseCase
import ru.galnelio.osnova.usecase.entry.EntryUnpublishUseCase
import ru.galnelio.osnova.usecase.entry.EntryUseCase
import ru.galnelio.osnova.usecase.quiz.QuizVoteUseCase
import ru.galnelio.osnova.usecase.subsite.SubsiteSubscribeUseCase
import ru.galnelio.osnova.util.Layout
import ru.galnelio.osnova.util.NetworkManager
import ru.galnelio.osnova.view.listitem.CommentsStartListItem
import ru.galnelio.osnova.view.listitem.EntryAudioListItem
import ru.galnelio.osnova.view.listitem.EntryBlockListItem
import ru.galnelio.osnova.view.listitem.EntryCompleteListItem
import ru.galnelio.osnova.view.listitem.EntryFilledListItem
import ru.galnelio.osnova.view.listitem.EntryMediaListItem
import ru.galnelio.osnova.view.listitem.EntryQuizListItem
import ru.galnelio.osnova.view.listitem.EntryThanksListItem
import ru.galnelio.osnova.view.listitem.EntryTopListItem
import ru.galnelio.osnova.view.listitem.ErrorRetryListItem
import ru.galnelio.osnova.view.listitem.SpaceListItem
import ru.galnelio.osnova.view.listitem.WebViewListItem
import ru.galnelio.osnova.view.widget.CustomWebView
import ru.galnelio.osnova.view.widget.blocks.YaMusicBlockView
import ru.galnelio.osnova.view.widget.media.MediaLongClickListener
import ru.elbevik.app.torravo.R

class EntryModel(
    private val webViewSettings: CustomWebView.Settings,
    private val entryId: Int,
    private val entryUrl: String,
    private val openComments: Boolean,
    private val isPreview: Boolean,
    private val commentId: Int,
    private val highlightCommentId: Int?,
    private val isDraft: Boolean,
    private val highlights: List<String>,
    private val networkManager: NetworkManager,
    private val entriesRepo: EntriesRepo,
    private val commentsRepo: CommentsRepo,
    private val entryUseCase: EntryUseCase,
    private val entryLoadUseCase: ru.galnelio.osnova.entry.EntryUseCase,
    private val entryUnpublishUseCase: EntryUnpublishUseCase,
    private val entryRemoveUseCase: EntryRemoveUseCase,
    private val entryHitsUseCase: EntryHitsUseCase,
    private val boosterDailyUseCase: BoosterDailyUseCase,
    private val boosterClickUseCase: BoosterClickUseCase,
    private val quizVoteUseCase: QuizVoteUseCase,
    private val subsiteSubscribeUseCase: SubsiteSubscribeUseCase,
    private val layout: Layout
) : BaseViewModel() {

    private var loadJob: Job? = null

    /**
     * pinnedBottom marks comments pinned at the bottom; getPinnedComment looks up only those.
     */
    private data class PinnedComment(val commentId: Int, val pinnedBottom: Boolean)

    private enum class CommentsState {
        NORMAL,
        LOADING,
        ERROR,
        ERROR_NOT_AUTHORIZED,
        ERROR_HAVE_NOT_ACCESS,
        ERROR_TOO_MANY_REQUESTS
    }

    /**
     * Inner class, so it reads the model's entry, gson and pinnedComments directly. Entry, comment
     * and extra items are kept in separate lists.
     */
    private inner class ItemsManager : OsnovaItemsManager() {
        val expandedStates: SparseBooleanArray = SparseBooleanArray()
        /**
         * Created once per manager for this entryId and reused across rebuilds.
         */
        val webViewItem = WebViewListItem(configuration, webViewSettings, entryId)
        var commentsState = CommentsState.NORMAL

        private var commentsLoaded = false
        private var showComments = true
        private var authorAboutShown = false
        private var booster: Booster? = null

        private val commentsMap = ArrayMap<Long, Int>()
        private val blockIndexAnchor = HashMap<String, Int>()
        private val entryItems = ArrayList<OsnovaListItem>()
        private val commentItems = ArrayList<OsnovaListItem>()
        private val extraItems = ArrayList<OsnovaListItem>()
        private val commentAnchors = ArrayMap<Int, Int>()

        private val mediaLongClickListener = MediaLongClickListener { url ->
            mediaLongClick(url)
        }

        private val quizClickListener = QuizListener(this@EntryModel)
        private val embedClickListener = EmbedListener(this@EntryModel)

        private val yamusicListener = YaMusicBlockView.Listener { action, url ->
            when (action) {
                YaMusicBlockView.LISTENER_ACTION_CLICKED -> { }
                YaMusicBlockView.LISTENER_ACTION_OPEN -> {  }
                YaMusicBlockView.LISTENER_ACTION_LONG_CLICKED -> { }
            }
        }
        /**
         * Unlike the other listeners, this one is also given the manager, so it can act on comment
         * items.
         */
        private val commentsListener = CommentsListener(this@EntryModel, this)
        private val authorAboutListener = AuthorAboutListener(this@EntryModel)
        private val entryTopListener = EntryTopListener(this@EntryModel)
        private val entryThanksListener = EntryThanksListener(this@EntryModel)
        private val entryBottomListener = EntryBottomListener(this@EntryModel)
        private val commentsStartListener = CommentsStartListener(this@EntryModel)
        private val onRetryListener = RetryListener(this@EntryModel)
        private val webViewCallback = WebViewListener(this@EntryModel)
        private val linkWidgetListener = LinkWidgetListener(this@EntryModel)

        /**
         * Only bottom-pinned entries match; a comment pinned without pinnedBottom returns null
         * here.
         */
        fun getPinnedComment(commentId: Int): PinnedComment? =
            pinnedComments.find { it.commentId == commentId && it.pinnedBottom }

        /**
         * Counts are keyed by Long, so the Int id is widened for the lookup; unknown ids give 0.
         */
        fun getCommentCount(id: Int) = commentsMap[id.toLong()] ?: 0

        fun setExpandedState(position: Int, isExpanded: Boolean) {
            expandedStates.put(position, isExpanded)
        }

        fun setLoadingMore(isLoading: Boolean) {
            commentsLoaded = isLoading
        }

        fun setShowComments(isShown: Boolean) {
            showComments = isShown
        }

        /**
         * commentItems and pinnedComments are cleared on every call, but extraItems only when the
         * new list is non-empty. An empty result therefore keeps whatever extra items were shown
         * before.
         */
        fun setComments(items: List<CommentPOJO>) {
            commentItems.clear()
            pinnedComments.clear()
            if (items.isNotEmpty()) {
                extraItems.clear()
                // Comments are first grouped into trees, then flattened back into list items in
                // tree order.
                commentItems += toListItems(buildCommentTrees(items))
            }
        }

        fun rebuildItems() {
            // With no entry loaded, nothing is cleared, so the previously built items stay as they
            // were.
            val entry = entry ?: return
            // Anchor positions index into entryItems, so both are rebuilt together; otherwise
            // positions from an older build would survive.
            blockIndexAnchor.clear()
            entryItems.clear()
            // A space item always opens the list, ahead of the top item.
            entryItems += SpaceListItem(
                SpaceListItem.Data(
                    14,
                    R.color.osnova_theme_skins_ItemsBackground
                )
            )
            entryItems += EntryTopListItem(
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
                    // entryItems.size is read before this block's item is appended, so it is the
                    // index that item will take. The space item and the top item always come
                    // first, so the first block maps to index 2. A block that adds no item maps to
                    // whatever is appended next.
                    blockIndexAnchor[it.anchor] = entryItems.size
                }
                // Block types not listed here add no item at all.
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
                            // The qualifier picks the model's gson; a bare gson here would resolve
                            // to the item's own property and assign it to itself.
                            gson = this@EntryModel.gson
                            markdownDelegateClickListener = markdownLongClickListener
                        }.let { item -> entryItems.add(item) }
                    }
                    "media" -> {
                        EntryMediaListItem(it).apply {
                            markdownDelegateClickListener = markdownLongClickListener
                            longClickListener = mediaLongClickListener
                        }.let { item -> entryItems.add(item) }
                    }
                    "audio" -> {
                        EntryAudioListItem(
                            it.entryId,
                            it.audio?.hash,
                            entry.subsiteId,
                            entry.author?.name,
                            it.audio,
                            it.isHidden
                        ).apply {
                            longClickListener = mediaLongClickListener
                        }.let { item -> entryItems.add(item) }
                    }
                    "video",
                    "tweet",
                    "instagram",
                    "telegram" -> {
                        EntryBlockListItem(it).apply {
                            gson = this@EntryModel.gson
                            markdownDelegateClickListener = markdownLongClickListener
                            // Inside apply the bare name would resolve to the item's own property
                            // of the same name, so the qualifier is needed to pass the manager's
                            // listener.
                            mediaLongClickListener = this@ItemsManager.mediaLongClickListener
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
                        // A quiz block is shown only when the entry allows native quizzes and the
                        // block carries quiz data; otherwise it adds nothing.
                        if (entry.isInAppIsQuizNative) {
                            it.quiz?.also { quiz ->
                                EntryQuizListItem(entry.id, quiz, it.isHidden).apply {
                                    listener = quizClickListener
                                }.let { item -> entryItems.add(item) }
                            }
                        }
                    }
                    "osnovaEmbed" -> {
                        // This is the only block type that is handed the whole entry.
                        EntryBlockListItem(it).apply {
                            quizListener = quizClickListener
                            embedListener = embedClickListener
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

            // Trailing items are appended after all blocks in a fixed order: filled, thanks, then
            // still-updating.
            if (entry.isFilledEditors) {
                entryItems.add(EntryFilledListItem())
            }

            if (entry.isShowThanks && entry.coAuthor?.id != 0) {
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
}
