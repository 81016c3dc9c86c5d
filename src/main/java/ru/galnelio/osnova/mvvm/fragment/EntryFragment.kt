package ru.galnelio.osnova.mvvm.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.EditText
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import pl.aprilapps.easyphotopicker.DefaultCallback
import pl.aprilapps.easyphotopicker.EasyImage
import ru.elbevik.app.torravo.R
import ru.galnelio.osnova.OsnovaConfiguration
import ru.galnelio.osnova.db.pojo.EntryPOJO
import ru.galnelio.osnova.adapter.OsnovaListAdapter
import ru.galnelio.osnova.ktx.LinkAction
import ru.galnelio.osnova.ktx.collectWithLifecycle
import ru.galnelio.osnova.ktx.createFileFromUri
import ru.galnelio.osnova.ktx.openLinkFromContext
import ru.galnelio.osnova.ktx.pluralize
import ru.galnelio.osnova.livedata.EventObserver
import ru.galnelio.osnova.modules.entries.EntryKey
import ru.galnelio.osnova.mvvm.BaseViewModel
import ru.galnelio.osnova.mvvm.model.EntryModel
import ru.galnelio.osnova.sdk.enums.CommentsSorting
import ru.galnelio.osnova.util.device.Device
import ru.galnelio.osnova.util.helper.DateHelper
import ru.galnelio.osnova.util.helper.ShareHelper
import ru.galnelio.osnova.util.helper.websocketio.WebSocketIO
import ru.galnelio.osnova.view.activity.AppLinksActivity
import ru.galnelio.osnova.view.activity.GalleryActivity
import ru.galnelio.osnova.view.activity.OsnovaActivity
import ru.galnelio.osnova.view.dialog.OsnovaBottomSheetDialogFragment
import ru.galnelio.osnova.view.dialog.mediaPicker.MediaPickerBottomSheetDialogFragment
import ru.galnelio.osnova.view.dialog.mediaPicker.MediaPickerListener
import ru.galnelio.osnova.view.dialog.mediaPicker.MediaPickerProvider
import ru.galnelio.osnova.view.fragment.BaseFragment
import ru.galnelio.osnova.view.listitem.ActionTextListItem
import ru.galnelio.osnova.view.listitem.CommentBottomViewTriggerListItem
import ru.galnelio.osnova.view.widget.CustomWebView
import ru.galnelio.osnova.view.widget.EntryBottomView
import ru.galnelio.osnova.view.widget.MentionEditText
import ru.galnelio.osnova.view.widget.NewCommentsV2Layout
import ru.galnelio.osnova.view.widget.OsnovaTextView
import ru.galnelio.osnova.view.widget.StateView2
import ru.galnelio.osnova.view.widget.comments.CommentCreateView
import ru.galnelio.osnova.view.widget.menu.OsnovaMenu

/**
 * The entry screen: the entry and its comments as one list built by EntryModel.
 */
@AndroidEntryPoint(BaseFragment::class)
class EntryFragment : Hilt_EntryFragment(R.layout.fragment_entry) {

    companion object {
        fun newInstance(
            entryKey: EntryKey,
            isNative: Boolean? = null,
            action: Int? = null,
            commentId: Int? = null,
            canGoToComments: Boolean = false
        ): EntryFragment = EntryFragment().apply {
            arguments = bundleOf(
                "entryKey" to entryKey,
                "isNative" to isNative,
                "action" to action,
                "commentId" to commentId,
                "canGoToComments" to canGoToComments
            )
        }

        fun createWithDefaults(
            entryKey: EntryKey,
            isNative: Boolean?,
            action: Int?,
            commentId: Int?,
            canGoToComments: Boolean = false
        ): EntryFragment = newInstance(entryKey, isNative, action, commentId, canGoToComments)
    }

    @Inject
    lateinit var modelFactory: EntryModel.Factory

    @Inject
    lateinit var device: Device

    @Inject
    lateinit var configuration: OsnovaConfiguration

    @Inject
    lateinit var mediaPickerProvider: MediaPickerProvider

    @Inject
    lateinit var webSocketIO: WebSocketIO

    private val entryKey: EntryKey by lazy { requireArguments().getParcelable<EntryKey>("entryKey")!! }

    private val webViewListener = object : CustomWebView.WebViewListener {
        override fun onGalleryClick(items: List<String>?, initialSrc: String?) {
            val gallery = items.orEmpty().map { GalleryActivity.GalleryItem(it, it) }
            GalleryActivity.startWithImages(requireContext(), GalleryActivity.GalleryItem(initialSrc, initialSrc), gallery)
        }

        override fun onMediaClick(
            items: List<CustomWebView.GalleryMediaClickObject.GalleryMediaItem>?,
            initialSrc: CustomWebView.GalleryMediaClickObject.GalleryMediaItem?
        ) {
            val gallery = items.orEmpty().map(::galleryItemOf)
            initialSrc?.let { GalleryActivity.startWithImages(requireContext(), galleryItemOf(it), gallery) }
        }

        override fun onImageClick(item: CustomWebView.GalleryMediaClickObject.GalleryMediaItem) {
            GalleryActivity.start(requireContext(), galleryItemOf(item))
        }

        override fun onAudioClick(item: CustomWebView.AudioObject) {
            viewModel.playEntryAudio()
        }

        override fun onUnauthorizedClick(url: String) {
            AppLinksActivity.openLink(requireContext(), url)
        }
    }

    // Links inside the entry body open through the app's link handling, not in the web view.
    private val webViewClient = object : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            AppLinksActivity.openLink(requireContext(), request.url.toString())
            return true
        }
    }

    private val viewModel: EntryModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val args = requireArguments()
                return modelFactory.create(
                    CustomWebView.Settings(webViewListener, webViewClient),
                    false,
                    entryKey.entryId,
                    entryKey.tag,
                    args.get("isNative") as Boolean? ?: false,
                    args.get("action") as Int? ?: 0,
                    args.get("commentId") as Int?,
                    args.getBoolean("canGoToComments"),
                    tagList
                ) as T
            }
        }
    }

    private val listAdapter = OsnovaListAdapter()

    private fun galleryItemOf(item: CustomWebView.GalleryMediaClickObject.GalleryMediaItem) =
        GalleryActivity.GalleryItem(item.getPlayableSrc(), item.getSrc(), item.getTitle(), isMP4 = item.isMp4())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The comments load in the sorting the user chose last (stored by its ordinal).
        viewModel.commentsSorting = CommentsSorting.values()[viewModel.preferenceStorage.appCommentsSorting]
        val list = view.findViewById<RecyclerView>(android.R.id.list)?.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = listAdapter
        }
        // The comment bar: the bottom view builds it hidden; it shows once the list reaches the comments (the trigger item).
        view.findViewById<EntryBottomView>(R.id.commentBottomView)?.let { bar ->
            bar.initCommentView(object : CommentCreateView.Listener {
                override fun onReplyCancel() = viewModel.onCancelEdit()
                override fun onReplyClick() = viewModel.onReplyTapped()
                override fun onImageAttach() = viewModel.onMediaChooserClick(EntryModel.CommentMedia.IMAGE_CHOOSER)
                override fun onSend(text: String) = viewModel.sendComment(text, null)
                override fun onGifAttach() {}
            })
            viewModel.additionalData.collectWithLifecycle(viewLifecycleOwner) { bar.setAdditionalData(it) }
            viewModel.loadingFlow.collectWithLifecycle(viewLifecycleOwner) { bar.setLoading(it) }
            viewModel.refreshFlow.collectWithLifecycle(viewLifecycleOwner) { bar.resetCommentView() }
            // The image control opens the media picker; a picked item (or the gallery's image) is uploaded for the comment and
            // shows in the bar until the comment is sent with it.
            viewModel.getCommentMediaFlow().collectWithLifecycle(viewLifecycleOwner) { media ->
                if (media == EntryModel.CommentMedia.IMAGE_CHOOSER) MediaPickerBottomSheetDialogFragment().also {
                    it.provider = mediaPickerProvider
                    it.listener = object : MediaPickerListener {
                        override fun onMediaSelected(uri: Uri) = viewModel.addFile(requireContext().contentResolver.createFileFromUri(uri))
                        override fun onCameraRequested() {}
                        override fun onGalleryRequested() = EasyImage.openChooserWithGallery(this@EntryFragment, getString(R.string.choose_image), 0)
                    }
                }.show(childFragmentManager, null)
            }
            viewModel.fileItems.collectWithLifecycle(viewLifecycleOwner) { bar.setAttachments(it) }
            // The entry's stored draft fills the bar once; what is typed after that is kept as the draft (a sent comment's
            // draft goes in the model's send path), so the filling keeps the stored draft's reply.
            viewLifecycleOwner.lifecycleScope.launch {
                bar.setCommentDraft(viewModel.getCommentDrafts.first()?.text)
                bar.findViewById<EditText>(R.id.commentEditText)?.doAfterTextChanged { viewModel.updateCommentDraft(it.toString()) }
            }
            // Typing @name asks the model for matching subsites; a tapped suggestion goes into the text. Links typed in
            // are reported from the watcher's timer thread, so they reach the model on the main thread.
            bar.setMentionListener(object : MentionEditText.MentionInputListener {
                override fun onMentionQuery(query: String) = viewModel.searchMentions(query)
                override fun onMentionDismissed() { viewModel.hideMentions() }
                override fun onMentionSpanAdded(start: Int, end: Int) {}
                override fun onLinksFound(links: List<String>) { viewLifecycleOwner.lifecycleScope.launch { viewModel.detectLinks(links) } }
            })
            viewModel.itemsFlow.collectWithLifecycle(viewLifecycleOwner) { bar.setMentions(it) }
            viewModel.mentionFlow.collectWithLifecycle(viewLifecycleOwner) {
                bar.addMention(it)
                viewModel.hideMentions()
            }
            list?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    val trigger = listAdapter.items.indexOfFirst { it is CommentBottomViewTriggerListItem }
                    bar.isVisible = trigger >= 0 && (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition() >= trigger
                }
            })
        }
        // Items tagged with an action (a comment from a link, the comments, a created comment) scroll the list by it.
        viewModel.adapterItems.observe(viewLifecycleOwner) {
            listAdapter.setItems(it.list)
            if (it.tag != -1) viewModel.scrollByAction(it.tag)
        }
        // A failed load shows its error with a retry: the entry gone (404), else a loading error.
        viewModel.stateResult.observe(viewLifecycleOwner) { (state, code) ->
            if (state == BaseViewModel.State.ERROR) view.findViewById<StateView2>(R.id.stateView)
                ?.showErrorRes(if (code == 404) R.string.error_content_not_found else R.string.error_loading_wrong) { viewModel.load() }
        }
        viewModel.toastFlow.collectWithLifecycle(viewLifecycleOwner) { showInAppToastData(it) }
        // A tapped author or avatar opens the profile, an action that needs an account asks to sign in; a tapped link offers its actions.
        observeModel(viewModel)
        viewModel.linkEvent.observe(viewLifecycleOwner, EventObserver { showLinkActions(it.first, it.second) { tag -> viewModel.hashtagMute(tag) } })
        // The bottom bar shares the entry's link; a long-pressed media item offers its actions; an embedded entry opens its
        // screen; a banner's or music link's url and a link block's tap open the link, its long press offers the link's actions.
        viewModel.intEvent.observe(viewLifecycleOwner, EventObserver {
            ShareHelper.shareText(requireActivity(), "${configuration.baseUrl}/$it")
            analyticsManager.logEvent("article_share")
        })
        viewModel.mediaEvent.observe(viewLifecycleOwner, EventObserver { showMediaMenu(it) })
        // The header's menu icon asks for the entry's menu (its id and tag); the stored entry fills it.
        viewModel.idAndTextEvent.observe(viewLifecycleOwner, EventObserver { (id, tag) -> viewModel.findEntry(id, tag, ::showEntryMenu) })
        // The author block's write button opens the chat with the author.
        viewModel.writeClickEvent.observe(viewLifecycleOwner, EventObserver { addFragment(MessengerChatFragment.newInstance(it.toString())) })
        // A ban in the subsite made from the moderation menu: for how many days.
        viewModel.reportEvent.observe(viewLifecycleOwner, EventObserver { showToast(getString(R.string.message_user_banned, it.pluralize(resources.getStringArray(R.array.days_plural)))) })
        viewModel.entryEvent.observe(viewLifecycleOwner, EventObserver { addFragment(newInstance(it.entryKey, it.isNative, it.action.ordinal, it.commentId)) })
        listOf(viewModel.stringEvent, viewModel.errorEvents).forEach { it.observe(viewLifecycleOwner, EventObserver { url -> requireContext().openLinkFromContext(url, LinkAction.NORMAL) }) }
        viewModel.messageEvent.observe(viewLifecycleOwner, EventObserver { showLinkActions(it, OsnovaTextView.LinkType.WebUrl) { tag -> viewModel.hashtagMute(tag) } })
        // A comment's arrow votes; a second tap on the active arrow clears the vote, as on the entry's bar.
        viewModel.commentEvents.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { (comment, sign) ->
                viewModel.commentVote(comment.commentId, if (comment.likes?.isLiked == sign) 0 else sign, {}) { message ->
                    (activity as? OsnovaActivity)?.showInAppToast(message)
                }
            }
        }
        // The model's scroll requests (a comment, the comments, an anchor of the body) bring the list's item to the top.
        val scrollTo: (Int) -> Unit = { (list?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(it, 0) }
        viewModel.scrollPositions.collectWithLifecycle(viewLifecycleOwner) { scrollTo(it) }
        listOf(viewModel.commentCountEvent, viewModel.commentIdEvent, viewModel.scrollToPosition).forEach { it.observe(viewLifecycleOwner, EventObserver(scrollTo)) }
        // The socket's comment events reach the open entry; its new comments show in the counter, whose tap walks to them.
        webSocketIO.liveEvent.observe(viewLifecycleOwner) { event -> event.commentsPayload?.let { viewModel.updateComments(it) } }
        view.findViewById<NewCommentsV2Layout>(R.id.commentsNewContainer)?.let { counter ->
            counter.listener = object : NewCommentsV2Layout.Listener {
                override fun onClick(): Boolean = viewModel.scrollToNewComments().let { true }
                override fun onClose() { viewModel.onClearNewComments() }
            }
            viewModel.getNewCommentsFlow.collectWithLifecycle(viewLifecycleOwner) { (count, show) ->
                counter.setCount(count, true)
                if (show) counter.show()
            }
        }
        // With several places to repost to, the repost counter asks which one; the picked place goes back to the model.
        viewModel.getCountFlow().collectWithLifecycle(viewLifecycleOwner) { id ->
            addFragment(RepostsFragment.newInstance(id).apply {
                listener = object : RepostsFragment.Listener {
                    override fun onResult(data: Bundle) =
                        viewModel.updateHitsCount(data.getInt("entryId"), data.getInt("id"), data.getBoolean("isReposted"))
                }
            })
        }
        // A repost made or removed: the string for the user's blog, else the place's name.
        viewModel.getNotifyEvents().observe(viewLifecycleOwner, EventObserver { showToast(if (it is Int) it else getString(R.string.repost_subsite_created, it)) })
        viewModel.actionEvents2.observe(viewLifecycleOwner, EventObserver { showToast(if (it is Int) it else getString(R.string.repost_subsite_removed, it)) })
        // The model asks for a menu at the tapped point; its items are shown in their order.
        val menu = OsnovaMenu(view)
        viewModel.menuEvents.collectWithLifecycle(viewLifecycleOwner) { request ->
            menu.setItemListener { onMenuItem(request, it) }
            menu.show(request.point, request.items.sortedBy { it.order })
        }
    }

    /**
     * The entry's own menu, as its siblings' entry menus: moderation where the entry's controls allow pinning, unpublishing
     * or banning, share, copy its link, report it (signed in, not one's own) and its voters under the voting rules.
     */
    private fun showEntryMenu(entry: EntryPOJO) {
        val sheet = OsnovaBottomSheetDialogFragment()
        val item: (Int, () -> Unit) -> Unit = { textRes, action ->
            sheet.addItem(ActionTextListItem(ActionTextListItem.Data(textRes = textRes) { sheet.dismiss(); action() }))
        }
        val controls = entry.etcControls
        val canModerate = controls?.unpublishEntry == true || controls?.banSubsite == true
        if (canModerate || controls?.pinContent == true) item(R.string.moderation) { showModerationMenu(entry) }
        val link = "${configuration.baseUrl}/${entry.id}"
        item(R.string.action_share) { ShareHelper.shareText(requireActivity(), link) }
        item(R.string.action_copy_link) { ShareHelper.copyLink(requireContext(), link) { showToast(it, R.drawable.osnova_theme_ic_link_copy) } }
        if (viewModel.auth.isAuthorized() && !viewModel.auth.isCurrentSubsite(entry.authorId)) {
            item(R.string.action_report) { showReportDialog { viewModel.reportEntry(entry.id, it) } }
        }
        // Voters: with voting on, to moderators, for entries older than 20 minutes or with 20 likes or more.
        if (configuration.isVotingEnabled() && (canModerate || DateHelper(requireContext()).isOlderThan20Min(entry.date) || (entry.likes?.count ?: 0) >= 20)) {
            item(R.string.action_entry_votes) { addFragment(VotersFragment.newInstance(entry.id, 0)) }
        }
        sheet.show(parentFragmentManager, sheet.tag + javaClass.canonicalName)
    }

    /** The moderation sheet: pin or unpin, unpublish, and ban the author in the subsite (not oneself). */
    private fun showModerationMenu(entry: EntryPOJO) {
        val sheet = OsnovaBottomSheetDialogFragment()
        val item: (Int, () -> Unit) -> Unit = { textRes, action ->
            sheet.addItem(ActionTextListItem(ActionTextListItem.Data(textRes = textRes) { sheet.dismiss(); action() }))
        }
        if (entry.etcControls?.pinContent == true) item(if (entry.isPinned) R.string.action_unpin else R.string.action_pin) {
            viewLifecycleOwner.lifecycleScope.launch {
                runCatching { viewModel.entryUseCase2.pin(entry.id, entry.subsiteId, !entry.isPinned) }.onFailure { showErrorToast() }
            }
        }
        if (entry.etcControls?.unpublishEntry == true) {
            item(R.string.moderation_unpublish) { showUnpublishDialog { viewModel.unpublish(entry.id, it, entry.subsiteId) } }
        }
        if (entry.etcControls?.banSubsite == true && !viewModel.auth.isCurrentSubsite(entry.authorId)) {
            item(R.string.moderation_ban_in_subsite) { showBanDialog { days, reason -> viewModel.banInSubsite(entry.subsiteId, entry.authorId, days, reason, "ban") } }
        }
        sheet.show(parentFragmentManager, sheet.tag + javaClass.canonicalName)
    }

    /** An item of a comment's menu (a tap on the comment) or of the comments' sorting menu (commentId 0). */
    private fun onMenuItem(menu: EntryModel.Menu, type: OsnovaMenu.Type) {
        val id = menu.commentId
        val toast: (Int) -> Unit = { (activity as? OsnovaActivity)?.showInAppToast(it) }
        when (type) {
            // The comment bar takes the comment's text once the edit is loaded; sending then saves the edit.
            OsnovaMenu.Type.EDIT -> viewLifecycleOwner.lifecycleScope.launch {
                viewModel.editComment(id).join()
                viewModel.additionalData.value = viewModel.commentEdit
            }
            OsnovaMenu.Type.REPORT -> showReportDialog { reason -> viewModel.reportComment(id, reason) }
            OsnovaMenu.Type.BOOKMARK -> viewModel.toggleCommentFavorite(id)
            OsnovaMenu.Type.IGNORE -> viewModel.toggleCommentIgnore(id)
            OsnovaMenu.Type.COLLAPSE_BRANCH -> viewModel.toggleThreadVisibility(id)
            OsnovaMenu.Type.VOTES -> addFragment(VotersFragment.newInstance(id, 1))
            OsnovaMenu.Type.COPY -> ShareHelper.copyText(requireContext(), menu.commentText, R.string.message_text_copied, toast)
            OsnovaMenu.Type.COPY_COMMENT_LINK -> ShareHelper.copyLink(requireContext(), "${configuration.baseUrl}/${viewModel.entryId}?comment=$id", toast)
            OsnovaMenu.Type.SORTING_HOTNESS -> viewModel.setSorting(CommentsSorting.HOTNESS)
            OsnovaMenu.Type.SORTING_DATE -> viewModel.setSorting(CommentsSorting.DATE)
            else -> {}
        }
    }

    @Deprecated("EasyImage hands the gallery's image back through the fragment's result")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        EasyImage.handleActivityResult(requestCode, resultCode, data, requireActivity(), object : DefaultCallback() {
            override fun onImagePicked(imageFile: File, source: EasyImage.ImageSource, type: Int) = viewModel.addFile(imageFile)
            override fun onImagePickerError(e: Exception, source: EasyImage.ImageSource, type: Int) {}
        })
    }

    override fun onResume() {
        super.onResume()
        // Rows hear that they are shown (the promo reports its view) only between attach and detach, as on the sibling lists.
        listAdapter.attachVisibleItems()
        viewModel.resumeWebView()
    }

    override fun onPause() {
        listAdapter.detachVisibleItems()
        viewModel.pauseWebView()
        super.onPause()
    }
}
