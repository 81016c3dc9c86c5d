/*
 * Runs a search screen: a toolbar text field sends the query to a SearchModel, whose item LiveData
 * fills a list adapter with a footer. Two network-state streams drive the full-screen state view
 * and that footer. Scrolling down near the end of the list asks the model for more pages, gated by
 * canLoadMore, which the footer state reopens. A ScrollCalculator picks one playable row as
 * playingPosition, and scroll, pause, resume and row-detach events stop or start playback on it.
 * Model events open entry, reposts, voters or nested search screens, share or copy links, and show
 * toasts and bottom-sheet menus for entry actions and moderation.
 */
package ru.galnelio.osnova.mvvm.fragment

import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import ru.galnelio.osnova.Main
import ru.galnelio.osnova.OsnovaConfiguration
import ru.galnelio.osnova.adapter.AppItemDecoration
import ru.galnelio.osnova.adapter.OsnovaListAdapterWithFooter
import ru.galnelio.osnova.databinding.FragmentListV2Binding
import ru.galnelio.osnova.db.pojo.EntryPOJO
import ru.galnelio.osnova.exoplayer.scroll.PlayableViewHolder
import ru.galnelio.osnova.exoplayer.scroll.ScrollCalculator
import ru.galnelio.osnova.exoplayer.scroll.ScrollEvent
import ru.galnelio.osnova.ktx.observeFlow
import ru.galnelio.osnova.ktx.pluralize
import ru.galnelio.osnova.ktx.hideKeyboard
import ru.galnelio.osnova.ktx.requestFocusAndShowKeyboard
import ru.galnelio.osnova.livedata.EventObserver
import ru.galnelio.osnova.mvvm.BaseViewModel
import ru.galnelio.osnova.mvvm.BaseViewModel.NetworkState.Status
import ru.galnelio.osnova.mvvm.model.SearchModel
import ru.galnelio.osnova.mvvm.model.SubsitesByTagModel
import ru.galnelio.osnova.util.WCompatUtil
import ru.galnelio.osnova.util.device.Device
import ru.galnelio.osnova.util.helper.DateHelper
import ru.galnelio.osnova.util.helper.DrawableHelper
import ru.galnelio.osnova.util.helper.ShareHelper
import ru.galnelio.osnova.view.activity.AppLinksActivity
import ru.galnelio.osnova.view.dialog.OsnovaBottomSheetDialogFragment
import ru.galnelio.osnova.view.fragment.BaseFragment
import ru.galnelio.osnova.view.listitem.ActionTextListItem
import ru.galnelio.osnova.view.widget.recyclerview.CustomLinearLayoutManager
import ru.galnelio.osnova.view.widget.recyclerview.OsnovaRecyclerView
import ru.elbevik.app.torravo.R
import java.util.UUID
import javax.inject.Inject

/**
 * Hilt builds this fragment with BaseFragment as its real superclass; the layout id passed to the
 * generated base is the view that onViewCreated binds.
 */
@AndroidEntryPoint(BaseFragment::class)
class SearchFragment : Hilt_SearchFragment(R.layout.fragment_list_v2) {
    companion object {
        /**
         * Each call gives a distinct tag by appending a random UUID, so several search screens can
         * sit in the back stack under different tags; the view model factory also falls back to it
         * when the fragment has no tag.
         */
        fun createTag() = "SearchFragment-${UUID.randomUUID()}"

        /**
         * Packs the arguments that titleRes, searchText and searchType read back lazily; a null
         * text makes the screen open with an empty field that gets focus, and type defaults to 1.
         */
        fun newInstance(@StringRes titleRes: Int, text: String? = null, type: Int = 1) =
            SearchFragment().apply {
                arguments = bundleOf(
                    "titleRes" to titleRes,
                    "searchText" to text,
                    "searchType" to type
                )
            }
    }

    /**
     * Hilt fills this before onViewCreated; the view model factory below reads it the first time
     * viewModel is accessed.
     */
    @Inject lateinit var factory: SearchModel.Factory
    @Inject lateinit var device: Device
    @Inject lateinit var configuration: OsnovaConfiguration

    /**
     * Read on first use; requireArguments throws if the fragment was created without arguments,
     * and each cast assumes the key holds the type that newInstance stored.
     */
    private val titleRes by lazy { requireArguments()["titleRes"] as Int }
    private val searchType by lazy { requireArguments()["searchType"] as Int }
    private val searchText by lazy { requireArguments()["searchText"] as String? }

    /**
     * Non-null only between onViewCreated and onDestroyView; binding throws outside that window,
     * so callbacks that can run later, like the delayed focus request, go through _binding.
     */
    private var _binding: FragmentListV2Binding? = null
    private val binding: FragmentListV2Binding
        get() = _binding!!

    /**
     * The factory gets the search type, the initial text (empty when none), the fragment tag or a
     * fresh random one, and tagList; it runs once per ViewModelStore, so the model keeps these
     * first values.
     */
    private val viewModel: SearchModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val tag = tag ?: createTag()
                return factory.create(searchType, searchText.orEmpty(), tag, tagList) as T
            }
        }
    }

    /**
     * Scoped to the activity, so a subsite picked from subsiteEvents reaches any screen that reads
     * the same activity-level model.
     */
    private val selectShareViewModel: SubsitesByTagModel.SelectShareViewModel by activityViewModels()

    private val listAdapter by lazy {
        OsnovaListAdapterWithFooter()
    }

    /**
     * Refreshed on every downward scroll and read only by the load-more check.
     */
    private var firstVisiblePosition = 0
    private var itemCount = 0
    private var visibleItemCount = 0
    /**
     * Set to false as soon as a load-more request is sent and set back by onFooterStateChanged on
     * any status other than RUNNING, so repeated scroll events do not send duplicate requests.
     */
    private var canLoadMore = true

    /**
     * Kept here as well as on the RecyclerView so the scroll listeners and resumePlayback can
     * query positions; it stays null until onViewCreated.
     */
    private var layoutManager: LinearLayoutManager? = null

    private val scrollCalculator = ScrollCalculator()
    /**
     * Int.MIN_VALUE means no row has been chosen yet, so the first calculated position always
     * differs from it and starts playback.
     */
    private var playingPosition: Int = Int.MIN_VALUE

    /**
     * On every scroll it asks the calculator which row should play and switches playback only when
     * that position changes, so small scrolls within the same row leave the player running.
     */
    private inner class PlaybackScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            updatePlayingPosition(scrollCalculator.calculateScroll(ScrollEvent(recyclerView, layoutManager)))
        }

        /**
         * The holder at the old position is stopped before playingPosition changes, because
         * currentPlayableViewHolder is looked up from playingPosition; doing it in the other order
         * would leave the old row playing.
         */
        private fun updatePlayingPosition(position: Int) {
            if (position != playingPosition) {
                currentPlayableViewHolder?.stopPlayback()
                playingPosition = position
                currentPlayableViewHolder?.startPlayback()
            }
        }
    }

    /**
     * Looked up on every read instead of cached, since the holder at a position can be recycled;
     * it passes _binding?.list, so the list is null once the view is destroyed.
     */
    private val currentPlayableViewHolder: PlayableViewHolder?
        get() = scrollCalculator.findPlayableViewHolder(_binding?.list, playingPosition)

    /**
     * If no playable holder sits at the saved position, it falls back to the first visible item,
     * or 0 when there is no layout manager, and then starts whatever holder that position gives;
     * if there is still none, nothing plays.
     */
    private fun resumePlayback() {
        if (currentPlayableViewHolder == null) {
            playingPosition = layoutManager?.findFirstVisibleItemPosition() ?: 0
        }

        currentPlayableViewHolder?.startPlayback()
    }

    /**
     * Drives the full-screen state view from refreshState: RUNNING shows the loader, SUCCESS stops
     * the swipe spinner and shows content, and statuses other than these three are ignored.
     */
    private fun onNetworkStateChanged(networkState: BaseViewModel.NetworkState) {
        when (networkState.status) {
            Status.RUNNING -> binding.stateViewContainer.showLoading()
            Status.SUCCESS -> {
                binding.refresh.isRefreshing = false
                binding.stateViewContainer.showContent()
            }
            Status.FAILED -> {
                binding.refresh.isRefreshing = false
                // Retry shows an error with a button calling runLoadingCallback; otherwise only a
                // message is shown, under its title if it has one. Each case falls back to a default string when the state has
                // none.
                if (networkState.msgRetryEnabled) {
                    binding.stateViewContainer.showError(networkState.text ?: R.string.error_loading_wrong, ::onRetryClicked)
                } else {
                    val text = networkState.text ?: R.string.placeholder_empty
                    // The title is put in front only when titleRes is non-zero and text is an Int
                    // resource id; with titleRes 0, or text as a ready value, the text is passed
                    // on unchanged.
                    binding.stateViewContainer.setMessage(if (networkState.titleRes == 0 || text !is Int) text else getString(networkState.titleRes) + "\n" + getString(text))
                }
            }
            else -> { /** nop */ }
        }
    }

    private fun onRetryClicked(view: View) {
        viewModel.runLoadingCallback()
    }

    /**
     * Fed by the paging stream networkState, kept apart from the refreshState handling in
     * onNetworkStateChanged.
     */
    private fun onFooterStateChanged(networkState: BaseViewModel.NetworkState) {
        // Any status other than RUNNING, FAILED included, reopens paging, so the next downward
        // scroll near the end tries again.
        canLoadMore = networkState.status != Status.RUNNING
        // footer types: 2 - loading, 1 - error, -1 - hidden
        val footerType = when (networkState.status) {
            Status.RUNNING -> 2
            Status.FAILED -> 1
            else -> -1
        }
        listAdapter.setFooterType(footerType)
    }

    /**
     * Swipe-to-refresh and the retry button call the same model callback; the spinner stops when
     * refreshState reports SUCCESS or FAILED.
     */
    private fun onRefresh() {
        viewModel.runLoadingCallback()
    }

    /**
     * Acts only on the keyboard search action with non-empty text, sending the trimmed text to the
     * model and hiding the keyboard; returning false in every other case leaves the editor's
     * default handling in place.
     */
    private fun onSearchEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            val clearActionText = v?.text
            if (!clearActionText.isNullOrEmpty()) {
                viewModel.setSearchText(clearActionText.trim().toString())
                binding.toolbarSearchEditText.hideKeyboard()
                return true
            }
        }
        return false
    }

    /**
     * setText(null) also fires the TextWatcher, which hides the cancel button; the model then
     * receives null as the query.
     */
    private fun onSearchCancelClicked(v: View?) {
        binding.toolbarSearchEditText.setText(null)
        binding.toolbarSearchEditText.hideKeyboard()
        viewModel.setSearchText(null)
    }

    /**
     * Reuses one bottom sheet, emptying it before adding items: moderation when the entry can be
     * pinned or its author banned, share always, copy link unless scoped storage is required,
     * report for a logged-in user who is not the author, and voters when votes are on and the
     * entry qualifies.
     */
    private fun showEntryMenu(entry: EntryPOJO) {
        val userLoggedIn = auth.isAuthorized()
        val isScopedStorageRequired = device.isScopedStorageRequired()
        val pinnable = entry.etcControls?.pinContent ?: false
        val banInSubsite = entry.etcControls?.banSubsite ?: false
        val votesEnabled = configuration.votesEnabled

        if (bottomSheet == null) {
            bottomSheet = OsnovaBottomSheetDialogFragment()
        } else {
            bottomSheet?.clearItems()
        }

        if (pinnable || banInSubsite) {
            bottomSheet?.addItem(
                ActionTextListItem(
                    ActionTextListItem.Data(
                        textRes = R.string.moderation, onClick = {
                            showModerationMenu(entry)
                            bottomSheet?.dismiss()
                        }
                    )
                )
            )
        }

        // The link is the configured base URL plus the entry id, for example base/123, and the
        // share is logged as article_share.
        bottomSheet?.addItem(ActionTextListItem(ActionTextListItem.Data(textRes = R.string.action_share, onClick = {
            val link = "${configuration.baseUrl}/${entry.id}"
            ShareHelper.shareText(requireActivity(), link)
            analyticsManager.logEvent("article_share")
            bottomSheet?.dismiss()
        })))

        if (!isScopedStorageRequired) {
            bottomSheet?.addItem(
                ActionTextListItem(
                    ActionTextListItem.Data(
                        textRes = R.string.action_copy_link, onClick = {
                            val link = "${configuration.baseUrl}/${entry.id}"
                            ShareHelper.copyLink(requireContext(), link) {
                                showInAppToast(it, R.drawable.osnova_theme_ic_link_copy)
                            }
                            bottomSheet?.dismiss()
                        }
                    )
                )
            )
        }

        if (userLoggedIn && !auth.isCurrentSubsite(entry.authorId)) {
            bottomSheet?.addItem(
                ActionTextListItem(
                    ActionTextListItem.Data(
                        textRes = R.string.action_report, onClick = {
                            showReportDialog {
                                viewModel.reportEntry(entry.id, it)
                            }
                            bottomSheet?.dismiss()
                        }
                    )
                )
            )
        }

        // An entry with 20 or more likes counts as big and a null likes counts as 0: 19 likes is
        // not big, 20 is.
        val bigEntry = (entry.likes?.count ?: 0) >= 20
        if (votesEnabled) {
            // Voters are offered when the user may unpublish the entry or ban in its subsite, when
            // DateHelper reports the entry as older than 20 minutes, or when it is big; a null
            // etcControls makes the first test false.
            if (entry.etcControls?.let { it.unpublishEntry || it.banSubsite } == true || DateHelper(requireContext()).isOlderThan20Min(entry.date) || bigEntry) {
                bottomSheet?.addItem(
                    ActionTextListItem(
                        ActionTextListItem.Data(
                            textRes = R.string.action_entry_votes, onClick = {
                                bottomSheet?.dismiss()
                                addFragment(VotersFragment.newInstance(entry.id, 0))
                            }
                        )
                    )
                )
            }
        }

        // The dialog tag joins the sheet's current tag with this class's canonical name.
        bottomSheet?.show(parentFragmentManager, "${bottomSheet?.tag}${SearchFragment::class.java.canonicalName}")
    }

    /**
     * Builds a new sheet on each call, unlike showEntryMenu; each action starts its dialog or
     * model call and then dismisses this menu.
     */
    private fun showModerationMenu(entry: EntryPOJO) {
        val pinnable = entry.etcControls?.pinContent ?: false
        val unpublish = entry.etcControls?.unpublishEntry ?: false
        val isCurrentUser = auth.isCurrentSubsite(entry.authorId)
        val banInSubsite = entry.etcControls?.banSubsite ?: false

        val menu = OsnovaBottomSheetDialogFragment()

        if (pinnable) {
            // Both the label and the requested state come from isPinned, so a pinned entry offers
            // unpin and sends false.
            val pinActionReason = if (entry.isPinned) R.string.action_unpin else R.string.action_pin
            menu.addItem(
                ActionTextListItem(
                    ActionTextListItem.Data(
                        textRes = pinActionReason, onClick = {
                            viewModel.pinEntry(entry.id, entry.subsiteId, !entry.isPinned)
                            menu.dismiss()
                        }
                    )
                )
            )
        }

        if (unpublish) {
            menu.addItem(
                ActionTextListItem(
                    ActionTextListItem.Data(
                        textRes = R.string.moderation_unpublish, onClick = {
                            showUnpublishDialog { text ->
                                viewModel.unpublishEntry(entry.id, text, entry.subsiteId)
                            }
                            menu.dismiss()
                        }
                    )
                )
            )
        }

        // Ban is left out for the user's own entries even when the ban control allows it.
        if (!isCurrentUser && banInSubsite) {
            menu.addItem(
                ActionTextListItem(
                    ActionTextListItem.Data(
                        textRes = R.string.moderation_ban_in_subsite, onClick = {
                            showBanDialog { days, text ->
                                viewModel.banInSubsite(entry.subsiteId, entry.authorId, days, text, "ban")
                            }
                            menu.dismiss()
                        }
                    )
                )
            )
        }

        menu.show(parentFragmentManager, "${menu.tag}${SearchFragment::class.java.canonicalName}")
    }

    /**
     * Stops adapter scrolling, detaches visible items and clears the list selector before dropping
     * the binding; these reads of binding must come before _binding is set to null.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        requireActivity().hideKeyboard()
        listAdapter.stopScrolling()
        listAdapter.detachVisibleItems()
        binding.list.setSelector(null)
        _binding = null
    }

    /**
     * Only the holder at playingPosition is stopped; playingPosition is kept so that onResume can
     * start the same row again.
     */
    override fun onPause() {
        super.onPause()
        currentPlayableViewHolder?.stopPlayback()
    }

    override fun onResume() {
        super.onResume()
        binding.toolbarDivider.listener.notifyDivider()
        // Posted to the view's message queue so that the list can finish its pending layout before
        // a playable holder is looked up.
        view?.post { resumePlayback() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        _binding = FragmentListV2Binding.bind(view)

        // Item prefetch is enabled, with six items fetched ahead.
        layoutManager = CustomLinearLayoutManager(requireContext()).apply {
            initialPrefetchItemCount = 6
            isItemPrefetchEnabled = true
        }

        (requireActivity() as? Main)?.bottomNavBar?.visibility = View.VISIBLE

        WCompatUtil.Builder(view, binding.stateViewContainer, binding.toolbar).build()

        binding.toolbar.apply {
            setNavigationIcon(DrawableHelper.getTintedDrawable(requireContext(), R.drawable.osnova_theme_ic_nav_back, R.color.osnova_theme_skins_ButtonPrimaryDefault))
            setNavigationIconClickListener { isBackHandled() }
            setTitleResources(titleRes)
        }

        binding.list.apply {
            setDrawSelectorOnTop(true)
            // The selector spans from the top of the first view in currentViews to the bottom of
            // the last, falls back to the given view's own top and bottom when the list is empty,
            // and keeps that view's left and right edges.
            setSelectorBoundsProvider(object : OsnovaRecyclerView.SelectorBoundsProvider {
                override fun computeSelectorBounds(currentViews: List<View>, view: View, rect: Rect) {
                    val top = currentViews.firstOrNull()?.top ?: view?.top
                    val bottom = currentViews.lastOrNull()?.bottom ?: view?.bottom
                    if (view != null && top != null && bottom != null && rect != null) {
                        rect.set(view.left, top, view.right, bottom)
                    }
                }
            })
            adapter = listAdapter
            // Qualified with this@SearchFragment because inside apply the bare name would refer to
            // the RecyclerView's own layoutManager property.
            layoutManager = this@SearchFragment.layoutManager
            itemAnimator = null
            setActivity(requireActivity())
            addOnScrollListener(binding.toolbarDivider.listener)
            addOnScrollListener(PlaybackScrollListener())
            addItemDecoration(AppItemDecoration(requireContext()))

            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    if (dy > 0) { // check for scroll down
                        itemCount = this@SearchFragment.layoutManager?.itemCount ?: 0
                        visibleItemCount = this@SearchFragment.layoutManager?.childCount ?: 0
                        firstVisiblePosition = this@SearchFragment.layoutManager?.findFirstVisibleItemPosition() ?: 0

                        // With more than 3 items the threshold is 0, so loading waits until the
                        // last item shows; with 3 or fewer it adds 3. Example: 20 items, first
                        // visible 12, 8 visible gives 12+8+0 = 20, which reaches 20 and loads;
                        // with 7 visible the sum is 19 and nothing loads.
                        val visibleThreshold = if (itemCount > 3) 0 else 3
                        // Load-more triggers on a downward scroll once this sum reaches the item
                        // count; canLoadMore ensures only one refresh callback runs until the
                        // footer state leaves RUNNING.
                        val shouldLoadMore = visibleItemCount + firstVisiblePosition + visibleThreshold >= itemCount
                        if (canLoadMore && shouldLoadMore) {
                            canLoadMore = false
                            // Paging uses runRefreshCallback, while swipe refresh and retry use
                            // runLoadingCallback.
                            viewModel.runRefreshCallback()
                        }
                    }
                }
            })

            // Playback stops whenever a playable row leaves the window, whether or not it is the
            // row at playingPosition.
            addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
                override fun onChildViewAttachedToWindow(view: View) = Unit
                override fun onChildViewDetachedFromWindow(view: View) {
                    val holder = binding.list.getChildViewHolder(view)
                    if (holder is PlayableViewHolder) {
                        holder.stopPlayback()
                    }
                }
            })
        }

        binding.refresh.apply {
            isEnabled = true
            setOnRefreshListener(::onRefresh)
            setColorSchemeResources(R.color.osnova_theme_colorAccentDark)
            setProgressBackgroundColorSchemeResource(R.color.osnova_theme_skins_ButtonBackground)
            setSwipeAnimations(configuration.swipeAnimationsEnabled)
        }

        // Replaces the static title text with the editable search field.
        binding.toolbarSearchTextView.visibility = View.GONE
        binding.toolbarSearchEditText.visibility = View.VISIBLE
        binding.toolbarSearchEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // The cancel button shows only while the field has text.
                binding.toolbarSearchCancel.visibility = if (editable.isNullOrEmpty()) View.GONE else View.VISIBLE
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) = Unit

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) = Unit
        })
        binding.toolbarSearchEditText.setOnEditorActionListener(::onSearchEditorAction)

        // Fills the field from the argument and clears focus, so a screen opened with a query does
        // not get the delayed keyboard below.
        if (!searchText.isNullOrEmpty()) {
            searchText?.let {
                binding.toolbarSearchEditText.setText(it)
                binding.toolbarSearchEditText.clearFocus()
            }
        }

        binding.toolbarSearchCancel.setOnClickListener(::onSearchCancelClicked)
        // After 200 ms it focuses the field and shows the keyboard, but only when no initial text
        // was given; it goes through _binding because the view may already be destroyed by then.
        view.postDelayed({
            if (searchText.isNullOrEmpty()) {
                _binding?.toolbarSearchEditText?.requestFocus()
                _binding?.toolbarSearchEditText?.requestFocusAndShowKeyboard()
            }
        }, 200L)

        observeModel(viewModel)
        viewModel.items.observe(viewLifecycleOwner) { listAdapter.submitItems(it, true) }
        viewModel.refreshState.observe(viewLifecycleOwner, ::onNetworkStateChanged)
        viewModel.networkState.observe(viewLifecycleOwner, ::onFooterStateChanged)

        viewModel.subsiteEvents.observe(viewLifecycleOwner, EventObserver { selectShareViewModel.selectSubsite(it) })
        // Opens a nested search with the title and type from the pair and the model's current
        // query, under a new random tag.
        viewModel.sectionPairEvents.observe(viewLifecycleOwner, EventObserver { addFragment(newInstance(it.first, viewModel.currentSearchText, it.second), createTag()) })

        // The model looks up the entry by id and text, with showEntryMenu passed as its callback.
        viewModel.idAndTextEvent.observe(viewLifecycleOwner, EventObserver { (id, text) ->
            viewModel.findEntry(id, text, ::showEntryMenu)
        })
        viewModel.entryEvent.observe(viewLifecycleOwner, EventObserver {
            addFragment(EntryFragment.newInstance(it.entryKey, it.isNative, it.action.ordinal, it.commentId))
        })
        viewModel.mediaEvent.observe(viewLifecycleOwner, EventObserver {
            showMediaMenu(it)
        })
        viewModel.intEvent.observe(viewLifecycleOwner, EventObserver {
            ShareHelper.shareText(requireActivity(), "${configuration.baseUrl}/$it")
            analyticsManager.logEvent("article_share")
        })
        viewModel.banResultEvents.observe(viewLifecycleOwner, EventObserver {
            // The ban length is pluralized with the days_plural string array and then formatted
            // into the message.
            val days = resources.getStringArray(R.array.days_plural)
            showInAppToast(getString(R.string.message_user_banned, it.pluralize(days)))
        })
        viewModel.toastFlow.observeFlow(viewLifecycleOwner) {
            showInAppToastData(it)
        }
        viewModel.messageEvents.observe(viewLifecycleOwner, EventObserver {
            AppLinksActivity.openLink(requireContext(), it)
        })
        viewModel.titleEvents.observe(viewLifecycleOwner, EventObserver {
            ShareHelper.copyLink(requireContext(), it) { id ->
                showInAppToast(id, R.drawable.osnova_theme_ic_link_copy)
            }
        })
        // An Int is shown as a string resource id; any other value is formatted into the created
        // message, and the removal handler below uses the same rule.
        viewModel.createRepostEvents.observe(viewLifecycleOwner, EventObserver { text ->
            val toast = when (text) {
                is Int -> text
                else -> getString(R.string.repost_subsite_created, text)
            }
            showInAppToast(toast)
        })
        viewModel.removeRepostEvents.observe(viewLifecycleOwner, EventObserver { text ->
            val toast = when (text) {
                is Int -> text
                else -> getString(R.string.repost_subsite_removed, text)
            }
            showInAppToast(toast)
        })

        // entryIdFlow is collected only while the view is at least STARTED; collection is
        // cancelled when the view drops below STARTED and restarts on the next start.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.entryIdFlow.collect {
                        // Each id opens a reposts screen whose result bundle carries entryId, id
                        // and isReposted, which go directly to toggleRepost; a missing key reads
                        // as 0 for the Ints and false for the Boolean.
                        val repostsFragment = RepostsFragment.newInstance(entryId = it)
                        repostsFragment.listener = object : RepostsFragment.Listener {
                            override fun onResult(bundle: Bundle) {
                                val entryId = bundle.getInt("entryId")
                                val id = bundle.getInt("id")
                                val isReposted = bundle.getBoolean("isReposted")
                                viewModel.toggleRepost(entryId, id, isReposted)
                            }
                        }
                        addFragment(repostsFragment)
                    }
                }
            }
        }
    }
}
