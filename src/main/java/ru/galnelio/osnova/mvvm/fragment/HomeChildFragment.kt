/*
 * Shows one paged feed built from the TimelineSettings in the fragment's arguments, with a sorting
 * header, pull-to-refresh, a "new posts" button and autoplay of the item at the current playback
 * position. The view model is built through the injected factory from those settings. Its paging
 * flow fills the PagingListAdapter, whose load states drive the LCE view and the refresh spinner.
 * While the view is started, many model flows are collected to open screens, show menus and react
 * to taps. playbackPosition is shared by the scroll listener, the detach listener, onPause and
 * onResume, and the binding is valid only from onViewCreated until onDestroyView.
 */
package ru.galnelio.osnova.mvvm.fragment

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.paging.LoadState
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import ru.galnelio.osnova.adapter.AppItemDecoration
import ru.galnelio.osnova.adapter.paging.EmptyPageError
import ru.galnelio.osnova.adapter.paging.PagingFooterAdapter
import ru.galnelio.osnova.adapter.paging.PagingListAdapter
import ru.galnelio.osnova.databinding.FragmentLceInnerHomeChildBinding
import ru.galnelio.osnova.db.pojo.EntryPOJO
import ru.galnelio.osnova.exoplayer.scroll.PlayableViewHolder
import ru.galnelio.osnova.exoplayer.scroll.ScrollCalculator
import ru.galnelio.osnova.exoplayer.scroll.ScrollEvent
import ru.galnelio.osnova.ktx.pluralize
import ru.galnelio.osnova.models.TimelineSettings
import ru.galnelio.osnova.mvvm.model.FeedBannerHeaderButtonAction
import ru.galnelio.osnova.mvvm.model.HomeChildModel
import ru.galnelio.osnova.mvvm.model.emitNewJobClick
import ru.galnelio.osnova.sdk.enums.FeedType
import ru.galnelio.osnova.util.NetworkManager
import ru.galnelio.osnova.util.device.Device
import ru.galnelio.osnova.util.helper.DateHelper
import ru.galnelio.osnova.util.helper.ShareHelper
import ru.galnelio.osnova.view.LCEView
import ru.galnelio.osnova.view.activity.AppLinksActivity
import ru.galnelio.osnova.view.dialog.OsnovaBottomSheetDialogFragment
import ru.galnelio.osnova.view.fragment.BaseFragment
import ru.galnelio.osnova.view.listitem.ActionTextListItem
import ru.galnelio.osnova.view.widget.FeedSortingView
import ru.galnelio.osnova.view.widget.NotifyButton
import ru.galnelio.osnova.view.widget.recyclerview.CustomLinearLayoutManager
import ru.galnelio.osnova.view.widget.recyclerview.OsnovaRecyclerView
import ru.elbevik.app.torravo.R

@AndroidEntryPoint(BaseFragment::class)
class HomeChildFragment : Hilt_HomeChildFragment(R.layout.fragment_lce_inner_home_child) {
    /**
     * Used only by the viewModels factory below, so injection must be done before model is first
     * read.
     */
    @Inject lateinit var factory: HomeChildModel.Factory
    @Inject lateinit var device: Device
    @Inject lateinit var networkManager: NetworkManager

    /**
     * Set in onViewCreated and cleared in onDestroyView; binding throws outside that window, so
     * late callbacks go through _binding with safe calls.
     */
    private var _binding: FragmentLceInnerHomeChildBinding? = null
    internal val binding get() = _binding!!
    /**
     * A fragment field, so the same adapter and its paged data outlive a destroyed view and are
     * attached again to the next list.
     */
    internal val adapter: PagingListAdapter by lazy { PagingListAdapter() }
    /**
     * The footer's retry button calls adapter.retry(), which repeats the load that failed.
     */
    private val footerAdapter by lazy {
        PagingFooterAdapter { this@HomeChildFragment.adapter.retry() }
    }
    /**
     * The footer shows the adapter's append load state; this combined adapter is what the list is
     * given.
     */
    private val concatAdapter: ConcatAdapter by lazy { adapter.withLoadStateFooter(footerAdapter) }

    /**
     * Created on first access; requireArguments() throws unless the fragment came from
     * newInstance, and the "timelineSettings" key must match the one written there.
     */
    internal val model: HomeChildModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                factory.create(requireArguments().get("timelineSettings") as TimelineSettings, tagList) as T
        }
    }

    private val scrollCalculator = ScrollCalculator()
    /**
     * Int.MIN_VALUE means no position has been chosen yet; resumePlayback replaces it with the
     * first visible position when no playable holder is found there.
     */
    private var playbackPosition: Int = Int.MIN_VALUE
    /**
     * Looked up afresh on every read, so it follows playbackPosition; it is null once the binding
     * is gone or when no PlayableViewHolder sits at that position.
     */
    private val playableHolder: PlayableViewHolder?
        get() = scrollCalculator.findPlayableViewHolder(_binding?.list, playbackPosition)

    /**
     * Kept so scroll events, resumePlayback and isLightStatusBar can read visible positions and
     * scroll to the top.
     */
    private var layoutManager: LinearLayoutManager? = null
    private var sortingView: FeedSortingView? = null

    /**
     * The model applies the new settings and calls back to refresh the adapter; the feed is then
     * scrolled back to the top.
     */
    fun applyTimelineSettings(it: TimelineSettings) {
        model.applySettings(it) { adapter.refresh() }
        isLightStatusBar()
    }

    private inner class PlaybackScrollListener : RecyclerView.OnScrollListener() {
        /**
         * Order matters: playableHolder reads playbackPosition, so the old holder is stopped
         * before the position changes and the new one started after. Going from 3 to 5 stops the
         * holder at 3 and starts the one at 5; the same value does nothing.
         */
        private fun onPositionChanged(new: Int) {
            if (new != playbackPosition) {
                playableHolder?.stopPlayback()
                playbackPosition = new
                playableHolder?.startPlayback()
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Built with the fragment's own layoutManager field, the same one set on the list
            // below.
            val scrollEvent = ScrollEvent(recyclerView, layoutManager)
            val newPosition = scrollCalculator.calculateScroll(scrollEvent)
            onPositionChanged(newPosition)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = FragmentLceInnerHomeChildBinding.bind(view)

        layoutManager = CustomLinearLayoutManager(requireContext()).apply {
            // The layout manager prepares up to six upcoming items ahead of scrolling.
            initialPrefetchItemCount = 6
            isItemPrefetchEnabled = true
        }

        // Titles and the selected index come from the current settings; picking an item copies the
        // settings with the new sortingPosition and applies them, which refreshes the feed.
        sortingView = FeedSortingView(requireContext()).apply {
            titles = model.timelineSettings.sortingTitles.toTypedArray()
            currentPosition = model.timelineSettings.sortingPosition
            setClickListener(object : FeedSortingView.Listener {
                override fun onSelectionChanged(position: Int, secondary: Int) {
                    applyTimelineSettings(model.timelineSettings.copy(sortingPosition = position))
                }
            })
        }

        binding.list.apply {
            setDrawSelectorOnTop(true)
            setSelectorBoundsProvider(HomeSelectorBoundsProvider())
            adapter = concatAdapter
            // With no item animator, adapter updates are drawn without change animations.
            itemAnimator = null
            layoutManager = this@HomeChildFragment.layoutManager
            setActivity(requireActivity())
            // Both scroll listeners are removed again in onDestroyView.
            addOnScrollListener(PlaybackScrollListener())
            addOnScrollListener(binding.toolbarDividerView.listener)
            addItemDecoration(AppItemDecoration(requireContext()))
            addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
                override fun onChildViewAttachedToWindow(view: View) {
                }

                // A holder leaving the window stops its own playback, so an item scrolled off
                // screen does not keep playing.
                override fun onChildViewDetachedFromWindow(view: View) {
                    val viewHolder = binding.list.findContainingViewHolder(view)
                    (viewHolder as? PlayableViewHolder)?.stopPlayback()
                }
            })
        }

        binding.lceView.apply {
            // The sorting view is the header, and the view starts in Loading with entry
            // placeholders until the first load state arrives.
            setHeaderView(sortingView)
            setLoadingType(LCEView.LoadingType.EntriesMock)
            setState(LCEView.State.Loading)
            // The retry button refreshes only when the network is connected: it resets the
            // new-entries counter, refreshes the adapter and scrolls to the top. The empty text,
            // and whether the empty view has a subscribe button, depend on whether the feed type
            // is MY.
            showErrorWithCallbacks(
                    errorMessage = R.string.error_loading_wrong,
                    emptyMessage = if (model.timelineSettings.feedType == FeedType.MY) R.string.placeholder_feed_my_empty else R.string.placeholder_empty,
                    emptyButtonText = if (model.timelineSettings.feedType == FeedType.MY) R.string.action_subscribe else null,
                    errorButtonCallback = {
                        if (networkManager.isConnected()) {
                            lifecycleScope.launch { model.resetNewEntriesCount() }
                            adapter.refresh()
                            isLightStatusBar()
                        } else showMessage(R.string.error_network_connection)
                    },
                    emptyCallback = {
                        if (auth.isAuthorized()) {
                            // A signed-in user is sent to discovery; a guest gets the sign-in
                            // screen instead.
                            AppLinksActivity.openDiscover(requireContext())
                        } else addFragment(SignInSignUpFragment.newInstance())
                    }
            )
        }

        binding.refreshLayout.apply {
            // A pull does the same as the retry button: it resets the counter, refreshes the
            // adapter and scrolls to the top.
            setOnRefreshListener { refreshFeed() }
            setColorSchemeResources(R.color.osnova_theme_colorAccentDark)
            setProgressBackgroundColorSchemeResource(R.color.osnova_theme_skins_ButtonBackground)
            setSwipeAnimations(model.configuration.swipeAnimations)
        }

        binding.notifyButton.apply {
            // Hidden until updateNotifyButton gets a positive count.
            visibility = View.GONE
            attachScrollListener(binding.list)
            text = getString(R.string.show_new_posts)
            setOnClickListener { loadNewEntries(it) }
        }

        // Lets the LCE view follow the view's lifecycle, not the fragment's.
        viewLifecycleOwner.lifecycle.addObserver(binding.lceView)

        // Collection pauses below STARTED; distinctUntilChanged skips a PagingData instance that
        // is emitted again.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            model.getPagingFlow()
                .distinctUntilChanged()
                .collect { adapter.submitData(it) }
        }

        // The LCE view and the swipe spinner follow the refresh state; an empty first page is
        // remembered so the next view starts with a fresh load.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            adapter.loadStateFlow.collect { loadState ->
                _binding?.lceView?.updateFromLoadStates(loadState, adapter.itemCount) { _binding?.refreshLayout?.isRefreshing = it }
                // The flag is true only when the refresh failed with EmptyPageError; any other
                // state, including success, sets it to false.
                model.emptyState.value = (loadState.refresh as? LoadState.Error)?.error is EmptyPageError
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Every collector below is cancelled when the view stops and launched again when it
            // starts, so no event is handled while the view is in the background.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each new count updates the button's text and visibility.
                launch { model.newEntriesCount.collect { updateNotifyButton(binding.notifyButton, it) } }
                // A row's menu click arrives as (entry id, storage tag); the entry is looked up off
                // the main thread and its menu shown back on the view.
                launch { model.getPairFlow().collect { (entryId, entryTag) -> model.findEntry(entryId, entryTag) { view?.post { showEntryMenu(it) } } } }
                // The onboarding banner's button opens the subsites' picker.
                launch { model.firstAnyFlow.collect { openFragment(OnboardingFragment()) } }
                // A row's taps: the entry, its subsite, share, a link, a link or media long tap,
                // and a vote or bookmark that needs signing in.
                launch { collectEntries() }
                // Each value emitted opens a SubsiteFragment for it.
                launch { model.countFlow.collect { addFragment(SubsiteFragment.newInstance(it)) } }
                launch { model.getResultCodeFlow().collect(ShareIdCollector(this@HomeChildFragment)) }
                launch { model.statusTextFlow.collect(AppLinkCollector(this@HomeChildFragment)) }
                launch { model.getHashtagFlow().collect(ShareTextCollector(this@HomeChildFragment)) }
                launch { collectMediaItems() }
                launch { model.signInFlows.collect(SignInCollector(this@HomeChildFragment)) }
                // messageFlow: a guest's tap asks to sign in (true), a failed action shows its message.
                launch { collectSignIn() }
                launch { collectToasts() }
                // With several places to repost to, a row's repost asks which one; the picked place goes back to the model.
                launch {
                    model.replyCounts.collect { id ->
                        addFragment(RepostsFragment.newInstance(id).apply {
                            listener = object : RepostsFragment.Listener {
                                // Reads "entryId", "id" and "isReposted" from the picker's result
                                // and passes them to the model's rating update.
                                override fun onResult(data: Bundle) =
                                    model.updateRating(data.getInt("entryId"), data.getInt("id"), data.getBoolean("isReposted"))
                            }
                        })
                    }
                }
                // The full-screen handling is given the fragment and runs for as long as this
                // started scope lives.
                launch { HomeChildCoubFullScreenObserver(this@HomeChildFragment).run() }
                // The widgets' taps: a header or footer opens its section, "create" the site's form, an event its entry, a rating row its subsite.
                launch { collectSectionFlow() }
                // Each footer event is turned into a new-job click through the model.
                launch { model.footerEventsFlow.collect { model.emitNewJobClick() } }
                // actionFlow: the events header's button (Unit) or a vacancy row's link or entry id.
                launch { model.navigationEvents.collect { when (it) { Unit -> FeedBannerHeaderButtonAction(model)(); is String -> AppLinksActivity.openLink(requireContext(), it); else -> AppLinksActivity.openEntry(requireContext(), it) } } }
                // The emitted value is passed on as text, as the entry to open.
                launch { model.eventIndexFlow.collect { AppLinksActivity.openEntry(requireContext(), it.toString()) } }
                launch { model.scrollPositions.collect(SubsiteCollector(this@HomeChildFragment)) }
            }
        }

        // The flag is cleared before refreshing, so the refresh this starts decides whether it is
        // set again.
        if (model.emptyState.value == true) {
            model.emptyState.value = false
            adapter.refresh()
        }

        // A change reported for the subsite reloads the feed and returns to the top.
        subscribeToSubsite {
            adapter.refresh()
            isLightStatusBar()
        }
    }

    /**
     * Builds the row's menu from the user's rights: moderation, share, copy link, hide, report and
     * voters each have their own condition. One dialog is cached and reused, and each call clears
     * its old items first so they are not added twice.
     */
    private fun showEntryMenu(entry: EntryPOJO) {
        val isAuthorized = auth.isAuthorized()
        val canCopyLink = !resources.getBoolean(R.bool.is_tablet)
        val canModerate = entry.etcControls?.unpublishEntry == true || entry.etcControls?.banSubsite == true
        // The entry counts as the user's own when either its subsite or its author matches the
        // current user id.
        val isOwnEntry = entry.subsiteId == auth.currentUserId() || entry.authorId == auth.currentUserId()
        val votersEnabled = model.configuration.entryVotersEnabled

        if (bottomSheetDialog == null) {
            bottomSheetDialog = OsnovaBottomSheetDialogFragment()
        } else {
            bottomSheetDialog?.clearItems()
        }

        if (isAuthorized && canModerate) {
            bottomSheetDialog?.addItem(ActionTextListItem(ActionTextListItem.Data(
                    textRes = R.string.moderation,
                    onClick = {
                        showModerationMenu(entry)
                        bottomSheetDialog?.dismiss()
                    }
            )))
        }

        bottomSheetDialog?.addItem(ActionTextListItem(ActionTextListItem.Data(
                textRes = R.string.action_share,
                onClick = {
                    ShareHelper.share(requireActivity(), model.configuration.siteUrl + "/" + entry.id)
                    analyticsManager.logEvent("article_share")
                    bottomSheetDialog?.dismiss()
                }
        )))

        if (canCopyLink) {
            bottomSheetDialog?.addItem(ActionTextListItem(ActionTextListItem.Data(
                    textRes = R.string.action_copy_link,
                    onClick = {
                        val url = model.configuration.siteUrl + "/" + entry.id
                        ShareHelper.copyToClipboard(requireContext(), url) { showMessage(it) }
                        bottomSheetDialog?.dismiss()
                    }
            )))
        }

        // The click checks sign-in again, because it can happen later than the check that added
        // the item.
        if (isAuthorized && !isOwnEntry) {
            bottomSheetDialog?.addItem(ActionTextListItem(ActionTextListItem.Data(
                    textRes = R.string.action_entry_hide,
                    onClick = {
                        if (auth.isAuthorized()) {
                            model.muteContent(entry.id, true)
                            bottomSheetDialog?.dismiss()
                        } else {
                            bottomSheetDialog?.dismiss()
                            addFragment(SignInSignUpFragment.newInstance())
                        }
                    }
            )))
        }

        // Reporting is not offered for entries in the user's current subsite.
        if (isAuthorized && !auth.isCurrentSubsite(entry.subsiteId)) {
            bottomSheetDialog?.addItem(ActionTextListItem(ActionTextListItem.Data(
                    textRes = R.string.action_report,
                    onClick = {
                        showReportDialog { model.entryReport(entry.id, it) }
                        bottomSheetDialog?.dismiss()
                    }
            )))
        }

        val likesCount = entry.likes?.count
        // With 20 likes the entry is popular; with 19 likes, posted less than 20 minutes ago and
        // no moderation rights, no voters item is added even when voters are enabled.
        val isPopular = likesCount != null && likesCount >= 20
        if (votersEnabled && (canModerate || DateHelper(requireContext()).isOlderThan20Min(entry.date) || isPopular)) {
            bottomSheetDialog?.addItem(ActionTextListItem(ActionTextListItem.Data(
                    textRes = R.string.action_entry_votes,
                    onClick = {
                        bottomSheetDialog?.dismiss()
                        addFragment(VotersFragment.newInstance(entry.id, 0))
                    }
            )))
        }

        // The tag joins the dialog's current tag and this class's name.
        bottomSheetDialog?.show(
                parentFragmentManager,
                "${bottomSheetDialog?.tag}${HomeChildFragment::class.java.canonicalName}"
        )
    }

    /**
     * A new dialog is built on each call. Banning requires the ban control and an entry outside
     * the user's current subsite.
     */
    private fun showModerationMenu(entry: EntryPOJO) {
        val dialog = OsnovaBottomSheetDialogFragment()
        val canUnpublish = entry.etcControls?.unpublishEntry == true
        val canBan = !auth.isCurrentSubsite(entry.subsiteId) && entry.etcControls?.banSubsite == true

        if (canUnpublish) {
            dialog.addItem(ActionTextListItem(ActionTextListItem.Data(
                    textRes = R.string.moderation_unpublish,
                    onClick = {
                        showUnpublishDialog { model.entryUnpublish(entry.id, it) }
                        dialog.dismiss()
                    }
            )))
        }
        if (canBan) {
            dialog.addItem(ActionTextListItem(ActionTextListItem.Data(
                    textRes = R.string.moderation_ban_in_subsite,
                    onClick = {
                        showBanDialog { duration, reason -> model.banInSubsite(entry.subsiteId, entry.authorId, duration, reason, "ban") }
                        dialog.dismiss()
                    }
            )))
        }

        dialog.show(parentFragmentManager, dialog.tag + HomeChildFragment::class.java.canonicalName)
    }

    /**
     * At 1000 or more the fixed "many" text is shown, so 1200 and 5000 read the same; from 1 to
     * 999 the count is pluralized from the string array, e.g. 5; zero or a negative count hides
     * the button. A button already in its shown state is animated out.
     */
    internal fun updateNotifyButton(button: NotifyButton, newEntriesCount: Int) {
        if (newEntriesCount > 0) {
            button.text = if (newEntriesCount >= 1000) {
                getString(R.string.notify_button_new_entries_many)
            } else {
                val plurals = resources.getStringArray(R.array.notify_button_entries_plural)
                newEntriesCount.pluralize(plurals)
            }
            button.visibility = View.VISIBLE
            if (button.isShownState()) {
                button.animateOut()
            }
        } else {
            button.visibility = View.GONE
        }
    }

    /**
     * The binding is still in use here, so the listeners, the pending press and the selector are
     * cleared first, and only then is the binding dropped.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        binding.list.clearOnScrollListeners()
        binding.list.clearOnChildAttachStateChangeListeners()
        binding.list.cancelPendingClick()
        binding.list.setSelector(null)
        _binding = null
    }

    override fun onPause() {
        super.onPause()
        // Stops the holder at the stored position; the position itself is kept, so onResume can
        // start the same item again.
        playableHolder?.stopPlayback()
    }

    override fun onResume() {
        super.onResume()
        // The divider is refreshed from the stored scroll state before playback resumes.
        binding.toolbarDividerView.listener.notifyDivider()
        resumePlayback()
    }

    private fun resumePlayback() {
        // The 100 ms delay is posted on the view, so nothing runs when there is no view. When no
        // holder is found at the stored position (for example MIN_VALUE), the first visible
        // position is used, or 0 without a layout manager.
        view?.postDelayed({
            if (playableHolder == null) {
                playbackPosition = layoutManager?.findFirstVisibleItemPosition() ?: 0
            }
            playableHolder?.startPlayback()
        }, 100)
    }

    // Scrolls the feed back to the top if it has been scrolled away from it
    override fun isLightStatusBar(): Boolean {
        // Returns true only when a scroll to the top was done; false when there is no binding or
        // the list is already at the top.
        if (_binding != null && binding.toolbarDividerView.listener.isScrolled()) {
            binding.list.cancelPendingClick()
            layoutManager?.scrollToPositionWithOffset(0, 0)
            binding.toolbarDividerView.listener.reset()
            return true
        }
        return false
    }

    private fun refreshFeed() {
        // The counter reset runs in the fragment's scope and does not wait before the adapter
        // refresh starts.
        lifecycleScope.launch { model.resetNewEntriesCount() }
        adapter.refresh()
        isLightStatusBar()
    }

    private fun loadNewEntries(view: View) {
        // Resets the counter, reloads the feed and scrolls to the top, just as a pull to refresh
        // does.
        lifecycleScope.launch { model.resetNewEntriesCount() }
        adapter.refresh()
        isLightStatusBar()
    }

    /**
     * Cancels a press the list is still waiting to turn into a click, through its own
     * ACTION_CANCEL handling.
     */
    private fun OsnovaRecyclerView.cancelPendingClick() {
        // A cancel event with zero times and coordinates is enough; it is recycled once the list
        // has handled it.
        val cancel = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0f, 0f, 0)
        onTouchEvent(cancel)
        cancel.recycle()
    }

    companion object {
        /**
         * Stores the settings under the key that the model factory reads back.
         */
        fun newInstance(timelineSettings: TimelineSettings) = HomeChildFragment().apply {
            arguments = bundleOf("timelineSettings" to timelineSettings)
        }
    }
}
