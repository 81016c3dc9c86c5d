/*
 * Shows a subsite's entry feed in a RecyclerView and connects SubsiteEntriesModel's live data,
 * one-shot events and flows to navigation, toasts, sharing and bottom-sheet menus. The model is
 * built on first access from arguments read lazily out of the bundle that newInstance writes, and
 * it starts with the hotness sorting. Sorting and hashtag choices come from tab events,
 * applySorting or the sorting fragment's result; each updates sortingIndex or hashtagIndex and
 * then calls model.setSort. Video playback follows one list position: scrolling moves it, pausing
 * or detaching a child stops it, and resuming restarts it after layout.
 */
package ru.galnelio.osnova.mvvm.fragment

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.onEach
import ru.galnelio.osnova.OsnovaConfiguration
import ru.galnelio.osnova.adapter.AppItemDecoration
import ru.galnelio.osnova.adapter.OsnovaListAdapterWithFooter
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.FragmentListInsideBinding
import ru.galnelio.osnova.db.entities.DBEntry
import ru.galnelio.osnova.db.entities.DBSubsite
import ru.galnelio.osnova.db.pojo.SubsiteEditorPojo
import ru.galnelio.osnova.exoplayer.scroll.PlayableViewHolder
import ru.galnelio.osnova.exoplayer.scroll.ScrollCalculator
import ru.galnelio.osnova.exoplayer.scroll.ScrollEvent
import ru.galnelio.osnova.ktx.collectIn
import ru.galnelio.osnova.ktx.collectWithLifecycle
import ru.galnelio.osnova.ktx.pluralize
import ru.galnelio.osnova.livedata.EventObserver
import ru.galnelio.osnova.mvvm.model.SubsiteEntriesModel
import ru.galnelio.osnova.util.NetworkManager
import ru.galnelio.osnova.util.device.Device
import ru.galnelio.osnova.util.helper.DateHelper
import ru.galnelio.osnova.util.helper.ShareHelper
import ru.galnelio.osnova.view.activity.AppLinksActivity
import ru.galnelio.osnova.view.dialog.OsnovaBottomSheetDialogFragment
import ru.galnelio.osnova.view.fragment.BaseFragment
import ru.galnelio.osnova.view.listitem.ActionTextListItem
import ru.galnelio.osnova.view.widget.recyclerview.CustomLinearLayoutManager
import ru.galnelio.osnova.view.widget.recyclerview.OsnovaRecyclerView
import ru.elbevik.app.torravo.R

@AndroidEntryPoint(BaseFragment::class)
class SubsiteEntriesFragment : Hilt_SubsiteEntriesFragment(R.layout.fragment_list_inside) {
    @Inject
    lateinit var factory: SubsiteEntriesModel.Factory

    @Inject
    lateinit var device: Device

    @Inject
    lateinit var networkManager: NetworkManager

    @Inject
    lateinit var configuration: OsnovaConfiguration

    /**
     * Set in onViewCreated and cleared in onDestroyView, so any binding!! use outside that window
     * throws.
     */
    private var binding: FragmentListInsideBinding? = null
    /**
     * A negative value means no hashtag filter; otherwise it indexes the hashtags argument list.
     */
    private var hashtagIndex = -1
    /**
     * Built once per fragment instance and reused across view recreations, so it outlives the
     * binding that shows it.
     */
    private val listAdapter by lazy {
        OsnovaListAdapterWithFooter().apply {
            onLoadMore = { model.loadMore() }
            // A retry goes to the model only when a connection exists; offline, the user gets a
            // toast and the footer stays as it is.
            onRetry = {
                if (networkManager.isConnected()) model.loadMore(true)
                else showToast(R.string.error_network_connection)
            }
        }
    }

    /**
     * Zero and one select the built-in sortings, and larger values are shifted by two into
     * subsite_sorting_values, as sortingValue decodes.
     */
    private var sortingIndex = 0
    private var defaultSorting = "hotness"
    private var query: String? = null

    /**
     * Each argument is read only on first use, so these must not be touched before arguments are
     * set; a missing key or a value of another type makes the cast throw.
     */
    private val subsiteIdLazy = lazy { requireArguments().get("subsiteId") as Int }
    private val subsiteTypeLazy =
        lazy { requireArguments().get("subsiteType") as DBSubsite.SubsiteSubType? }
    private val hashtagsLazy = lazy { requireArguments().get("hashtags") as List<String> }

    /**
     * Resolves the current hashtag string, or null when no hashtag is chosen, for passing to
     * model.setSort.
     */
    private val selectedHashtag
        get() = if (hashtagIndex >= 0) hashtagsLazy.value[hashtagIndex] else null

    // Indexes 0 and 1 are the built-in sortings, the rest map to subsite_sorting_values
    private val sortingValue
        get() = resources
            .getStringArray(R.array.subsite_sorting_values)
            .let {
                when {
                    sortingIndex == 0 -> "hotness"
                    sortingIndex == 1 -> "new"
                    // For example, sortingIndex 3 reads element 1 of the array.
                    sortingIndex >= 2 -> it[sortingIndex - 2]
                    else -> null
                }
            }

    /**
     * The view model is created once, and only the sorting, query and tags in place at that first
     * access reach the factory; later changes go through setSort.
     */
    private val model: SubsiteEntriesModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return factory.create(
                    subsiteIdLazy.value,
                    defaultSorting,
                    query,
                    tagList
                ) as T
            }
        }
    }

    /**
     * playbackPosition starts at Int.MIN_VALUE so that no holder matches until resumePlayback or a
     * scroll sets a real position.
     */
    private val scrollCalculator = ScrollCalculator()
    private var playbackPosition = Int.MIN_VALUE

    /**
     * Looked up on every access, so it follows playbackPosition and the holders currently in the
     * list, and gives null when the binding is gone.
     */
    private val currentPlayableHolder: PlayableViewHolder?
        get() = scrollCalculator.findPlayableViewHolder(binding?.list, playbackPosition)

    private var layoutManager: LinearLayoutManager? = null

    override fun onBackPressed(): Boolean {
        // Back is always consumed here: it scrolls the feed to the top instead of leaving the
        // screen.
        binding!!.list.smoothScrollToPosition(0)
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        listAdapter.stopScrolling()
        binding = null
    }

    /**
     * Visible items are detached and the playing holder is stopped, so nothing keeps playing while
     * the fragment is in the background.
     */
    override fun onPause() {
        super.onPause()
        listAdapter.detachVisibleItems()
        currentPlayableHolder?.stopPlayback()
    }

    override fun onResume() {
        super.onResume()
        listAdapter.attachVisibleItems()
        // Posting to the view waits for the next layout pass, so the holders exist before a
        // playable one is looked up.
        view?.post { resumePlayback() }
    }

    /**
     * When no playable holder sits at the stored position, the first visible item becomes the new
     * position, or 0 without a layout manager, and playback is then attempted there.
     */
    private fun resumePlayback() {
        if (currentPlayableHolder == null) {
            playbackPosition = layoutManager?.findFirstVisibleItemPosition() ?: 0
        }
        currentPlayableHolder?.startPlayback()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentListInsideBinding.bind(view)
        // Prefetching lets the layout manager bind up to six items ahead when nested lists are
        // laid out, before they scroll in.
        layoutManager = CustomLinearLayoutManager(requireContext()).apply {
            initialPrefetchItemCount = 6
            isItemPrefetchEnabled = true
        }

        binding!!.list.apply {
            setDrawSelectorOnTop(true)
            setSelectorBoundsProvider(object : OsnovaRecyclerView.SelectorBoundsProvider {
                override fun computeSelectorBounds(
                    currentViews: List<View>,
                    view: View,
                    rect: Rect
                ) {
                    // The selector spans from the top of the first current view to the bottom of
                    // the last, falling back to the single view's own edges when the list is
                    // empty.
                    val top = currentViews.firstOrNull()?.top
                        ?: view?.top
                    val bottom = currentViews.lastOrNull()?.bottom
                        ?: view?.bottom
                    if (view == null || top == null || bottom == null) return
                    rect?.set(view.left, top, view.right, bottom)
                }
            })
            adapter = listAdapter
            // Without an item animator, submitted list changes show at once with no change
            // animations.
            itemAnimator = null
            layoutManager = this@SubsiteEntriesFragment.layoutManager
            setActivity(requireActivity())
            addItemDecoration(AppItemDecoration(requireContext()))
            addOnScrollListener(PlaybackScrollListener())
            addOnChildAttachStateChangeListener(object :
                RecyclerView.OnChildAttachStateChangeListener {
                // A holder that leaves the window is stopped. Only the holder at playbackPosition is
                // started, by the scroll listener or resumePlayback.
                override fun onChildViewAttachedToWindow(view: View) {

                }

                override fun onChildViewDetachedFromWindow(view: View) {
                    val holder = binding!!.list.findContainingViewHolder(view)
                    (holder as? PlayableViewHolder)?.stopPlayback()
                }
            })
        }

        // All observers use viewLifecycleOwner, so they are removed when the view is destroyed and
        // registered again on the next onViewCreated.
        model.run {
            observeModel(this)

            refreshStateLiveData.observe(viewLifecycleOwner) { onNetworkState(it) }
            itemsLiveData.observe(viewLifecycleOwner) { onEntriesChanged(this@SubsiteEntriesFragment, it) }
            feedStateLiveData.observe(viewLifecycleOwner) { updateFooterState(this@SubsiteEntriesFragment, it) }
            entryMenuEvent.observe(viewLifecycleOwner, EventObserver { showEntryMenu(it) })
            sortingMoreEvent.observe(
                viewLifecycleOwner,
                EventObserver {
                    // The result listener is set before the sorting fragment is added so its
                    // result can be delivered, and it replaces any earlier listener for the same
                    // key.
                    rootFragmentManager?.apply {
                        setFragmentResultListener(
                            "SubsiteSortingsFragmentRequestKey",
                            this@SubsiteEntriesFragment
                        ) { _, result ->
                            val selectedSorting = result.getInt("selected_sorting", Int.MIN_VALUE)
                            val selectedHashtag = result.getInt("selected_hashtag", Int.MIN_VALUE)
                            // A result with neither key leaves the state unchanged. The sorting
                            // fragment reports an index into subsite_sorting_values, so 0 becomes
                            // sortingIndex 2; without a sorting key, sortingIndex becomes
                            // Int.MIN_VALUE + 2, which is negative, and sortingValue gives null.
                            if (selectedSorting != Int.MIN_VALUE || selectedHashtag != Int.MIN_VALUE) {
                                sortingIndex = selectedSorting + 2
                                hashtagIndex = selectedHashtag
                                model.setSort(
                                    subsiteIdLazy.value,
                                    sortingValue,
                                    this@SubsiteEntriesFragment.selectedHashtag
                                )
                            }
                        }
                    }
                    val titles = resources.getStringArray(R.array.subsite_sorting_titles)
                    val values = resources.getStringArray(R.array.subsite_sorting_values)
                    // The sorting index goes back with two subtracted, so the built-in sortings
                    // arrive as -2 or -1; the tag includes the subsite id.
                    addFragment(
                        SubsiteSortingsFragment.createFromArrays(
                            1, subsiteIdLazy.value, subsiteTypeLazy.value,
                            titles, values, hashtagsLazy.value, sortingIndex - 2, hashtagIndex
                        ),
                        SubsiteSortingsFragment::class.java.canonicalName + "-" + subsiteIdLazy.value
                    )
                }
            )
            sortingTabEvent.observe(
                viewLifecycleOwner,
                EventObserver {
                    // Tab positions are used directly as sortingIndex, and reselecting the current
                    // tab does not reload the feed.
                    if (sortingIndex != it) {
                        sortingIndex = it
                        model.setSort(
                            subsiteIdLazy.value,
                            sortingValue,
                            selectedHashtag
                        )
                    }
                }
            )
            entryEvent.observe(
                viewLifecycleOwner,
                EventObserver {
                    addFragment(
                        EntryFragment.createWithDefaults(
                            it.entryKey,
                            it.isNative,
                            it.action.ordinal,
                            it.commentId
                        )
                    )
                }
            )
            mediaEvent.observe(viewLifecycleOwner, EventObserver { showMediaMenu(it) })
            linkEvent.observe(viewLifecycleOwner, EventObserver { showLinkActions(it.first, it.second) { } })
            intEvent.observe(
                viewLifecycleOwner,
                EventObserver {
                    // The shared link is the configured base URL followed by the event's value,
                    // and each share is logged as article_share.
                    ShareHelper.shareText(
                        requireActivity(),
                        "${configuration.baseUrl}/$it"
                    )
                    analyticsManager.logEvent("article_share")
                }
            )
            banEvent.observe(
                viewLifecycleOwner,
                EventObserver {
                    // The ban length is turned into a pluralized day phrase from days_plural
                    // before it is placed in the message.
                    val days = it.pluralize(resources.getStringArray(R.array.days_plural))
                    showToast(getString(R.string.message_user_banned, days))
                }
            )
            toastFlow.collectWithLifecycle(viewLifecycleOwner) { showInAppToastData(it) }
            reasonEvent.observe(
                viewLifecycleOwner,
                EventObserver {
                    AppLinksActivity.openLink(requireContext(), it)
                }
            )
            actionEvent.observe(
                viewLifecycleOwner,
                EventObserver {
                    ShareHelper.copyLink(requireContext(), it) { res ->
                        showToast(res, R.drawable.osnova_theme_ic_link_copy)
                    }
                }
            )
            repostEvent.observe(
                viewLifecycleOwner,
                EventObserver {
                    // An Int value goes to showToast unchanged; any other value is formatted into
                    // repost_subsite_created.
                    val message =
                        if (it is Int) it else getString(R.string.repost_subsite_created, it)
                    showToast(message)
                }
            )
            unpublishEvent.observe(
                viewLifecycleOwner,
                EventObserver {
                    val message =
                        if (it is Int) it else getString(R.string.repost_subsite_removed, it)
                    showToast(message)
                }
            )
            // Each emitted entry id opens a reposts screen, and its result is passed back to the
            // model as entry id, subsite id and repost flag.
            entryIdFlow.onEach {
                val fragment = RepostsFragment.newInstance(it)
                fragment.listener = object : RepostsFragment.Listener {
                    override fun onResult(bundle: Bundle) {
                        val entryId = bundle.getInt("entryId")
                        val subsiteId = bundle.getInt("id")
                        val isReposted = bundle.getBoolean("isReposted")
                        model.applyRepost(entryId, subsiteId, isReposted)
                    }
                }
                addFragment(fragment)
            }.collectIn(viewLifecycleOwner.lifecycleScope)
            // Each emitted subsite opens the entry editor with that subsite's id, name and avatar.
            subsiteFlow.onEach {
                addFragment(EntryNewFragment.newInstance(SubsiteEditorPojo(it.id, it.name, it.avatarUrl)))
            }.collectIn(viewLifecycleOwner.lifecycleScope)
        }
    }

    /**
     * Unlike the tab path, this always calls setSort, even when the index is unchanged, and it
     * keeps the current hashtag.
     */
    fun applySorting(selected: Int) {
        sortingIndex = selected
        model.setSort(
            subsiteIdLazy.value,
            sortingValue,
            selectedHashtag
        )
    }

    fun applySubsite(selectedSubsiteId: Int?, selectedSubsite: DBSubsite?) {
        model.updateSubsite(selectedSubsiteId, selectedSubsite)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onNetworkState(state: SubsiteEntriesModel.NetworkState) {

    }

    private fun onEntriesChanged(
        fragment: SubsiteEntriesFragment,
        list: List<OsnovaListItem>
    ) {
        fragment.listAdapter.submitItems(list, true)
    }

    private fun updateFooterState(
        fragment: SubsiteEntriesFragment,
        networkState: SubsiteEntriesModel.NetworkState
    ) {
        // More items may be requested only while no load is running; then RUNNING maps to footer
        // type 2, FAILED to 1 and any other status to 4.
        fragment.listAdapter.setCanLoadMore(networkState.status != SubsiteEntriesModel.NetworkState.Status.RUNNING)
        val footerState = when (networkState.status) {
            SubsiteEntriesModel.NetworkState.Status.RUNNING -> 2
            SubsiteEntriesModel.NetworkState.Status.FAILED -> 1
            else -> 4
        }
        fragment.listAdapter.setFooterType(footerState)
    }

    /**
     * The menu's items depend on moderation controls, login state, authorship, storage mode and
     * voting settings, and each action dismisses the sheet after it runs.
     */
    private fun showEntryMenu(entryView: DBEntry) {
        val isLogged = auth.isAuthorized()
        val hasScopedStorage = !device.isScopedStorageRequired()
        val hasModerateRights =
            entryView.etcControls?.pinContent == true || entryView.etcControls?.unpublishEntry == true || entryView.etcControls?.banSubsite == true
        val votesEnabled = configuration.isVotingEnabled()

        // One sheet is reused; clearing its items first keeps items from an earlier menu from
        // piling up.
        if (bottomSheet == null) {
            setBottomSheet(OsnovaBottomSheetDialogFragment())
        } else {
            bottomSheet?.clearItems()
        }

        if (hasModerateRights) {
            bottomSheet?.addItem(ActionTextListItem(
                ActionTextListItem.Data(textRes = R.string.moderation) {
                    showModerationMenu(entryView)
                    bottomSheet?.dismiss()
                }
            ))
        }

        bottomSheet?.addItem(ActionTextListItem(
            ActionTextListItem.Data(textRes = R.string.action_share) {
                ShareHelper.shareText(requireActivity(), "${configuration.baseUrl}/${entryView.id}")
                analyticsManager.logEvent("article_share")
                bottomSheet?.dismiss()
            }
        ))

        // The copy-link action is offered only when the device does not require scoped storage.
        if (hasScopedStorage) {
            bottomSheet?.addItem(ActionTextListItem(
                ActionTextListItem.Data(textRes = R.string.action_copy_link) {
                    ShareHelper.copyLink(requireContext(), "${configuration.baseUrl}/${entryView.id}") { res ->
                        showToast(res, R.drawable.osnova_theme_ic_link_copy)
                    }
                    bottomSheet?.dismiss()
                }
            ))
        }

        // Reporting needs a logged-in user and an entry written by another subsite.
        if (isLogged && !auth.isCurrentSubsite(entryView.authorId)) {
            bottomSheet?.addItem(ActionTextListItem(
                ActionTextListItem.Data(textRes = R.string.action_report) {
                    showReportDialog {
                        model.entryReport(entryView.id, it)
                    }
                    bottomSheet?.dismiss()
                }
            ))
        }

        // Voters are listed when voting is on and the entry either has unpublish or ban controls,
        // is older than twenty minutes, or has at least 20 likes; 19 likes alone do not qualify.
        val hasManyLikes = entryView.likes?.count?.let { it >= 20 } ?: false
        if (votesEnabled &&
            (entryView.etcControls?.let { it.unpublishEntry || it.banSubsite } == true || DateHelper(requireContext()).isOlderThan20Min(entryView.date) || hasManyLikes)
        ) {
            bottomSheet?.addItem(ActionTextListItem(
                ActionTextListItem.Data(textRes = R.string.action_entry_votes) {
                    bottomSheet?.dismiss()
                    addFragment(VotersFragment.newInstance(entryView.id, 0))
                }
            ))
        }

        bottomSheet?.let { it.show(parentFragmentManager, bottomSheet?.tag + SubsiteEntriesFragment::class.java.canonicalName) }
    }

    /**
     * Builds a new sheet each time with up to three actions; banning is hidden for one's own
     * entries even when the ban control is present.
     */
    private fun showModerationMenu(entryView: DBEntry) {
        val pin = entryView.etcControls?.pinContent == true
        val unpublish = entryView.etcControls?.unpublishEntry == true
        val ban = !auth.isCurrentSubsite(entryView.authorId) && entryView.etcControls?.banSubsite == true

        val bottomSheet = OsnovaBottomSheetDialogFragment()
        if (pin) {
            bottomSheet.addItem(ActionTextListItem(ActionTextListItem.Data(
                textRes = if (entryView.isPinned) R.string.action_unpin else R.string.action_pin
            ) {
                // Pinning toggles the entry's current state, so a pinned entry is sent with false.
                model.entryPin(entryView.id, entryView.subsiteId, !entryView.isPinned)
                bottomSheet.dismiss()
            }))
        }
        if (unpublish) {
            bottomSheet.addItem(ActionTextListItem(ActionTextListItem.Data(textRes = R.string.moderation_unpublish) {
                showUnpublishDialog {
                    model.entryUnpublish(entryView.id, it, subsiteIdLazy.value)
                }
                bottomSheet.dismiss()
            }))
        }
        if (ban) {
            bottomSheet.addItem(ActionTextListItem(ActionTextListItem.Data(textRes = R.string.moderation_ban_in_subsite) {
                showBanDialog { duration, reason ->
                    model.banInSubsite(entryView.subsiteId, entryView.authorId, duration, reason, "ban")
                }
                bottomSheet.dismiss()
            }))
        }
        bottomSheet.show(parentFragmentManager, bottomSheet.tag + SubsiteEntriesFragment::class.java.canonicalName)
    }

    /**
     * Playback moves to whatever position ScrollCalculator picks from each scroll.
     */
    private inner class PlaybackScrollListener : RecyclerView.OnScrollListener() {
        private fun updatePlayback(newPlaybackPosition: Int) {
            // The old holder is stopped before playbackPosition changes, because
            // currentPlayableHolder is looked up from that position; an unchanged position leaves
            // playback alone.
            if (newPlaybackPosition != playbackPosition) {
                currentPlayableHolder?.stopPlayback()
                playbackPosition = newPlaybackPosition
                currentPlayableHolder?.startPlayback()
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val scrollEvent = ScrollEvent(recyclerView, layoutManager)
            updatePlayback(scrollCalculator.calculateScroll(scrollEvent))
        }
    }

    companion object {
        /**
         * The bundle keys written here are the ones the lazy argument fields read back.
         */
        fun newInstance(
            subsiteId: Int,
            subsiteType: DBSubsite.SubsiteSubType?,
            hashtags: List<String>
        ) = SubsiteEntriesFragment().apply {
            arguments = bundleOf(
                "subsiteId" to subsiteId,
                "subsiteType" to subsiteType,
                "hashtags" to hashtags
            )
        }
    }
}
