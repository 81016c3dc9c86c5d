package ru.galnelio.osnova.mvvm.model

import android.util.SparseBooleanArray
import android.view.View
import android.webkit.WebView
import androidx.collection.ArrayMap
import androidx.lifecycle.MutableLiveData
import com.cmtt.app_debug.DebugFeatures
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import ru.galnelio.osnova.adapter.OsnovaItemsManager
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.db.pojo.EntryPOJO
import ru.galnelio.osnova.livedata.LiveDataEvent
import ru.galnelio.osnova.mvvm.BaseViewModel
import ru.galnelio.osnova.sdk.model.Booster
import ru.galnelio.osnova.storage.EntriesRepo
import ru.galnelio.osnova.usecase.booster.BoosterClickUseCase
import ru.galnelio.osnova.usecase.booster.BoosterHitsUseCase
import ru.galnelio.osnova.usecase.entry.EntryUnpublishUseCase
import ru.galnelio.osnova.usecase.entry.EntryUseCase
import ru.galnelio.osnova.usecase.entry.EntryVoteUseCase
import ru.galnelio.osnova.usecase.quiz.QuizLoadUseCase
import ru.galnelio.osnova.usecase.quiz.QuizVoteUseCase
import ru.galnelio.osnova.util.NetworkManager
import ru.galnelio.osnova.view.listitem.AuthorAboutListItem
import ru.galnelio.osnova.view.listitem.CommentBottomViewTriggerListItem
import ru.galnelio.osnova.view.listitem.CommentListItem
import ru.galnelio.osnova.view.listitem.CommentsAddListItem
import ru.galnelio.osnova.view.listitem.CommentsStartListItem
import ru.galnelio.osnova.view.listitem.EntryBottomListItem
import ru.galnelio.osnova.view.listitem.EntryTopListItem
import ru.galnelio.osnova.view.listitem.EntryViewsListItem
import ru.galnelio.osnova.view.listitem.ErrorRetryListItem
import ru.galnelio.osnova.view.listitem.MessageListItem
import ru.galnelio.osnova.view.listitem.MockListItem
import ru.galnelio.osnova.view.listitem.SpaceListItem
import ru.galnelio.osnova.view.listitem.ViewsPromoListItem
import ru.galnelio.osnova.view.listitem.WebViewListItem
import ru.galnelio.osnova.view.widget.CustomWebView
import ru.galnelio.osnova.view.widget.EntryBottomView
import ru.galnelio.osnova.view.widget.blocks.AuthorBlockView
import ru.galnelio.osnova.view.widget.blocks.YaMusicBlockView
import ru.galnelio.osnova.view.widget.comments.CommentCreateView
import ru.galnelio.osnova.view.widget.media.MediaLongClickListener
import ru.elbevik.app.torravo.R

class EntryModel(
    private val webViewSettings: CustomWebView.Settings,
    private val entryId: Int,
    private val entryUrl: String,
    private val allowComments: Boolean,
    private val subsiteId: Int,
    private val authorId: Int?,
    private val tags: List<String>,
    private val networkManager: NetworkManager,
    private val entriesRepo: EntriesRepo,
    private val entryUseCase: EntryUseCase,
    private val entryUseCase2: ru.galnelio.osnova.entry.EntryUseCase,
    private val entryVoteUseCase: EntryVoteUseCase,
    private val entryUnpublishUseCase: EntryUnpublishUseCase,
    private val boosterHitsUseCase: BoosterHitsUseCase,
    private val boosterClickUseCase: BoosterClickUseCase,
    private val quizLoadUseCase: QuizLoadUseCase,
    private val quizVoteUseCase: QuizVoteUseCase
) : BaseViewModel() {

    companion object

    private var commentEdit: CommentCreateView.Edit? = null

    private var loadJob: Job? = null

    private val errorCodeEvent = MutableLiveData<LiveDataEvent<Int>>()
    private val actionEvents2 = MutableLiveData<LiveDataEvent<Any>>()
    private val loadingFlow = MutableSharedFlow<Boolean>()

    /**
     * Reading before assignment throws, so it must be set before any use.
     */
    private lateinit var jobs: List<Job>

    /**
     * Drives which comments content buildItems renders below the comments header.
     */
    enum class CommentsState {
        NORMAL, LOADING, ERROR, ERROR_NOT_AUTHORIZED, ERROR_HAVE_NOT_ACCESS, ERROR_TOO_MANY_REQUESTS
    }

    // Builds the adapter list of the entry screen: entry blocks, bottom bars, author, booster and comments.
    inner class ItemsManager : OsnovaItemsManager() {

        private val collapsedIds = SparseBooleanArray()
        private val idPositions = ArrayMap<Long, Int>()

        private var booster: Booster? = null
        private val entryItems = ArrayList<OsnovaListItem>()
        private val commentItems = ArrayList<OsnovaListItem>()
        private val commentPositions = ArrayMap<Int, Int>()
        private val webViewItem = WebViewListItem(configuration, webViewSettings, entryId)
        /**
         * Once set, the next build uses the loaded-comments placeholder branch, unless
         * showComments is also set.
         */
        private var commentsLoaded = false
        private var commentsState = CommentsState.NORMAL
        /**
         * True initially, so the first build shows only the entry placeholder.
         */
        private var showComments = true
        private var authorAboutShown = false

        private val mediaLongListener: MediaLongClickListener = object : MediaLongClickListener {
            override fun onLongClickMedia(view: View, data: MediaLongClickListener.Data) {
                val items = listOf(
                    DialogItem(R.string.common_save) {
                        // apply mutates the passed data, setting its type to TYPE_PAGE before
                        // saving.
                        saveImage(view.context, data.apply { type = TYPE_PAGE })
                    }
                )

                router.navigateTo(RxDialogScreen(items, view.context))
            }
        }

        private val embedListener = object : EmbedFrameItem.EmbedListener {
            override fun onEmbedHeightChange(heightPx: Int) {
                // Embed height changes are ignored until the entry is loaded.
                if (entry != null) {
                    refreshItemByType<EmbedFrameItem> {
                        it.setData(heightPx)
                    }
                }
            }
        }

        private val yamusicListener: YaMusicBlockView.Listener = object : YaMusicBlockView.Listener {
            override fun onYaMusicPlay(albumId: String, trackId: String): Boolean {
                loadYaMusic(albumId, trackId)

                // Returning true marks the play action as handled here.
                return true
            }

            override fun onYaMusicOpen(trackId: String, trackTitle: String?): Boolean {
                openYaMusic(trackId, trackTitle)

                return true
            }
        }

        private val authorAboutListener = object : AuthorBlockView.Listener2 {
            override fun onAuthorActionSubscribe(subsiteId: Int): Boolean {
                subscribeToAuthor(subsiteId)
                return true
            }

            override fun onAuthorAvailability(): Boolean {
                // Uses the constructor authorId, which must be non-null when this callback fires,
                // or the call throws.
                router.navigateTo(ProfileScreen(authorId!!))
                return true
            }

            override fun onAuthorInfo(): Boolean {
                router.navigateTo(ProfileScreen(authorId!!))
                return true
            }

            override fun onAuthorClick(position: Int): Boolean {
                // This local authorId comes from the loaded entry, not the constructor. Without
                // it, the entry's web page opens, which requires the entry to be loaded.
                val authorId: Int? = entry?.author?.id

                if (authorId != null)
                    router.navigateTo(ProfileScreen(authorId))
                else
                    router.navigateTo(SimpleWebBrowserScreen(entry!!.url.pagedSecondary()))

                return true
            }

            override fun onTagClick(tag: String): Boolean {
                return true
            }
        }

        private val entryTopListener: EntryTopListItem.Listener = object : EntryTopListItem.Listener {
            override fun onActionClick(item: EntryTopListItem): Boolean {
                openCompilation()
                return true
            }

            override fun onSubsiteNameClick(item: EntryTopListItem): Boolean {
                entry?.also { router.navigateTo(SubsiteScreen(it.subsiteId)) }
                return true
            }

            override fun onDateClick(item: EntryTopListItem): Boolean {
                return true
            }

            override fun onCompilationClick(item: EntryTopListItem): Boolean {
                openCompilation()
                return true
            }

            override fun onUnpublishedClick(item: EntryTopListItem): Boolean {
                router.navigateTo(UnpublishedEntryScreen())
                return true
            }

            override fun onMenuClicked(type: EntryTopListItem.DropdownType, position: Int) {
                when (type) {
                    // Falls back to an empty EntryPOJO, so the menu can open before the entry has
                    // loaded.
                    EntryTopListItem.DropdownType.ENTRY -> router.navigateTo(
                        DropdownScreen(R.id.entry_dots, position) { b, t -> onDropdownClick(b, t as Int) },
                        EntryDropdownView.DropdownType.ENTRY, entry ?: EntryPOJO()
                    )
                    // The subsite menu dereferences entry, so it must be loaded. The menu opens
                    // only when the entry has a subsite id.
                    EntryTopListItem.DropdownType.SUBSITE -> if (entry!!.subsiteId != null) {
                        router.navigateTo(
                            DropdownScreen(R.id.entry_dots, position) { b, t -> onDropdownClick(b, t as Int) },
                            EntryDropdownView.DropdownType.SUBSITE, entry ?: EntryPOJO()
                        )
                    }
                    // The author menu depends on the constructor authorId, not on the entry's
                    // author.
                    EntryTopListItem.DropdownType.AUTHOR -> if (authorId != null) {
                        router.navigateTo(
                            DropdownScreen(R.id.entry_dots, position) { b, t -> onDropdownClick(b, t as Int) },
                            EntryDropdownView.DropdownType.AUTHOR, entry ?: EntryPOJO()
                        )
                    }
                }
            }
        }

        private val entryBottomListener = object : EntryBottomListItem.Listener {
            override fun onPanelUpdate(item: EntryBottomListItem, panelData: PanelBottomLayout.Data) {
                val updatesMap: Map<Class<*>, List<OsnovaListItem>> =
                    mapOf(EntryBottomListItem::class.java to listOf(item))

                updateItems(updatesMap)
            }

            override fun onVote(vote: PostLayout.Vote, view: PostLayout?, item: EntryBottomListItem) {
                val vote1 = Vote()
                vote1.setVote(vote)

                entryVoteUseCase.vote(entry!!, vote1)
            }

            override fun onCommentsClick(item: EntryBottomListItem, gotoBottom: Boolean) {
                if (gotoBottom) {
                    scrollTo(type = EntryBottomListItem::class.java, subtype = "bottom")
                }
                else {
                    // With no recorded position for this id, scrolling falls back to the top of
                    // the list.
                    val position = idPositions[MockListItem.ID] ?: 0
                    scrollTo(position, currentOffset)
                }

            }

            override fun onShareClick(item: EntryBottomListItem, permalink: Boolean) {
                entry?.also { entry ->
                    val text = if (permalink) entry.url else entry.shareUrl
                    shareHelper.share(text, FORMAT_PLAIN)
                }
            }

            override fun onPanelClick(
                view1: PostLayout?,
                view2: WebView?,
                item: EntryBottomListItem?,
                button: View,
                data: EntryFavoriteHelper.Data
            ) {
                when (button.id) {
                    R.id.panel_button_favorite -> entry?.also { entry ->
                        entryFavoriteHelper.onEntryFavoriteClick(
                            entry = entry,
                            view1 = view1,
                            view2 = view2,
                            event = data
                        )
                    }
                    R.id.panel_button_comments -> {
                        scrollTo(type = EntryBottomListItem::class.java, subtype = "top")
                    }
                    R.id.panel_button_share -> {
                    }
                    R.id.panel_button_repost -> entry?.also { entry ->
                        when(entry.isRepostedByMe) {
                            true -> {
                                router.navigateTo(ToastScreen("ToDo"))
                            }
                            false -> {
                                router.navigateTo(EntryRepostScreen(entry))
                            }
                        }
                        // The panel appearance is refreshed after either branch, once navigation
                        // has been requested.
                        updatePanelAppearance(entry = entry)
                    }
                    R.id.panel_likes_counter, R.id.panel_likes_icon -> entryFavoriteHelper.onLikesClick(
                        view1 = view1,
                        view2 = view2,
                        data = data
                    )
                    R.id.panel_button_views -> {
                        router.navigateTo(ToastScreen(resourceProvider.getString(R.string.views_synchronized_with_mobile_app)));
                    }
                    else -> {
                        // Every panel button id must be handled above; any other id crashes the
                        // click.
                        throw RuntimeException("Unknown id ${button.id}")
                    }
                }
            }

            override fun onPanelCreated(item: EntryBottomListItem, layout: PanelBottomLayout) {
                layout.also {
                    // Favorite clicks from the panel go to entryFavoriteHelper rather than to this
                    // listener.
                    it.setListener(entryFavoriteHelper)
                    it.withTriggerListener = false
                }
                // Re-attaches this listener to the item each time its panel is created.
                item.listener = this
            }

            override fun onDeleteList(item: EntryBottomListItem, listRemove: List<OsnovaListItem>) {

            }

            override fun onViewsClick(item: EntryBottomListItem, view: View) {
                router.navigateTo(ToastScreen(resourceProvider.getString(R.string.views_synchronized_with_mobile_app)))
            }

            override fun onPlusIconClick(item: EntryBottomListItem, likes: List<OsnovaListItem>?, view: View) {
                // Passed likes are used as-is. Otherwise the list is built from the entry, and
                // nothing opens while the entry is null.
                router.navigateTo(LikesScreen(likes ?: buildPlusesList(entry ?: return)))
            }
        }

        private val commentsStartListener: CommentsStartListItem.Listener = object : CommentsStartListItem.Listener {
            override fun onSortingClick(sorting: Int) {
                changeCommentsSorting(sorting)
            }

            override fun onFollowClick(isFollowed: Boolean) {
                subscribeToThreads(isFollowed)
            }
        }

        private val entryBannerListener: ViewsPromoListItem.Listener = object : ViewsPromoListItem.Listener {
            override fun onBannerClick(data: ViewsPromoListItem.Data) {
                onBoosterClick(data)
            }
        }

        private val retryListener: ErrorRetryListItem.Listener = object : ErrorRetryListItem.Listener {
            override fun onRetryClick() {
                loadComments()
            }
        }

        /**
         * Rebuilds the whole adapter list on every call, so idPositions is reset first and
         * refilled at the end. The three branches are exclusive: while showComments is set, only
         * an entry placeholder is shown. If comments are already loaded, a comments header with
         * five comment placeholders is shown. Otherwise the full entry, author, promo and comments
         * sections are built.
         */
        override fun buildItems(): List<OsnovaListItem> {
            idPositions.clear()
            return mutableListOf<OsnovaListItem>().also { list ->
                if (showComments) {
                    list += MockListItem(MockListItem.MockType.Entry)
                } else if (commentsLoaded) {
                    list += CommentsStartListItem(
                        CommentsStartListItem.Data(
                            count = 0,
                            isFollowed = false,
                            sorting = commentsSorting.ordinal,
                            isComplete = true
                        ), listener = commentsStartListener
                    )

                    repeat(5) { list += MockListItem(MockListItem.MockType.Comment) }
                } else {
                    var view: EntryBottomListItem? = null
                    var localList: EntryViewsListItem? = null
                    // The anchored bar is only built for long entries. With more than four entry
                    // items, inserting at index 3 is always in range. Shorter entries get a views
                    // counter appended at the end instead.
                    if (entry?.hasManyBlocks() == true && entryItems.size > 4) {
                        view = EntryBottomListItem(
                            EntryBottomView.Data(
                                entryId = entryId,
                                entryType = entry?.type,
                                isEnabledComments = if (DebugFeatures.disableComments.isEnabled()) false else entry?.isCommentsEnabled,
                                editorCurrent = false,
                                entryCommentsCount = entry?.counters?.comments,
                                selectedCommentId = selectedCommentId,
                                reposts = entry?.counters?.reposts,
                                metaAuthorId = entry?.repostAuthor?.id,
                                isFavorited = entry?.isFavorited,
                                favorites = entry?.counters?.favorites,
                                isEnabledLikes = entry?.isLikesEnabled,
                                isLiked = entry?.likes?.isLiked,
                                isLikesHidden = entry?.likes?.isHidden,
                                likesSum = entry?.likes?.summ,
                                likesCount = entry?.likes?.count,
                                isFloating = true,
                                shouldFloatingHideByCache = false,
                                isAnchored = true,
                                isRepostedByMe = entry?.isRepostedByMe,
                                hitsCount = entry?.hitsCount,
                                srcMagic = "entryBottomView-top"
                            ), addTopStub = false
                        ).apply {
                            listener = entryBottomListener
                        }
                    } else {
                        localList = EntryViewsListItem(entry?.hitsCount ?: 0)
                    }

                    // Works on a copy so the inserted bottom bar and views item never end up in
                    // entryItems across repeated builds.
                    val entryList = entryItems.toMutableList()
                    if (view != null) {
                        // Places the anchored bar after the first three entry items, for example
                        // between the third and fourth of six blocks.
                        entryList.add(3, view)
                    }
                    if (localList != null) {
                        entryList.add(localList)
                    }

                    // When canLoadMore is false, only the web view item is added, so the anchored
                    // bar and views counter built above are dropped.
                    list += if (!canLoadMore) listOf(webViewItem) else entryList

                    list += CommentBottomViewTriggerListItem()

                    // Entries of type 3, or with no type yet, get no bottom bar.
                    if (entry?.type != null && entry?.type != 3) {
                        list += EntryBottomListItem(
                            EntryBottomView.Data(
                                entryId = entryId,
                                entryType = entry?.type,
                                isEnabledComments = if (DebugFeatures.disableComments.isEnabled()) false else entry?.isCommentsEnabled,
                                editorCurrent = false,
                                entryCommentsCount = entry?.counters?.comments,
                                selectedCommentId = selectedCommentId,
                                reposts = entry?.counters?.reposts,
                                metaAuthorId = entry?.repostAuthor?.id,
                                isFavorited = entry?.isFavorited,
                                favorites = entry?.counters?.favorites,
                                isEnabledLikes = entry?.isLikesEnabled,
                                isLiked = entry?.likes?.isLiked,
                                isLikesHidden = entry?.likes?.isHidden,
                                likesSum = entry?.likes?.summ,
                                likesCount = entry?.likes?.count,
                                isFloating = true,
                                shouldFloatingHideByCache = true,
                                isAnchored = false,
                                isRepostedByMe = entry?.isRepostedByMe,
                                hitsCount = entry?.hitsCount,
                                srcMagic = "entryBottomView-bottom"
                            ), addTopStub = true
                        ).apply {
                            listener = entryBottomListener
                        }
                    }

                    entry?.also { entry ->
                        with(entry.author) {
                            // The author block needs a non-null author, and either type 1, or
                            // canLoadMore with a type that is neither null nor 3.
                            if (this != null && ((entry.type == 1) || (canLoadMore && entry.type != null && entry.type != 3))) {
                                list += AuthorAboutListItem(
                                    AuthorBlockView.Data(
                                        id = entry.id,
                                        subsiteId = this.id,
                                        subsiteName = "",
                                        subsiteImage = this.avatarUrl,
                                        authorName = this.name,
                                        isAuthorPlus = this.isPlus ?: false,
                                        karma = this.karma,
                                        subsiteType = this.subsiteSubType,
                                        isAvailableForMessages = this.isAvailableForMessenger,
                                        isSubscribed = this.isSubscribed ?: false,
                                        isSubscribedToPublications = this.isSubscribedToNewPosts ?: false,
                                        description = this.description
                                    )
                                ).apply {
                                    listener2 = authorAboutListener
                                    isCommentsAllowed = this@EntryModel.allowComments
                                }
                            }
                        }

                        // The author's subsite is loaded once when its details are incomplete.
                        if (entry.authorId != 0 && !authorAboutShown) {
                            val author = entry.author
                            if (author?.isPlus == null || author?.isSubscribed == null ||
                                author?.isSubscribedToNewPosts == null || author?.karma == 0L
                            ) {
                                authorAboutShown = true
                                loadSubsiteOf(entry.authorId)
                            }
                        }
                    }

                    // The promo banner appears only when a booster is set, preceded by a spacer.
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

                    // The comments section is omitted when the entry disables comments or the
                    // debug flag is on.
                    if (entry?.isCommentsEnabled == true && !DebugFeatures.disableComments.isEnabled()) {
                        list += SpaceListItem(
                            SpaceListItem.Data(
                                colorRes = R.color.osnova_theme_skins_Background,
                                heightRes = R.dimen.vertical_space
                            )
                        )

                        list += CommentsStartListItem(
                            CommentsStartListItem.Data(
                                count = entry?.counters?.comments ?: 0,
                                isFollowed = entry?.isSubscribedToThreads ?: false,
                                sorting = commentsSorting.ordinal,
                                isComplete = commentsState == CommentsState.LOADING
                            ), listener = commentsStartListener
                        )

                        // Each error state replaces the comment list: a generic error gets a retry
                        // button, and access and rate-limit errors get a message.
                        when (commentsState) {
                            CommentsState.ERROR -> {
                                list += ErrorRetryListItem().apply {
                                    listener = retryListener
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
                                // Five placeholders are shown only while loading with nothing yet.
                                // Comments already present stay visible during a reload, and an
                                // empty, non-loading state shows the add-comment prompt instead.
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

                // Only comments, the comments header and bottom bars are indexed by id. Lookups
                // for any other item id find no position.
                listOf(CommentListItem::class.java, CommentsStartListItem::class.java, EntryBottomListItem::class.java).also { types ->
                    list.forEachIndexed { position, item -> if (types.contains(item::class.java)) idPositions[item.id] = position }
                }

                // Refresh runs before the list is returned, from position 0, because any item may
                // have moved.
                refreshFrom(0)
            }
        }
    }
}
