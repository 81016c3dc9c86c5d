/*
 * Shows one timeline of entries in a RecyclerView and routes the user's actions on it to screens,
 * dialogs and the view model. The view model is built from the TimelineSettings fragment argument.
 * onViewCreated builds the view binding and the layout manager, then attaches scroll listeners for
 * paging, video playback and the scroll-to-top control, and observes every view model event.
 * Paging is gated by loadMoreEnabled: it is cleared when a page is requested and set again only
 * through loadMoreEnabledEvent. The binding is only valid between onViewCreated and onDestroyView;
 * playback is stopped in onPause and restarted 100 ms after onResume.
 */
package ru.galnelio.osnova.mvvm.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dagger.hilt.android.AndroidEntryPoint
import java.util.Random
import javax.inject.Inject
import kotlinx.coroutines.flow.onEach
import ru.galnelio.osnova.ApplicationProvider
import ru.galnelio.osnova.adapter.AppItemDecoration
import ru.galnelio.osnova.adapter.OsnovaListAdapterWithFooter
import ru.galnelio.osnova.databinding.FragmentEntriesBinding
import ru.galnelio.osnova.db.pojo.EntryPOJO
import ru.galnelio.osnova.exoplayer.scroll.PlayableViewHolder
import ru.galnelio.osnova.exoplayer.scroll.ScrollCalculator
import ru.galnelio.osnova.exoplayer.scroll.ScrollEvent
import ru.galnelio.osnova.ktx.LinkAction
import ru.galnelio.osnova.ktx.argumentDelegate
import ru.galnelio.osnova.ktx.assistedViewModels
import ru.galnelio.osnova.ktx.observeIn
import ru.galnelio.osnova.ktx.openEntryEditor
import ru.galnelio.osnova.ktx.openLink
import ru.galnelio.osnova.ktx.pluralForm
import ru.galnelio.osnova.ktx.showToast
import ru.galnelio.osnova.livedata.EventObserver
import ru.galnelio.osnova.models.AdapterItems
import ru.galnelio.osnova.models.TimelineSettings
import ru.galnelio.osnova.modules.auth.Auth
import ru.galnelio.osnova.modules.entries.EntryObject
import ru.galnelio.osnova.mvvm.BaseViewModel
import ru.galnelio.osnova.mvvm.model.HomeChildEntriesModel
import ru.galnelio.osnova.sdk.enums.TimelineSorting
import ru.galnelio.osnova.util.NetworkManager
import ru.galnelio.osnova.util.device.Device
import ru.galnelio.osnova.util.helper.ShareHelper
import ru.galnelio.osnova.util.helper.websocketio.WebSocketIO
import ru.galnelio.osnova.view.activity.AppLinksActivity
import ru.galnelio.osnova.view.dialog.OsnovaBottomSheetDialogFragment
import ru.galnelio.osnova.view.fragment.BaseFragment
import ru.galnelio.osnova.view.fragment.PreferencesFragment
import ru.galnelio.osnova.view.listitem.ActionTextListItem
import ru.galnelio.osnova.view.widget.recyclerview.OsnovaRecyclerView
import ru.elbevik.app.torravo.R

/**
 * Subclasses can change navigation through the open hooks openEntry, onEntryMenuClick and
 * openSubsite, and can react to r1 and u1, which do nothing here.
 */
@AndroidEntryPoint(BaseFragment::class)
abstract class AbstractHomeChildEntriesFragment : Hilt_AbstractHomeChildEntriesFragment(R.layout.fragment_entries) {

    /**
     * Used by assistedViewModels to create the view model with this fragment's timelineSettings.
     */
    @Inject
    lateinit var factory: HomeChildEntriesModel.Factory

    /**
     * Consulted only to decide whether the entry menu offers a copy-link item.
     */
    @Inject
    lateinit var device: Device

    @Inject
    lateinit var networkManager: NetworkManager

    /**
     * Set in onViewCreated and cleared in onDestroyView; binding throws if it is read outside that
     * window, so code that can run without a view checks _binding instead.
     */
    private var _binding: FragmentEntriesBinding? = null
    private val binding get() = _binding!!
    /**
     * Stays null until onViewCreated; the scroll listeners read it with safe calls and fall back
     * to 0.
     */
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Read from the fragment arguments; its sorting is compared with TimelineSorting.NEW.value to
     * decide whether the new-entries notify button and the socket event are used.
     */
    private val timelineSettings: TimelineSettings by argumentDelegate()
    /**
     * Created lazily once per fragment, so it outlives view recreation until release is called in
     * onDestroyView; the footer's retry button starts a refreshing load.
     */
    private val adapter: OsnovaListAdapterWithFooter by lazy {
        OsnovaListAdapterWithFooter().apply {
            setOnRetryClickListener {
                onRetryClick()
            }
        }
    }
    private val viewModel by assistedViewModels { factory.create(timelineSettings) }
    /**
     * Prevents more than one loadMore request per page: cleared when a request is made and
     * restored by loadMoreEnabledEvent.
     */
    private var loadMoreEnabled = true

    private fun onRetryClick() {
        loadEntries(true)
    }

    /**
     * Maps the footer network status to the adapter's footer codes; SUCCESS and any other status
     * map to 4.
     */
    private fun updateFooterState(state: BaseViewModel.NetworkState) {
        adapter.setFooterState(when (state.status) {
            BaseViewModel.NetworkState.Status.FAILED -> 1
            BaseViewModel.NetworkState.Status.RUNNING -> 2
            else -> 4
        })
    }

    /**
     * For NEW sorting, it first posts ACTION_NEW_ENTRIES with an empty id list to the web socket
     * and hides the notify button, because updateNotifyButton(0) takes the GONE branch. It then
     * delegates to the view model.
     */
    private fun loadEntries(refresh: Boolean, showRefreshing: Boolean = false) {
        if (timelineSettings.sorting == TimelineSorting.NEW.value) {
            ApplicationProvider.getApplication().webSocketIO
                .postEvent(WebSocketIO.LiveDataEvent("ACTION_NEW_ENTRIES", ids = emptyList()))
            updateNotifyButton(0)
        }

        viewModel.loadEntries(refresh, showRefreshing)
    }

    /**
     * Shared by PlaybackScrollListener and the playableHolder getter, so both resolve positions
     * the same way.
     */
    private val scrollCalculator = ScrollCalculator()
    /**
     * Int.MIN_VALUE means no position has been chosen yet, so the first calculated position always
     * differs and triggers a switch.
     */
    private var playingPosition = Int.MIN_VALUE

    private inner class PlaybackScrollListener : RecyclerView.OnScrollListener() {
        /**
         * The order matters: playableHolder is looked up from playingPosition, so the old holder
         * must be stopped before the field changes, and the new holder is found only after it
         * changes. When the position is unchanged, nothing happens.
         */
        private fun switchPlaybackPosition(positionToPlay: Int) {
            if (positionToPlay != playingPosition) {
                playableHolder?.stopPlayback()
                playingPosition = positionToPlay
                playableHolder?.startPlayback()
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Recalculated on every scroll step, so playback follows the list while it is moving.
            val event = ScrollEvent(recyclerView, layoutManager)
            val scrollPosition = scrollCalculator.calculatePosition(event)
            switchPlaybackPosition(scrollPosition)
        }
    }

    /**
     * Looked up again on each read; it is null once the binding is gone or when no playable holder
     * sits at playingPosition.
     */
    private val playableHolder: PlayableViewHolder?
        get() = scrollCalculator.findPlayableHolder(_binding?.recyclerView, playingPosition)

    /**
     * Builds the entry's bottom sheet from flags computed up front. Only the share item is always
     * added; every other item depends on authorization, device type, entry controls or app
     * settings. The same bottomSheet instance is reused between calls.
     */
    private fun showEntryMenu(entry: EntryPOJO) {
        val auth = Auth.getInstance()
        val isModerator = auth.isAuthorized()
        val isMobileDevice = !device.isTablet()
        // Only type 6 can be edited, and then only when the entry is editable and its subsite id
        // equals the current subsite's id; every other type gives false.
        val isEditableByType = when (entry.type) {
            6 -> {
                val sid = entry.subsiteId
                val sitesid = auth.currentSubsite()?.id

                entry.isEditable && sid == sitesid
            }
            else -> false
        }
        val isModeratorCanUnpublish = entry.etcControls?.getUnpublishEntry() == true
        val isModeratorCanSubsiteBan = entry.etcControls?.getBanSubsite() == true
        // Counts as the user's own entry when either the subsite id or the author id equals
        // currentUserId.
        val isMineEntry = entry.subsiteId == currentUserId || entry.authorId == currentUserId
        val podcastSupported = viewModel.appSettings.isVotersListEnabled

        // A reused sheet still holds the previous entry's items, so it is cleared to avoid
        // duplicates and stale actions.
        if (bottomSheet == null)
            this.bottomSheet = OsnovaBottomSheetDialogFragment()
        else
            bottomSheet?.clearItems()

        // The moderation item appears only when at least one of the unpublish or subsite-ban
        // controls is granted.
        if (isModerator && (isModeratorCanUnpublish || isModeratorCanSubsiteBan))
            bottomSheet?.addItem(
                ActionTextListItem(
                    ActionTextListItem.Data(
                        textRes = R.string.moderation,
                        action = {
                            showModerationMenu(entry)
                            bottomSheet?.dismiss()
                        }
                    )
                )
            )

        bottomSheet?.addItem(
            ActionTextListItem(
                ActionTextListItem.Data(
                    textRes = R.string.action_share,
                    action = {
                        ShareHelper.shareLink(requireActivity(), "${viewModel.appSettings.entryBaseUrl}/${entry.id}")
                        bottomSheet?.dismiss()
                    }
                )
            )
        )

        // The copy-link item is offered only when the device is not a tablet.
        if (isMobileDevice)
            bottomSheet?.addItem(
                ActionTextListItem(
                    ActionTextListItem.Data(
                        textRes = R.string.action_copy_link,
                        action = {
                            val link = "${viewModel.appSettings.entryBaseUrl}/${entry.id}"
                            ShareHelper.copyLink(requireContext(), link)
                            bottomSheet?.dismiss()
                        }
                    )
                )
            )

        if (isModerator && isEditableByType) {
            bottomSheet?.addItem(
                ActionTextListItem(
                    ActionTextListItem.Data(
                        textRes = R.string.action_edit,
                        action = {
                            bottomSheet?.dismiss()
                            openEntryEditor(viewModel.appSettings, entry.type, entry.id)
                        }
                    )
                )
            )
        }

        // Hiding is not offered for the user's own entries. The action checks authorization again
        // when tapped: if it holds, the entry is hidden; otherwise the AuthFragment opens instead.
        if (isModerator && !isMineEntry) {
            bottomSheet?.addItem(
                ActionTextListItem(
                    ActionTextListItem.Data(
                        textRes = R.string.action_entry_hide,
                        action = {
                            if (Auth.getInstance().isAuthorized()) {
                                viewModel.hideEntry(entry.id, true)
                                bottomSheet?.dismiss()
                            } else {
                                bottomSheet?.dismiss()
                                openFragment(AuthFragment.newInstance(true))
                            }
                        }
                    )
                )
            )
        }

        if (isModerator)
            bottomSheet?.addItem(
                ActionTextListItem(
                    ActionTextListItem.Data(
                        textRes = R.string.action_report,
                        action = {
                            showReportDialog { reason -> viewModel.reportEntry(entry.id, reason) }
                            bottomSheet?.dismiss()
                        }
                    )
                )
            )

        // When tapped, Plus users open VotersFragment for the entry with 0 as the second argument.
        // Other users get a toast on AppGallery builds and PlusFragment everywhere else.
        if (podcastSupported) {
            bottomSheet?.addItem(
                ActionTextListItem(
                    ActionTextListItem.Data(
                        textRes = R.string.action_entry_votes,
                        action = {
                            bottomSheet?.dismiss()

                            if (Auth.getInstance().isPlusUser()) {
                                openFragment(VotersFragment.newInstance(entry.id, 0))
                            } else {
                                if (viewModel.appSettings.isAppGalleryBuild)
                                    showToast(R.string.plus_votes_error_app_gallery)
                                else openFragment(PlusFragment.newInstance(getString(R.string.title_voters_list)))
                            }
                        }
                    )
                )
            )
        }

        // The tag is the sheet's own tag followed by this class's canonical name.
        bottomSheet?.show(
            parentFragmentManager,
            bottomSheet?.tag + javaClass.canonicalName
        )
    }

    /**
     * Unlike the entry menu, this creates a new sheet on each call. Banning also requires that the
     * entry's subsite is not the user's own.
     */
    private fun showModerationMenu(entry: EntryPOJO) {
        val menu = OsnovaBottomSheetDialogFragment()
        val moderatorCanUnpublish = entry.etcControls?.getUnpublishEntry() == true
        val moderatorCanBan = !Auth.getInstance().isOwnSubsite(entry.subsiteId) && entry.etcControls?.getBanSubsite() == true

        if (moderatorCanUnpublish) {
            menu.addItem(
                ActionTextListItem(
                    ActionTextListItem.Data(
                        textRes = R.string.moderation_unpublish,
                        action = {
                            showUnpublishDialog { reason -> viewModel.unpublishEntry(entry, reason) }
                            menu.dismiss()
                        }
                    )
                )
            )
        }

        if (moderatorCanBan) {
            menu.addItem(
                ActionTextListItem(
                    ActionTextListItem.Data(
                        textRes = R.string.moderation_ban_in_subsite,
                        action = {
                            showBanDialog { reason -> viewModel.banInSubsite(entry, reason) }
                            menu.dismiss()
                        }
                    )
                )
            )
        }

        menu.show(parentFragmentManager, menu.tag + javaClass.canonicalName)
    }

    /**
     * Scrolls to the top only when the first item id changes. For example, an adapter starting
     * with id 10 and new items starting with id 12 scroll to position 0 before the submit, while a
     * first id of 10 in both keeps the position. Two empty lists compare null with null, so they
     * do not scroll. The animator is installed only when the items ask for animation, and a new
     * random int is passed on every submit.
     */
    private fun updateItems(items: AdapterItems) {
        val random = Random().nextInt()
        binding.recyclerView.itemAnimator = if (items.animate) DefaultItemAnimator() else null

        val firstIdInAdapter = adapter.items.firstOrNull()?.itemId
        val firstIdInList = items.items.firstOrNull()?.itemId

        val doNotScrollUp = firstIdInAdapter == firstIdInList
        if (!doNotScrollUp) binding.recyclerView.scrollToPosition(0)

        adapter.submitItems(items.items, doNotScrollUp, random)
    }

    /**
     * A swipe starts a refreshing load that also asks the view model to show the refresh
     * indicator.
     */
    private fun onSwipeRefresh() {
        loadEntries(true, true)
    }

    /**
     * onBackPressed returns to the top if the list is scrolled down, and its result is ignored.
     * The non-refresh load that follows also hides the button for NEW sorting.
     */
    private fun onNotifyButtonClick(v: View) {
        onBackPressed()
        loadEntries(false, true)
    }

    /**
     * FAILED stops the refresh indicator and shows an error whose retry reloads. RUNNING only
     * hides the state view and leaves the indicator as it was. SUCCESS does both.
     */
    private fun onNetworkStateChanged(state: BaseViewModel.NetworkState) {
        when (state.status) {
            BaseViewModel.NetworkState.Status.FAILED -> {
                binding.swipeRefreshLayout.isRefreshing = false
                binding.stateView.showError(getString(R.string.error_loading_wrong)) {
                    onRetryClick()
                }
            }
            BaseViewModel.NetworkState.Status.RUNNING -> {
                binding.stateView.hide()
            }
            BaseViewModel.NetworkState.Status.SUCCESS -> {
                binding.swipeRefreshLayout.isRefreshing = false
                binding.stateView.hide()
            }
            else -> Unit
        }
    }

    fun applyNewEntries(feedId: Int) {
        viewModel.applyNewEntries(feedId)
    }

    /**
     * Can be called from outside while no view exists, so it returns early when there is no
     * binding. For example, 5 uses the plural string array, 1000 or more uses the single "many"
     * string, and 0 or any non-NEW sorting hides the button. A collapsed button is expanded when
     * shown.
     */
    fun updateNotifyButton(entries: Int) {
        if (_binding == null) return

        if (timelineSettings.sorting == TimelineSorting.NEW.value && entries > 0) {

            val message = if (entries < 1000)
                entries.pluralForm(resources.getStringArray(R.array.notify_button_entries_plural))
            else
                getString(R.string.notify_button_new_entries_many)

            binding.notifyButton.text = message

            binding.notifyButton.visibility = View.VISIBLE
            if (binding.notifyButton.isCollapsed())
                binding.notifyButton.expand()
        } else {
            binding.notifyButton.visibility = View.GONE
        }
    }

    /**
     * Does nothing by default; openCoubEvent calls it with the event's external id, external type
     * and tag.
     */
    open fun r1(externalId: Int, externalType: Int, coubTag: String) {}

    /**
     * Does nothing by default; subsiteClickEvent calls it with the clicked id converted to Long.
     */
    open fun u1(subsiteId: Long) {}

    /**
     * Only the view model receives the new settings; the timelineSettings argument stays
     * unchanged, so the NEW-sorting checks here keep using the argument's value.
     */
    fun setTimelineSettings(it: TimelineSettings) {
        viewModel.updateTimelineSettings(it)
    }

    protected open fun openEntry(it: EntryObject) {
        openFragment(EntryFragment.newInstance(it.entryId, it.commentId, it.source.ordinal, it.tag))
    }

    /**
     * Looks the entry up by id and tag in the view model, and the menu is shown only from the
     * callback.
     */
    protected open fun onEntryMenuClick(id: Int, entryTag: String) {
        viewModel.findEntry(id, entryTag) { entry -> showEntryMenu(entry) }
    }

    protected open fun openSubsite(type: Int) {
        openFragment(SubsiteFragment.newInstance(type))
    }

    /**
     * The adapter outlives the view, so it is released here, and the binding is dropped so later
     * reads fail fast.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        adapter.release()
        _binding = null
    }

    override fun onPause() {
        super.onPause()

        adapter.onPause()
        // Stops only the holder currently resolved at playingPosition.
        playableHolder?.stopPlayback()
    }

    override fun onResume() {
        super.onResume()
        adapter.onResume()

        // Reads binding directly, so it relies on the view existing whenever the fragment resumes.
        binding.scrollToTopView.getListener().refresh()

        // Waits 100 ms so the list has laid out. If no playable holder is at the remembered
        // position, it falls back to the first visible position, or to 0 without a layout manager,
        // and then starts playback if a holder is found there.
        view?.postDelayed({
            if (playableHolder == null)
                playingPosition = layoutManager?.findFirstVisibleItemPosition() ?: 0
            playableHolder?.startPlayback()
        }, 100)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = FragmentEntriesBinding.bind(view)
        // Prefetches 6 items ahead to make scrolling smoother.
        layoutManager = LinearLayoutManager(context).apply {
            initialPrefetchItemCount = 6
            isItemPrefetchEnabled = true
        }
        binding.recyclerView.adapter = adapter
        // Paging listener; it acts only on downward scrolls (dy > 0).
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            private var visibleItemCount: Int = 0
            private var lastVisibleItem: Int = 0
            private var totalItemCount: Int = 0

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dy > 0) {
                    visibleItemCount = layoutManager?.childCount ?: 0
                    totalItemCount = layoutManager?.getItemCount() ?: 0
                    // Despite its name, lastVisibleItem holds the first visible position.
                    lastVisibleItem = layoutManager?.findFirstVisibleItemPosition() ?: 0

                    // Example: first visible 20, 5 children, 25 items in total gives 20 + 5 + 0 =
                    // 25 >= 25, so the end is reached. With only 2 children, 3 is added as
                    // padding: 20 + 2 + 3 = 25.
                    val shouldLoadMore = adapter.itemCount > lastVisibleItem

                    // Load the next page when the end of the list is near
                    val reachedEnd = lastVisibleItem + visibleItemCount +
                        (if (visibleItemCount > 3) 0 else 3) >= totalItemCount

                    // Requiring lastVisibleItem > 0 skips a list that is still at its first item.
                    // The flag is cleared before calling loadMore so that further scroll steps
                    // cannot request the same page again.
                    if (loadMoreEnabled && lastVisibleItem > 0 && shouldLoadMore && reachedEnd) {
                        loadMoreEnabled = false
                        viewModel.loadMore()
                    }
                }
            }
        })
        val recyclerList: OsnovaRecyclerView = binding.recyclerView
        // Starts without an animator; updateItems sets one for each submission.
        recyclerList.setItemAnimator(null)
        recyclerList.setLayoutManager(layoutManager)
        recyclerList.setActivity(requireActivity())
        // Playback, scroll-to-top and paging listeners all receive every scroll event
        // independently.
        recyclerList.addOnScrollListener(PlaybackScrollListener())
        recyclerList.addOnScrollListener(binding.scrollToTopView.getListener())
        // Rebinds all items on every downward scroll step.
        recyclerList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            @SuppressLint("NotifyDataSetChanged")
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dy > 0)
                    adapter.notifyDataSetChanged()
            }
        })
        recyclerList.addItemDecoration(AppItemDecoration(requireContext()))
        // Any playable holder that attaches starts stopped, so only the holder chosen by
        // PlaybackScrollListener or onResume plays.
        recyclerList.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
                (binding.recyclerView.getChildViewHolder(view) as? PlayableViewHolder)?.stopPlayback()
            }

            override fun onChildViewDetachedFromWindow(view: View) {}
        })
        binding.swipeRefreshLayout.apply {
            setOnRefreshListener {
                onSwipeRefresh()
            }
            setColorSchemeResources(
                R.color.osnova_theme_colorAccentDark
            )
            setProgressBackgroundColorSchemeResource(
                R.color.osnova_theme_skins_ButtonBackground
            )
            // Whether swipe animations are on comes from the app settings.
            setSwipeAnimations(viewModel.appSettings.isSwipeAnimationsEnabled)
        }
        // Hidden until updateNotifyButton receives a positive count for NEW sorting.
        binding.notifyButton.apply {
            visibility = View.GONE
            setOnClickListener {
                onNotifyButtonClick(it)
            }
        }

        // The view model decides whether to load now; the first load is a non-refresh load.
        if (viewModel.shouldLoadOnStart()) {
            loadEntries(false)
        }

        bindViewModel(viewModel)

        // All observers are bound to viewLifecycleOwner, so they stop with the view. EventObserver
        // wraps the one-shot events.
        viewModel.refreshingEvent.observe(viewLifecycleOwner, EventObserver {
            binding.swipeRefreshLayout.isRefreshing = it
        })
        viewModel.networkState.observe(viewLifecycleOwner) {
            onNetworkStateChanged(it)
        }
        viewModel.footerNetworkState.observe(viewLifecycleOwner) {
            updateFooterState(it)
        }
        viewModel.items.observe(viewLifecycleOwner) {
            updateItems(it)
        }
        // Keys other than the three listed are ignored.
        viewModel.openScreenEvent.observe(viewLifecycleOwner, EventObserver {
            when (it) {
                "RATING_ALL" -> openFragment(RatingTabsFragment())
                "JOBS" -> openFragment(JobsFragment())
                "EVENTS" -> openFragment(EventsFragment())
            }
        })
        viewModel.openOnboardingEvent.observe(viewLifecycleOwner, EventObserver {
            openFragment(OnboardingFragment())
        })
        viewModel.openLinkEvent.observe(viewLifecycleOwner, EventObserver {
            AppLinksActivity.openLink(requireContext(), it)
        })
        viewModel.linkClickEvent.observe(viewLifecycleOwner, EventObserver {
            handleLink(it.first, it.second) { fragment ->
                openFragment(fragment)
            }
        })
        // Title and message may arrive as Int resource ids or as other values; a null title stays
        // null, while the message is always converted with toString.
        viewModel.inAppNotificationEvent.observe(viewLifecycleOwner, EventObserver {
            val title = it.title
            val message = it.message
            showInAppNotification(
                if (title is Int) getString(title) else title?.toString(),
                if (message is Int) getString(message) else message.toString(),
                it.isSuccess,
                it.type
            )
        })
        // The event value is the number of days, which is rendered with the days plural array.
        viewModel.userBannedEvent.observe(viewLifecycleOwner, EventObserver {
            showToast(getString(R.string.message_user_banned,
                it.pluralForm(resources.getStringArray(R.array.days_plural))
            ))
        })
        viewModel.entryMenuClickEvent.observe(viewLifecycleOwner, EventObserver {
            onEntryMenuClick(it.first, it.second)
        })
        viewModel.openEntryEvent.observe(viewLifecycleOwner, EventObserver {
            openEntry(it)
        })
        viewModel.openSubsiteEvent.observe(viewLifecycleOwner, EventObserver {
            openSubsite(it)
        })
        // This is the only place that re-enables paging after loadMore has cleared
        // loadMoreEnabled.
        viewModel.loadMoreEnabledEvent.observe(viewLifecycleOwner, EventObserver {
            loadMoreEnabled = it
        })
        viewModel.openPreferencesEvent.observe(viewLifecycleOwner, EventObserver {
            openFragment(PreferencesFragment())
        })
        viewModel.reportEvent.observe(viewLifecycleOwner, EventObserver {
            showReportDialog { reason -> viewModel.reportComment(it, reason) }
        })
        viewModel.openMediaEvent.observe(viewLifecycleOwner, EventObserver {
            openMedia(it)
        })
        viewModel.shareEntryEvent.observe(viewLifecycleOwner, EventObserver {
            ShareHelper.shareLink(requireActivity(), "${viewModel.appSettings.entryBaseUrl}/$it")
        })
        viewModel.openSubsiteLinkEvent.observe(viewLifecycleOwner, EventObserver {
            AppLinksActivity.openSubsite(requireContext(), it.toString())
        })
        viewModel.openAppLinkEvent.observe(viewLifecycleOwner, EventObserver {
            // A String opens as a link and an Int opens as a subsite; any other type is ignored.
            when (it) {
                is String -> AppLinksActivity.openLink(requireContext(), it)
                is Int -> AppLinksActivity.openSubsite(requireContext(), it.toString())
            }
        })
        viewModel.copyLinkEvent.observe(viewLifecycleOwner, EventObserver {
            ShareHelper.copyLink(requireContext(), it)
        })
        viewModel.repostCreatedEvent.observe(viewLifecycleOwner, EventObserver {
            // An Int is passed on unchanged; anything else is formatted into the repost-created
            // string.
            val subsiteTitle = if (it is Int) it else getString(R.string.repost_subsite_created, it)
            showInAppNotification(message = subsiteTitle, isSuccess = true, type = 1)
        })
        viewModel.repostRemovedEvent.observe(viewLifecycleOwner, EventObserver {
            val subsiteTitle = if (it is Int) it else getString(R.string.repost_subsite_removed, it)
            showInAppNotification(message = subsiteTitle, isSuccess = true, type = -1)
        })
        // Plus users open their Plus preferences, AppGallery builds open the website's /plus page
        // in Custom Tabs, and everyone else opens PlusFragment.
        viewModel.openPlusEvent.observe(viewLifecycleOwner, EventObserver {
            val auth = Auth.getInstance()
            if (auth.isPlusUser()) {
                openFragment(PreferencesPlusFragment())
            } else if (viewModel.appSettings.isAppGalleryBuild) {
                context?.openLink("${viewModel.appSettings.websiteUrl}/plus", LinkAction.CHROME_CUSTOM_TABS)
            } else openFragment(PlusFragment.newInstance())
        })
        viewModel.openCoubEvent.observe(viewLifecycleOwner, EventObserver {
            r1(it.externalId, it.externalType, it.tag)
        })
        viewModel.subsiteClickEvent.observe(viewLifecycleOwner, EventObserver {
            u1(it.toLong())
        })
        // Collected in the view's lifecycleScope; the reposts screen reports repost state changes
        // back to the view model.
        viewModel.openRepostsFlow.onEach {
            val fragment = RepostsFragment.newInstance(it)
            fragment.setOnRepostListener { state -> viewModel.onRepostStateChanged(state) }
            openFragment(fragment)
        }.observeIn(viewLifecycleOwner.lifecycleScope)

        // When the subsite changes, it reloads with the refresh indicator and returns to the top
        // of the list.
        observeSubsiteChange {
            loadEntries(false, true)
            onBackPressed()
        }
    }

    /**
     * Returns true, consuming the back press, only when the list is scrolled down; it then jumps
     * to position 0 and resets the scroll-to-top listener. Otherwise it returns false.
     */
    override fun onBackPressed(): Boolean {
        return if (binding.scrollToTopView.getListener().isScrolledDown()) {
            binding.recyclerView.scrollToPosition(0)
            binding.scrollToTopView.getListener().onScrolledToTop()
            true
        } else {
            false
        }
    }
}
