/*
 * Shows a paged feed of entries in a RecyclerView, with a load-state footer, swipe-to-refresh, a
 * "new posts" button and a per-entry bottom-sheet menu, and starts and stops media playback as the
 * list scrolls. Data comes from a HomeChildModel built by the injected factory: its entries flow
 * is submitted to the paging adapter, and its new-entries count drives the notify button. Playback
 * follows playbackPosition: the scroll listener asks ScrollCalculator for a position and switches
 * holders, onPause stops the current holder, and onResume restarts it after a short delay. binding
 * and layoutManager are set only between onViewCreated and onDestroyView, and the binding!! calls
 * in other callbacks depend on running inside that window.
 */
package ru.galnelio.osnova.mvvm.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import ru.galnelio.osnova.adapter.AppItemDecoration
import ru.galnelio.osnova.adapter.OsnovaLoaderAdapter
import ru.galnelio.osnova.adapter.OsnovaLoaderFooterAdapter
import ru.galnelio.osnova.databinding.FragmentLceInnerHomeChildBinding
import ru.galnelio.osnova.db.Embeds
import ru.galnelio.osnova.db.pojo.EntryPOJO
import ru.galnelio.osnova.exoplayer.scroll.PlayableViewHolder
import ru.galnelio.osnova.exoplayer.scroll.ScrollCalculator
import ru.galnelio.osnova.exoplayer.scroll.ScrollEvent
import ru.galnelio.osnova.ktx.openWritingInBrowser
import ru.galnelio.osnova.ktx.plural
import ru.galnelio.osnova.ktx.showToast
import ru.galnelio.osnova.models.TimelineSettings
import ru.galnelio.osnova.mvvm.model.HomeChildModel
import ru.galnelio.osnova.util.NetworkManager
import ru.galnelio.osnova.util.device.Device
import ru.galnelio.osnova.util.helper.ShareHelper
import ru.galnelio.osnova.view.LCEView
import ru.galnelio.osnova.view.dialog.OsnovaBottomSheetDialogFragment
import ru.galnelio.osnova.view.fragment.BaseFragment
import ru.galnelio.osnova.view.listitem.ActionTextListItem
import ru.galnelio.osnova.view.widget.NotifyButton
import ru.galnelio.osnova.view.widget.recyclerview.CustomLinearLayoutManager
import ru.elbevik.app.torravo.R

/**
 * Declares no abstract members, so a subclass only has to override the empty open hooks it needs.
 */
@AndroidEntryPoint(BaseFragment::class)
@Suppress("EXPERIMENTAL_API_USAGE")
abstract class AbstractHomeChildFragment : Hilt_AbstractHomeChildFragment(R.layout.fragment_lce_inner_home_child) {

    /**
     * Used only inside the viewModels factory below, so the model is created on first access to
     * viewModel, after injection has run.
     */
    @Inject
    lateinit var factory: HomeChildModel.Factory

    @Inject
    lateinit var device: Device

    @Inject
    lateinit var networkManager: NetworkManager

    /**
     * Non-null only from onViewCreated until onDestroyView clears it; any binding!! outside that
     * span throws.
     */
    private var binding: FragmentLceInnerHomeChildBinding? = null
    private var layoutManager: LinearLayoutManager? = null

    /**
     * Lazy and held by the fragment, not the view, so the same adapter and its loaded pages
     * outlive a view being destroyed and recreated; a tap on an entry's menu opens showEntryMenu.
     */
    private val adapter: OsnovaLoaderAdapter by lazy {
        OsnovaLoaderAdapter(5).apply {
            setListener { entry -> showEntryMenu(entry) }
        }
    }
    private val footerAdapter: OsnovaLoaderFooterAdapter by lazy {
        OsnovaLoaderFooterAdapter().apply {
            // Retry repeats the failed page load through the main adapter, which owns the paging
            // state.
            setRetryListener { adapter.retry() }
        }
    }
    private val concatAdapter: ConcatAdapter by lazy {
        // The footer is driven by the adapter's append load state, so it shows progress or retry
        // only at the end of the list.
        adapter.withLoadStateFooter(footerAdapter)
    }

    private val viewModel: HomeChildModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = factory.create() as T
        }
    }
    private val scrollCalculator = ScrollCalculator()

    // No item has been selected for playback yet
    private var playbackPosition: Int = Int.MIN_VALUE

    private inner class PlaybackScrollListener : RecyclerView.OnScrollListener() {
        /**
         * Returns early for an unchanged position, so small scrolls inside the same item do not
         * restart playback.
         */
        private fun switchPlaybackTo(position: Int) {
            if (position == playbackPosition) {
                return
            }

            // The old holder must be looked up before playbackPosition changes, because
            // playableHolder() finds the holder by that field; reversing the order would stop the
            // new item instead.
            playableHolder()?.stopPlayback()
            playbackPosition = position
            playableHolder()?.startPlayback()
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Recomputed on every scroll delta from the list and the current layout manager.
            val params = ScrollEvent(recyclerView, layoutManager)
            val newPosition = scrollCalculator.calculate(params)
            switchPlaybackTo(newPosition)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases adapter and list resources before binding is cleared, since the list is reached
        // through binding.
        adapter.release()
        binding!!.list.release()
        binding!!.list.detach()
        binding = null
    }

    override fun onPause() {
        super.onPause()
        adapter.pause()
        // playbackPosition is kept, so onResume can restart the same item.
        playableHolder()?.stopPlayback()
    }

    override fun onResume() {
        super.onResume()
        adapter.resume()
        binding!!.scrollUpButton.listener.restore()
        // Playback restarts through the delayed path, which also recovers a position when nothing
        // playable is stored.
        this.startPlaybackDeferred()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentLceInnerHomeChildBinding.bind(view)

        layoutManager = CustomLinearLayoutManager(requireContext()).apply {
            M2(6)
            J1(true)
        }

        binding!!.list.apply {
            adapter = concatAdapter
            // Without an item animator, items do not animate when they change.
            itemAnimator = null
            layoutManager = this@AbstractHomeChildFragment.layoutManager

            setActivity(requireActivity())
            l(PlaybackScrollListener())
            l(binding!!.scrollUpButton.listener)
            h(AppItemDecoration(requireContext()))

            // Stops any playable holder whose view leaves the window, even if the scroll
            // calculator still points at it.
            j(object : RecyclerView.OnChildAttachStateChangeListener {
                override fun onChildViewDetachedFromWindow(view: View) {
                    val heldView = this@apply.getChildViewHolder(view)
                    if (heldView is PlayableViewHolder) {
                        heldView.stopPlayback()
                    }
                }
                override fun onChildViewAttachedToWindow(view: View) {
                    // do nothing
                }
            })
        }

        binding!!.lceView.apply {
            setLoadingType(LCEView.LoadingType.EntriesMock)
            setState(LCEView.State.Loading)
            setError(R.string.error_loading_data, R.string.error_loading_data) {
                // When connected, the new-entries count is reset in a separate coroutine, so
                // reload(true) can start before that reset finishes; when offline only a snackbar
                // is shown.
                if (networkManager.isConnected()) {
                    lifecycleScope.launch { viewModel.resetNewEntries() }
                    viewModel.reload(true)
                    scrollToTop()
                } else {
                    showSnackbar(textRes = R.string.error_network_connection, duration = -1)
                }
            }
        }

        binding!!.swipeRefresh.apply {
            setOnRefreshListener { refreshFeed() }
            setColorSchemeResources(R.color.osnova_theme_colorAccentDark)
            setProgressBackgroundColorSchemeResource(R.color.osnova_theme_skins_ButtonBackground)
            setSwipeAnimations(viewModel.config().swipeAnimations())
        }

        binding!!.notifyButton.apply {
            // Stays hidden until updateNotifyButton receives a count above zero.
            this.visibility = View.GONE
            attachTo(binding!!.list)
            text = getString(R.string.show_new_posts)
            setOnClickListener(this@AbstractHomeChildFragment::onNewPostsClicked)
        }

        viewLifecycleOwner.lifecycle.addObserver(binding!!.lceView)

        // Entries are collected in the view's lifecycleScope, while the new-entries count is
        // collected only while the view is at least STARTED and restarts each time it is.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            // collectLatest cancels submission of an older PagingData once a newer one arrives;
            // nulls are skipped.
            viewModel.entries().filterNotNull().collectLatest {
                adapter.submitData(it)
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.newEntriesCount().collectLatest {
                    // repeatOnLifecycle cancels this block whenever the view drops below STARTED,
                    // so binding is read only while the view is started.
                    updateNotifyButton(binding!!.notifyButton, it)
                }
            }
        }

        // A subsite change reloads the feed and returns to the top, like a settings change.
        onSubsiteChanged {
            viewModel.reload(true)
            scrollToTop()
        }
    }

    /**
     * Scrolls only when the scroll-up listener reports the list as scrolled down; it then jumps to
     * item 0 with no offset, resets the listener and returns true. It returns false when nothing
     * moved, including when there is no binding.
     */
    override fun scrollToTop(): Boolean {
        if (binding?.scrollUpButton?.listener?.isScrolledDown() == true) {
            layoutManager?.scrollToPositionWithOffset(0, 0)
            binding!!.scrollUpButton.listener.reset()
            return true
        }
        return false
    }

    fun applyTimelineSettings(it: TimelineSettings) {
        // Settings are applied before reload so the reload uses them.
        viewModel.applySettings(it)
        viewModel.reload(true)
        scrollToTop()
    }

    private fun playableHolder(): PlayableViewHolder? {
        // Returns null when there is no view or nothing playable sits at playbackPosition, for
        // example at the initial Int.MIN_VALUE.
        return scrollCalculator.findPlayable(binding?.list, playbackPosition)
    }

    private fun refreshFeed() {
        lifecycleScope.launch { viewModel.resetNewEntries() }
        // Unlike the error retry and settings paths, this calls refresh() rather than
        // reload(true).
        viewModel.refresh()
        scrollToTop()
    }

    private fun onNewPostsClicked(view: View?) {
        // Does the same as a swipe refresh: resets the count, refreshes and scrolls to the top.
        lifecycleScope.launch { viewModel.resetNewEntries() }
        viewModel.refresh()
        scrollToTop()
    }

    /**
     * Builds the entry menu from account state, device type, the entry's controls and config.
     * Example: a signed-in user on a phone, not the entry's author or subsite, with no moderation
     * rights and votes off, gets Share, Copy link, Hide and Report.
     */
    private fun showEntryMenu(entry: EntryPOJO) {
        val hasAccount = auth.isAuthorized()
        val needCopyLink = !device.isTablet()
        // If there is no current subsite, let yields null and the == true check makes this false.
        val isCurrentSubsite = entry.type == 6 && entry.isEditable
                && auth.currentSubsite()?.let {
            entry.authorId == it.id
                } == true
        val previlegies: Embeds.EntryEtcControls? = entry.etcControls
        val unpublishEntry = previlegies?.unpublishEntry ?: false
        val banSubsite = previlegies?.banSubsite ?: false

        // Matching either the author or the subsite against userId counts as the user's own entry,
        // which removes the Hide item.
        val author_or_creator = entry.authorId == userId || entry.subsiteId == userId
        val moderation_button = hasAccount && (unpublishEntry || banSubsite)
        val showVotes = viewModel.config().isVotesEnabled()

        // The sheet is reused between opens, so old items are cleared first; otherwise they would
        // pile up.
        if (bottomSheet == null) {
            bottomSheet = OsnovaBottomSheetDialogFragment()
        } else {
            bottomSheet?.clearItems()
        }

        if (moderation_button) {
            bottomSheet?.addItem(
                ActionTextListItem(
                    ActionTextListItem.Data(
                        textRes = R.string.moderation,
                        click = {
                            showModerationMenu(entry)
                            bottomSheet?.dismiss()
                        }
                    )
                )
            )
        }

        // The link is siteUrl, a slash and the entry id, so entry 42 gives siteUrl/42; sharing
        // also logs "article_share".
        bottomSheet?.addItem(
            ActionTextListItem(
                ActionTextListItem.Data(
                    textRes = R.string.action_share,
                    click = {
                        val url = "${viewModel.config().siteUrl()}/${entry.id}"
                        ShareHelper.shareUrl(requireActivity(), url)
                        analytics.logEvent("article_share")
                        bottomSheet?.dismiss()
                    }
                )
            )
        )
        if (needCopyLink) {
            bottomSheet?.addItem(
                ActionTextListItem(
                    ActionTextListItem.Data(
                        textRes = R.string.action_copy_link,
                        click = {
                            val url = "${viewModel.config().siteUrl()}/${entry.id}"
                            ShareHelper.copyLink(requireContext(), url)
                            bottomSheet?.dismiss()
                        }
                    )
                )
            )
        }

        if (hasAccount && isCurrentSubsite) {
            bottomSheet?.addItem(
                ActionTextListItem(
                    ActionTextListItem.Data(
                        textRes = R.string.action_edit,
                        click = {
                            bottomSheet?.dismiss()
                            openWritingInBrowser(viewModel.config(), entry.type, entry.id)
                        }
                    )
                )
            )
        }

        // The click checks authorization again, so a user who signed out after the menu was built
        // is sent to the auth screen instead.
        if (hasAccount && !author_or_creator) {
            bottomSheet?.addItem(
                ActionTextListItem(
                    ActionTextListItem.Data(
                        textRes = R.string.action_entry_hide,
                        click = {
                            if (auth.isAuthorized()) {
                                viewModel.hideEntry(entry.id, true)
                                bottomSheet?.dismiss()
                            } else {
                                bottomSheet?.dismiss()
                                navigate(AuthFragment.newInstance(true))
                            }
                        }
                    )
                )
            )
        }

        if (hasAccount) {
            bottomSheet?.addItem(
                ActionTextListItem(
                    ActionTextListItem.Data(
                        textRes = R.string.action_report,
                        click = {
                            showReportDialog { viewModel.reportEntry(entry.id) }
                            bottomSheet?.dismiss()
                        }
                    )
                )
            )
        }

        // Plus users open the voters list at 0; others get a toast when isAppGallery() is true, or
        // the Plus screen otherwise.
        if (showVotes) {
            bottomSheet?.addItem(
                ActionTextListItem(
                    ActionTextListItem.Data(
                        textRes = R.string.action_entry_votes,
                        click = {
                            bottomSheet?.dismiss()
                            if (auth.isPlus()) {
                                navigate(VotersFragment.newInstance(entry.id, 0))
                            } else {
                                if (viewModel.config().isAppGallery()) {
                                    showToast(R.string.plus_votes_error_app_gallery)
                                } else {
                                    navigate(
                                        PlusFragment.newInstance(getString(R.string.title_voters_list))
                                    )
                                }
                            }
                        }
                    )
                )
            )
        }
        // The show tag joins the sheet's current tag and this class's canonical name.
        bottomSheet?.show(parentFragmentManager, "${bottomSheet?.getTag()}${javaClass.canonicalName}")
    }

    /**
     * Builds a fresh sheet on every call, unlike the reused entry menu, holding only the
     * moderation actions this entry allows.
     */
    private fun showModerationMenu(entry: EntryPOJO) {
        val menu = OsnovaBottomSheetDialogFragment()
        val previlegies: Embeds.EntryEtcControls? = entry.etcControls
        val unpublishEntry = previlegies?.unpublishEntry ?: false
        // Authors cannot be banned by themselves
        val banSubsite = !auth.isMe(entry.authorId) && previlegies?.banSubsite ?: false

        if (unpublishEntry) { menu.addItem(ActionTextListItem(ActionTextListItem.Data(textRes = R.string.moderation_unpublish, click = { showUnpublishDialog { viewModel.unpublishEntry(entry.id) }; menu.dismiss() }))) }
        if (banSubsite) { menu.addItem(ActionTextListItem(ActionTextListItem.Data(textRes = R.string.moderation_ban_in_subsite, click = { showBanDialog { viewModel.banAuthor(entry.authorId) }; menu.dismiss() }))) }
        menu.show(parentFragmentManager, "${menu.tag}${javaClass.canonicalName}")
    }

    /**
     * Does nothing when the view is gone. Otherwise, after 100 ms it starts the holder at the
     * stored position, first falling back to the first visible item if that position has nothing
     * playable.
     */
    private fun startPlaybackDeferred() {
        this.view?.postDelayed(
            {
                // If nothing playable is found at the stored position, for example the initial
                // Int.MIN_VALUE, the position is taken from layoutManager.findFirstVisibleItemPosition(), or 0 when there is
                // no layout manager.
                if (playableHolder() == null) {
                    playbackPosition = layoutManager?.findFirstVisibleItemPosition() ?: 0
                }
                playableHolder()?.startPlayback()
            },
        100)
    }

    /**
     * Default is a no-op; a subclass may override it.
     */
    open fun onTimeUpdated(now: Long) {}

    open fun onCoubTagSelected(subsite: Int, coubType: Int, coubTag: String) {}

    /**
     * Hides the button for zero or fewer entries. From 1000 up it uses a fixed "many" string, and
     * below that a plural form chosen from the string array, so 3 gives the array's form for 3. A
     * collapsed button is expanded each time the count is shown.
     */
    private fun updateNotifyButton(button: NotifyButton, amount: Int) {
        if (amount > 0) {
            val title: String
            if (amount >= 1000) {
                title = getString(R.string.notify_button_new_entries_many)
            } else {
                val pluralsEntries = resources.getStringArray(R.array.notify_button_entries_plural)
                title = amount.plural(pluralsEntries)
            }
            button.text = title
            button.visibility = View.VISIBLE
            if (button.isCollapsed()) {
                button.expand()
            }
        } else {
            button.visibility = View.GONE
        }
    }

    companion object {
    }
}
