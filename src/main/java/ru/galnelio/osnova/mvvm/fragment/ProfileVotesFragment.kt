/*
 * Shows a paged list of entries for one profile votes section. A sorting header, error and empty
 * placeholders, pull-to-refresh and inline media playback sit around the list. Loader data from
 * ProfileVotesModel goes into loaderAdapter, and both reaching the end of the list and the footer
 * retry call loadMore. The other view-model flows are turned into navigation, toasts, share
 * actions and bottom-sheet menus. The lifecycle callbacks, the scroll listener and the detach
 * listener all share playbackPosition through getPlayableViewHolder. Most members expect binding
 * to be set, which holds only between onViewCreated and onDestroyView.
 */
package ru.galnelio.osnova.mvvm.fragment

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import ru.galnelio.osnova.OsnovaConfiguration
import ru.galnelio.osnova.adapter.AppItemDecoration
import ru.galnelio.osnova.adapter.OsnovaLoaderAdapter
import ru.galnelio.osnova.adapter.OsnovaLoaderFooterAdapter
import ru.galnelio.osnova.databinding.FragmentLceInnerBinding
import ru.galnelio.osnova.db.pojo.EntryPOJO
import ru.galnelio.osnova.exoplayer.scroll.PlayableViewHolder
import ru.galnelio.osnova.exoplayer.scroll.ScrollCalculator
import ru.galnelio.osnova.exoplayer.scroll.ScrollEvent
import ru.galnelio.osnova.util.argumentDelegate
import ru.galnelio.osnova.util.assistedViewModels
import ru.galnelio.osnova.ktx.launchAndRepeatWithViewLifecycle
import ru.galnelio.osnova.mvvm.model.votes.ProfileVotesModel
import ru.galnelio.osnova.util.NetworkManager
import ru.galnelio.osnova.util.device.Device
import ru.galnelio.osnova.util.helper.DateHelper
import ru.galnelio.osnova.util.helper.ShareHelper
import ru.galnelio.osnova.view.LCEView
import ru.galnelio.osnova.view.dialog.OsnovaBottomSheetDialogFragment
import ru.galnelio.osnova.view.fragment.BaseFragment
import ru.galnelio.osnova.view.listitem.ActionTextListItem
import ru.galnelio.osnova.view.widget.FeedSortingView
import ru.galnelio.osnova.view.widget.recyclerview.CustomLinearLayoutManager
import ru.galnelio.osnova.view.widget.recyclerview.OsnovaRecyclerView
import ru.elbevik.app.torravo.R

@AndroidEntryPoint(BaseFragment::class)
class ProfileVotesFragment : Hilt_ProfileVotesFragment(R.layout.fragment_lce_inner) {
    @Inject lateinit var factory: ProfileVotesModel.Factory
    @Inject lateinit var device: Device
    @Inject lateinit var networkManager: NetworkManager
    @Inject lateinit var configuration: OsnovaConfiguration

    /**
     * Built lazily through the assisted factory on first access, so the first read must happen
     * once the fragment is attached.
     */
    internal val viewModel: ProfileVotesModel by assistedViewModels { factory.create(it, tagList) }
    val section: ProfileVotesModel.Section by argumentDelegate()

    private var binding: FragmentLceInnerBinding? = null
    /**
     * Throws if read before onViewCreated or after onDestroyView, so callers outside that window
     * should go through the nullable binding instead.
     */
    internal val fragmentBinding get() = binding!!

    private var sortingView: FeedSortingView? = null
    internal var layoutManager: LinearLayoutManager? = null

    /**
     * The end-of-list callback asks the model for the next page, and loaderAdapter is also where
     * the loader data collected in onViewCreated is submitted.
     */
    private val loaderAdapter by lazy {
        OsnovaLoaderAdapter(15).apply {
            endReachedCallback = { viewModel.loadMore() }
        }
    }

    internal val footerAdapter by lazy {
        OsnovaLoaderFooterAdapter().apply {
            retryCallback = { viewModel.loadMore() }
        }
    }

    /**
     * One concatenated adapter puts the footer after the entries, so one RecyclerView shows both
     * the list and the paging retry row.
     */
    private val concatAdapter by lazy { loaderAdapter.withFooter(footerAdapter) }

    private val scrollCalculator = ScrollCalculator()
    /**
     * Int.MIN_VALUE means no position has been chosen yet, so the first lookup usually finds no
     * holder and startPlaybackIfVisible falls back to the first visible item.
     */
    private var playbackPosition = Int.MIN_VALUE

    /**
     * Scrolls the list back to the top and resets the divider listener, and returns true only when
     * a view binding exists. With no view it returns false and does nothing.
     */
    override fun isLightStatusBar(): Boolean {
        binding?.let {
            it.list.scrollToPosition(0)
            it.toolbarDividerView.listener.reset()
            return true
        }
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Detaching the adapter and clearing the pool drops the list's hold on item views, and
        // binding is nulled last so the two steps above can still reach the views.
        fragmentBinding.list.adapter = null
        fragmentBinding.list.recycledViewPool.clear()
        binding = null
    }

    override fun onPause() {
        super.onPause()

        // Stops whatever is playing at playbackPosition so media does not keep running while the
        // fragment is paused.
        getPlayableViewHolder()?.stopPlayback()
    }

    override fun onResume() {
        super.onResume()

        fragmentBinding.toolbarDividerView.listener.notifyDivider()

        // Posted so it runs after the next layout pass, when the layout manager can report a real
        // first visible position.
        view?.post { startPlaybackIfVisible() }
    }

    private fun startPlaybackIfVisible() {
        // With no holder at the stored position, for example at the initial Int.MIN_VALUE, the
        // first visible item becomes the playback position, or 0 if there is no layout manager.
        if (getPlayableViewHolder() == null) {
            playbackPosition = layoutManager?.findFirstVisibleItemPosition() ?: 0
        }
        getPlayableViewHolder()?.startPlayback()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentLceInnerBinding.bind(view)

        layoutManager = CustomLinearLayoutManager(requireContext()).apply {
            initialPrefetchItemCount = 6
        }

        sortingView = FeedSortingView(requireContext()).apply {
            titles = viewModel.sortingData.sortingTitles
            titlesSecondary = viewModel.sortingData.sortingSecondaryTitles
            // indexOf gives -1 when the current sorting value is not among the listed values.
            currentPosition = viewModel.sortingData.sortingValues.indexOf(viewModel.sortingData.currentSortingValue)
            currentPositionSecondary = viewModel.sortingData.sortingSecondaryValues.indexOf(viewModel.sortingData.currentSecondarySortingValue)
            // A changed selection is only forwarded to a BookmarksContainerFragment parent, and
            // with any other parent the click has no effect here.
            setClickListener(object : FeedSortingView.Listener {
                override fun onSelectionChanged(position: Int, secondaryPosition: Int) {
                    (parentFragment as? BookmarksContainerFragment)?.selectTab(position, secondaryPosition)
                }
            })
        }

        fragmentBinding.lceView.apply {
            setHeaderView(sortingView)
            setLoadingType(LCEView.LoadingType.EntriesMock)
            // The empty message depends on the section, and the refresh action is tied to this
            // fragment.
            showErrors(createErrors(viewModel.section), ProfileVotesRefreshAction(this@ProfileVotesFragment))
        }

        fragmentBinding.list.apply {
            setDrawSelectorOnTop(true)
            setSelectorBoundsProvider(object : OsnovaRecyclerView.SelectorBoundsProvider {
                override fun computeSelectorBounds(visibleChildren: List<View>, view: View, bounds: Rect) {
                    // The selector covers exactly the bounds of the pressed child, and the other
                    // visible children are ignored.
                    bounds.set(view.left, view.top, view.right, view.bottom)
                }
            })
            adapter = concatAdapter
            // Item animations are turned off, so updates are applied without animation.
            itemAnimator = null
            layoutManager = this@ProfileVotesFragment.layoutManager
            this.setActivity(requireActivity())
            // Playback is switched on each scroll event, and the divider listener added next is
            // also the one reset in isLightStatusBar and notified in onResume.
            addOnScrollListener(PlaybackScrollListener())
            addOnScrollListener(fragmentBinding.toolbarDividerView.listener)
            addItemDecoration(AppItemDecoration(requireContext()))
            addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
                // Stops playback in any playable holder whose view leaves the window, even if that
                // holder is not the one at playbackPosition.
                override fun onChildViewDetachedFromWindow(view: View) {
                    (fragmentBinding.list.getChildViewHolder(view) as? PlayableViewHolder)?.stopPlayback()
                }

                override fun onChildViewAttachedToWindow(view: View) { }
            })
        }

        fragmentBinding.refreshLayout.apply {
            setOnRefreshListener {
                reloadFeed()
            }
            setColorSchemeResources(R.color.osnova_theme_colorAccentDark)
            setProgressBackgroundColorSchemeResource(R.color.osnova_theme_skins_ButtonBackground)
            setSwipeAnimations(configuration.isSwipeAnimationsEnabled())
        }

        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            // collectLatest cancels an unfinished submitLoaderData call when newer loader data
            // arrives, and null emissions are dropped before they reach the adapter.
            viewModel.getLoaderDataFlow().filterNotNull().collectLatest(loaderAdapter::submitLoaderData)
        }

        launchAndRepeatWithViewLifecycle {
            // Keeps the header in step with later sorting changes by applying the same index
            // lookups used when the view was built.
            viewModel.sortingDataFlow.collect {
                sortingView?.titles = it.sortingTitles
                sortingView?.titlesSecondary = it.sortingSecondaryTitles
                sortingView?.currentPosition = it.sortingValues.indexOf(it.currentSortingValue)
                sortingView?.currentPositionSecondary = it.sortingSecondaryValues.indexOf(it.currentSecondarySortingValue)
            }
        }

        // All of these collectors are started and cancelled together with the view lifecycle, so
        // no navigation or menu event is handled while the view is absent.
        launchAndRepeatWithViewLifecycle {
            launch { collectLoaderStates() }
            launch { collectScrollToTop() }
            launch {
                viewModel.getEntryFlow().collect {
                    addFragment(EntryFragment.newInstance(it.entryKey, it.isNative, it.action.ordinal, it.commentId, false))
                }
            }
            launch { viewModel.getSubsiteFlow().collect { addFragment(SubsiteFragment.newInstance(it)) } }
            launch { viewModel.getToastFlow().collect { showInAppToastData(it) } }
            launch { viewModel.getMessageFlow().collect { addFragment(SignInSignUpFragment.newInstance()) } }
            launch { viewModel.getLinkFlow().collect { showLinkActions(it.first, it.second) { tag -> viewModel.muteHashtag(tag) } } }
            launch { viewModel.getMediaItemFlow().collect { showMediaMenu(it) } }
            // The pair is destructured into an id and a tag, and the menu opens only when the
            // model's findEntry calls back with an entry.
            launch { viewModel.getTagPairFlow().collect { (id, tag) -> viewModel.findEntry(id, tag) { showEntryMenu(it) } } }
            launch {
                viewModel.getIntFlow().collect {
                    // The shared link is the site URL, a slash and the emitted integer, then a
                    // share event is logged.
                    ShareHelper.shareLink(requireActivity(), configuration.getSiteUrl() + "/" + it)
                    analyticsManager.logEvent("article_share")
                }
            }
            launch {
                viewModel.getPairFlow().collect {
                    // Moves the header selection first and then tells a BookmarksContainerFragment
                    // parent to switch to the same tab.
                    sortingView?.currentPosition = it.first
                    sortingView?.currentPositionSecondary = it.second
                    (parentFragment as? BookmarksContainerFragment)?.selectTab(it.first, it.second)
                }
            }
        }
    }

    internal fun reloadFeed() {
        viewModel.refresh()
    }

    /**
     * POSITIVE and NEGATIVE get their own empty text and every other section gets the general one,
     * while all sections share one error message.
     */
    private fun createErrors(section: ProfileVotesModel.Section): LCEView.Errors {
        val errorMessage = R.string.error_loading_wrong
        val emptyMessage = when (section) {
            ProfileVotesModel.Section.POSITIVE -> R.string.placeholder_votes_entries_positive_empty
            ProfileVotesModel.Section.NEGATIVE -> R.string.placeholder_votes_entries_negative_empty
            else -> R.string.placeholder_votes_entries_empty
        }
        return LCEView.Errors(errorMessage, emptyMessage)
    }

    /**
     * Builds the entry menu on one bottom sheet, which is created on first use and cleared of
     * items on later calls. Share is always added, while copy link, report and voters are added
     * only when their conditions hold.
     */
    private fun showEntryMenu(entry: EntryPOJO) {
        val canReportEntries = auth.isAuthorized()
        val showCopyLink = !device.isScopedStorageRequired()
        val showVotes = configuration.isVotesEnabled()

        // The sheet is reused between calls, so its items are cleared first to keep earlier
        // entries' actions off the list.
        if (bottomSheet == null) {
            bottomSheet = OsnovaBottomSheetDialogFragment()
        } else {
            bottomSheet?.clearItems()
        }

        bottomSheet?.addItem(
            ActionTextListItem(
                ActionTextListItem.Data(textRes = R.string.action_share) {
                    val link = configuration.getSiteUrl() + "/" + entry.id
                    ShareHelper.shareLink(requireActivity(), link)
                    analyticsManager.logEvent("article_share")
                    bottomSheet?.dismiss()
                }
            )
        )

        if (showCopyLink) {
            bottomSheet?.addItem(
                ActionTextListItem(
                    ActionTextListItem.Data(textRes = R.string.action_copy_link) {
                        ShareHelper.copyLink(requireContext(), configuration.getSiteUrl() + "/" + entry.id) {
                            Toast.makeText(requireContext(), R.string.link_copied, Toast.LENGTH_SHORT).show()
                        }
                        bottomSheet?.dismiss()
                    }
                )
            )
        }

        if (canReportEntries) {
            bottomSheet?.addItem(
                ActionTextListItem(
                    ActionTextListItem.Data(textRes = R.string.action_report) {
                        showReportDialog(VoteSelectedCallback(this, entry))
                        bottomSheet?.dismiss()
                    }
                )
            )
        }

        // Entries with at least 20 likes always show their voters
        val hotArticle = (entry.likes?.count ?: 0) >= 20

        // Voters are listed only when votes are enabled and at least one of these holds: Plus
        // account, entry older than 20 minutes, or 20 or more likes. For example, a 5-minute-old
        // entry with 19 likes and no Plus shows no item, and the same entry with 20 likes shows
        // it.
        if (showVotes
            && (auth.isPlus()
                    || DateHelper(requireContext()).isOlderThan20Min(entry.date)
                    || hotArticle)
        ) {
            bottomSheet?.addItem(
                ActionTextListItem(
                    ActionTextListItem.Data(textRes = R.string.action_entry_votes) {
                        bottomSheet?.dismiss()
                        addFragment(VotersFragment.newInstance(entry.id, 0))
                    }
                )
            )
        }

        // The show tag joins the sheet's tag with this class's canonical name.
        bottomSheet?.show(parentFragmentManager, bottomSheet?.tag + this::class.java.canonicalName)
    }

    /**
     * Asks the scroll calculator after each scroll event which position should play, and hands
     * playback over only when that position changes.
     */
    private inner class PlaybackScrollListener() : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            val scrollEvent = ScrollEvent(recyclerView, layoutManager)
            val newPlaybackPosition = scrollCalculator.calculateScroll(scrollEvent)
            switchPlaybackTo(newPlaybackPosition)
        }

        private fun switchPlaybackTo(newPosition: Int) {
            // The old holder is stopped before playbackPosition changes, because
            // getPlayableViewHolder looks up the holder by the current position. Reversing the
            // order would stop the new item instead of the old one.
            if (newPosition != playbackPosition) {
                getPlayableViewHolder()?.stopPlayback()

                playbackPosition = newPosition

                getPlayableViewHolder()?.startPlayback()
            }
        }
    }

    private fun getPlayableViewHolder(): PlayableViewHolder? {
        // Once binding is cleared the list passed in is null, so the lookup is made without a
        // list.
        return scrollCalculator.findPlayableViewHolder(binding?.list, playbackPosition)
    }

    companion object {
        /**
         * Stores the section and sorting data in the fragment arguments under the keys "section"
         * and "sortingData".
         */
        fun newInstance(section: ProfileVotesModel.Section, sortingData: FeedSortingView.SortingData) = ProfileVotesFragment().apply {
            arguments = bundleOf(
                "section" to section,
                "sortingData" to sortingData
            )
        }
    }
}
