/*
 * Shows a searchable list of entries for a query passed in the fragment arguments, backed by a
 * SearchHashtagModel built through an injected factory. onViewCreated wires up the toolbar search
 * field, swipe-to-refresh, an endless-scroll listener that asks the model for more items, and
 * observers that turn model events into screens, menus, toasts, share sheets and opened links.
 * Each submitted search or refresh resets the endless-scroll state and then calls search with page
 * 0. Inline playback follows the list: a scroll listener picks one playable position through
 * ScrollCalculator, stopping the old holder before starting the new one. onPause and onResume stop
 * and restart that playback.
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
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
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
import ru.galnelio.osnova.adapter.OsnovaListAdapter
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.FragmentListV2Binding
import ru.galnelio.osnova.db.pojo.EntryPOJO
import ru.galnelio.osnova.exoplayer.scroll.PlayableViewHolder
import ru.galnelio.osnova.exoplayer.scroll.ScrollCalculator
import ru.galnelio.osnova.exoplayer.scroll.ScrollEvent
import ru.galnelio.osnova.ktx.LinkAction
import ru.galnelio.osnova.ktx.collectWithLifecycle
import ru.galnelio.osnova.ktx.hideKeyboard
import ru.galnelio.osnova.ktx.openLinkFromContext
import ru.galnelio.osnova.ktx.pluralize
import ru.galnelio.osnova.ktx.setKeyboardVisible
import ru.galnelio.osnova.ktx.requestFocusAndShowKeyboard
import ru.galnelio.osnova.livedata.EventObserver
import ru.galnelio.osnova.mvvm.model.SearchHashtagModel
import ru.galnelio.osnova.util.WCompatUtil
import ru.galnelio.osnova.util.device.Device
import ru.galnelio.osnova.util.helper.DateHelper
import ru.galnelio.osnova.util.helper.DrawableHelper
import ru.galnelio.osnova.util.helper.ShareHelper
import ru.galnelio.osnova.view.dialog.OsnovaBottomSheetDialogFragment
import ru.galnelio.osnova.view.fragment.BaseFragment
import ru.galnelio.osnova.view.listitem.ActionTextListItem
import ru.galnelio.osnova.view.widget.recyclerview.CustomLinearLayoutManager
import ru.galnelio.osnova.view.widget.recyclerview.EndlessRecyclerOnScrollListener
import ru.galnelio.osnova.view.widget.recyclerview.OsnovaRecyclerView
import ru.elbevik.app.torravo.R
import javax.inject.Inject
import java.util.UUID

@AndroidEntryPoint(BaseFragment::class)
class SearchHashtagFragment :
    Hilt_SearchHashtagFragment(R.layout.fragment_list_v2) {
    /**
     * Used only inside the viewModels factory below, so the model is created from whatever this
     * factory builds.
     */
    @Inject
    lateinit var factory: SearchHashtagModel.Factory
    @Inject
    lateinit var device: Device
    @Inject
    lateinit var configuration: OsnovaConfiguration

    /**
     * Non-null only from onViewCreated until onDestroyView; requireBinding throws outside that
     * window, while findPlayableHolder reads binding?.list and gets null instead.
     */
    private var binding: FragmentListV2Binding? = null
    /**
     * The factory runs only when no model exists yet in this fragment's store, so view recreation
     * reuses the same model and its query. When tag is null, a fresh random tag from generateTag
     * is used.
     */
    private val viewModel: SearchHashtagModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>) =
                factory.create(query, tagList, tag ?: generateTag()) as T
        }
    }

    /**
     * Read lazily from the arguments; it throws if the arguments are missing or the value is not a
     * String, which newInstance always supplies.
     */
    private val query by lazy {
        requireArguments()[PARAM_QUERY] as String
    }

    /**
     * Kept as a field so resumePlayback and PlaybackScrollListener can ask for visible positions;
     * assigned in onViewCreated.
     */
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Created in onViewCreated; onSearchAction and onRefresh use it, and both are only reachable
     * through listeners attached there.
     */
    private lateinit var endlessScrollListener: EndlessRecyclerOnScrollListener

    /**
     * Lives as long as the fragment instance, not the view, and is released in onDestroyView.
     */
    private val adapter by lazy { OsnovaListAdapter() }

    // Video player
    private val scrollCalculator = ScrollCalculator()

    /**
     * Int.MIN_VALUE is the start value before any position is chosen; resumePlayback replaces it
     * with the first visible position when no holder is found for the current value.
     */
    private var playbackPosition = Int.MIN_VALUE

    private val requireBinding: FragmentListV2Binding
            get() = binding!!

    /**
     * Passes the nullable list, so this can be called after the view is gone without going through
     * requireBinding.
     */
    private fun findPlayableHolder() =
        scrollCalculator.findPlayableViewHolder(
            binding?.list,
            playbackPosition
        )

    /**
     * The lookup runs twice because the position may change in between. For example, on the first
     * resume the position is still Int.MIN_VALUE; if no holder matches, it becomes the first
     * visible position (say 3), and the holder at 3 starts playing.
     */
    private fun resumePlayback() {
        if (findPlayableHolder() == null) {
            playbackPosition = layoutManager?.findFirstVisibleItemPosition() ?: 0
        }
        findPlayableHolder()?.startPlayback()
    }

    /**
     * Returns true only when the divider listener reports the list as scrolled. In that case it
     * also jumps the list to position 0 and resets the listener. onSearchAction calls it for that
     * side effect before a new search.
     */
    override fun isLightStatusBar(): Boolean {
        return if (requireBinding.toolbarDivider.listener.isScrolled()) {
            requireBinding.list.scrollToPosition(0)
            requireBinding.toolbarDivider.listener.reset()
            true
        } else false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases adapter resources with each view; the adapter object itself is reused if a new
        // view is created.
        adapter.release()
        binding = null
    }

    override fun onPause() {
        super.onPause()

        // Player
        adapter.detachVisibleItems()
        findPlayableHolder()?.stopPlayback()
    }

    override fun onResume() {
        super.onResume()
        adapter.attachVisibleItems()
        requireBinding.toolbarDivider.listener.notifyDivider()
        // Posted rather than called directly, so playback resumes after the messages already
        // queued for the view, such as pending layout.
        view?.post { resumePlayback() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentListV2Binding.bind(view)

        val manager = CustomLinearLayoutManager(requireContext())
        // Prefetches 6 items ahead while scrolling.
        manager.setInitialPrefetchItemCount(6)
        manager.setItemPrefetchEnabled(true)
        layoutManager = manager

        (requireActivity() as? Main)?.bottomNavBar?.visibility = View.VISIBLE
        WCompatUtil.Builder(view, requireBinding.stateViewContainer, requireBinding.toolbar)
            .build()

        requireBinding.toolbar.setNavigationIcon(
            DrawableHelper.getTintedDrawable(
                requireContext(),
                R.drawable.osnova_theme_ic_nav_back,
                R.color.osnova_theme_skins_ButtonPrimaryDefault
            ))
        requireBinding.toolbar.setNavigationIconClickListener {
            this.handleBackPress()
        }
        requireBinding.toolbar.setTitleResources(R.string.search)
        // Swaps the static title view for the editable search field.
        requireBinding.toolbarSearchTextView.isVisible = false
        requireBinding.toolbarSearchEditText.isVisible = true
        with(requireBinding.toolbarSearchEditText) {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

                override fun afterTextChanged(s: Editable?) {
                    // The cancel button is shown only while there is text; onClearSearch's
                    // setText(null) fires this and hides it again.
                    requireBinding.toolbarSearchCancel.visibility =
                        if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
                }
            })
            setOnEditorActionListener(this@SearchHashtagFragment::onSearchAction)
            // Takes focus on every view creation; the block below clears focus again if the model
            // already holds a query.
            requestFocusAndShowKeyboard()
        }

        // After view recreation, the model's stored query is put back into the field.
        if (viewModel.currentQuery.isNotEmpty()) {
            requireBinding.toolbarSearchEditText.setText(viewModel.currentQuery)
            requireBinding.toolbarSearchEditText.clearFocus()
        }

        requireBinding.toolbarSearchCancel.setOnClickListener(this::onClearSearch)

        endlessScrollListener = object :
            EndlessRecyclerOnScrollListener(layoutManager!!, adapter) {
            // Ignores currentPage, so paging is left to the model; it always returns true.
            override fun loadMore(currentPage: Int): Boolean {
                viewModel.loadMore()
                return true
            }
        }
        with(requireBinding.list) {
            adapter = this@SearchHashtagFragment.adapter
            setDrawSelectorOnTop(true)
            setSelectorBoundsProvider(object : OsnovaRecyclerView.SelectorBoundsProvider {
                override fun computeSelectorBounds(
                    currentViews: List<View>,
                    selectorView: View,
                    rect: Rect
                ) {
                    // The selector spans from the top of the first current view to the bottom of
                    // the last; with no current views, it falls back to the selector view's own
                    // edges.
                    val top = currentViews.firstOrNull()?.top ?: selectorView?.top
                    val bottom = currentViews.lastOrNull()?.bottom ?: selectorView?.bottom
                    if (selectorView != null && top != null && bottom != null) {
                        rect?.set(selectorView.left, top, selectorView.right, bottom)
                    }
                }
            })
            // Without an item animator, list updates are applied with no change animations.
            itemAnimator = null
            layoutManager = this@SearchHashtagFragment.layoutManager
            setActivity(requireActivity())
            // All three listeners get every scroll: playback selection, the toolbar divider state,
            // then endless loading.
            addOnScrollListener(PlaybackScrollListener())
            addOnScrollListener(requireBinding.toolbarDivider.listener)
            addOnScrollListener(endlessScrollListener)
            addItemDecoration(AppItemDecoration(requireContext()))
            addOnChildAttachStateChangeListener(object :
                RecyclerView.OnChildAttachStateChangeListener {
                override fun onChildViewAttachedToWindow(view: View) {
                }

                // Stops any playable holder as soon as it leaves the window, independent of the
                // position chosen by PlaybackScrollListener.
                override fun onChildViewDetachedFromWindow(view: View) {
                    (requireBinding.list.getChildViewHolder(view) as? PlayableViewHolder)?.stopPlayback()
                }
            })
        }

        with(requireBinding.refresh) {
            setOnRefreshListener(this@SearchHashtagFragment::onRefresh)
            setColorSchemeResources(R.color.osnova_theme_colorAccentDark)
            setProgressBackgroundColorSchemeResource(R.color.osnova_theme_skins_ButtonBackground)
            // The refresh animation follows the configuration flag.
            setSwipeAnimations(configuration.swipeAnimationsEnabled())
        }

        // ViewModel
        observeModel(viewModel)
        // booleanState drives the refresh spinner, and listItems drives the adapter contents.
        viewModel.booleanState.observe(viewLifecycleOwner, this@SearchHashtagFragment::updateRefreshing)
        viewModel.listItems.observe(viewLifecycleOwner, this@SearchHashtagFragment::updateAdapterList)
        viewModel.loadingLive.observe(
            viewLifecycleOwner,
            this@SearchHashtagFragment::updateSearchToolbar
        )
        viewModel.queryLive.observe(viewLifecycleOwner, this@SearchHashtagFragment::updateSearchText)

        // The event carries an id and text pair; findEntry resolves it to an EntryPOJO, and the
        // menu is shown only from its callback.
        viewModel.idAndTextEvent.observe(viewLifecycleOwner, EventObserver {
            viewModel.findEntry(it.first, it.second) { entry ->
                showEntryMenu(entry)
            }
        })
        // Opens the entry screen, passing the link action as its enum ordinal.
        viewModel.entryEvent.observe(viewLifecycleOwner, EventObserver {
            addFragment(
                EntryFragment.createWithDefaults(
                    it.entryKey,
                    it.isNative,
                    it.action.ordinal,
                    it.commentId,
                    true
                )
            )
        })
        viewModel.mediaEvent.observe(viewLifecycleOwner, EventObserver {
            showMediaMenu(it)
        })
        // The event value is appended to the web URL as a path segment; for example, 42 gives the
        // web URL followed by "/42".
        viewModel.intEvent.observe(viewLifecycleOwner, EventObserver {
            ShareHelper.shareLink(
                requireActivity(),
                configuration.getWebUrl() + "/" + it
            )
            analyticsManager.logEvent("article_share")
        })
        // The ban length is pluralized with the days_plural array before it is formatted into the
        // message.
        viewModel.banResultEvent.observe(viewLifecycleOwner, EventObserver {
            showToast(
                getString(
                    R.string.message_user_banned,
                    it.pluralize(resources.getStringArray(R.array.days_plural))
                )
            )
        })
        viewModel.toastFlow.collectWithLifecycle(viewLifecycleOwner) { showInAppToastData(it) }
        viewModel.titleEvent.observe(viewLifecycleOwner, EventObserver {
            ShareHelper.copyLink(
                requireContext(),
                it
            ) { id -> showToast(id, R.drawable.osnova_theme_ic_link_copy) }
        })
        // An Int value is passed straight to showToast; any other value is formatted into the
        // repost-created message, and the same holds for the removal event below.
        viewModel.repostCreatedEvent.observe(viewLifecycleOwner, EventObserver {
            showToast(if (it is Int) it else getString(R.string.repost_subsite_created, it))
        })
        viewModel.repostRemovedEvent.observe(viewLifecycleOwner, EventObserver {
            showToast(if (it is Int) it else getString(R.string.repost_subsite_removed, it))
        })
        // Message and string events are handled the same way: both open the value as a link with
        // the normal action.
        viewModel.messageEvent.observe(viewLifecycleOwner, EventObserver {
            requireContext().openLinkFromContext(it, LinkAction.NORMAL)
        })
        viewModel.stringEvent.observe(viewLifecycleOwner, EventObserver {
            requireContext().openLinkFromContext(it, LinkAction.NORMAL)
        })
        // clickFlow collection starts each time the view reaches STARTED and is cancelled when it
        // drops below that state.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { viewModel.clickFlow.collect { showReposts(it) } }
            }
        }
    }

    /**
     * An inner class, so it reads and writes the fragment's playbackPosition and layoutManager
     * directly.
     */
    private inner class PlaybackScrollListener : RecyclerView.OnScrollListener() {

        private fun updatePlayback(newPosition: Int) {
            // Does nothing if the position is unchanged. The old holder is stopped before
            // playbackPosition changes, because findPlayableHolder looks it up by that position.
            if (newPosition != playbackPosition) {
                findPlayableHolder()?.stopPlayback()
                playbackPosition = newPosition
                findPlayableHolder()?.startPlayback()
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Computes the position that should play for the current scroll state.
            val newPosition = scrollCalculator.calculateScroll(
                ScrollEvent(recyclerView, layoutManager)
            )
            updatePlayback(newPosition)
        }
    }

    private fun updateRefreshing(isLoading: Boolean) {
        // While loading, the state container is forced back to content so the list and its spinner
        // stay visible.
        requireBinding.refresh.isRefreshing = isLoading
        if (isLoading)
            requireBinding.stateViewContainer.showContent()
    }

    /**
     * The second argument is true when the current and new first items share an id, and also when
     * both lists are empty, since null equals null.
     */
    private fun updateAdapterList(values: List<OsnovaListItem>) =
        adapter.submitItems(
            values,
            adapter.items.firstOrNull()?.getId() == values.firstOrNull()?.getId()
        )

    private fun updateSearchToolbar(loading: Boolean) {
        // Ties the keyboard visibility of the search toolbar to the model's loading flag, so the
        // keyboard is shown while loading is true.
        requireBinding.toolbarSearch.setKeyboardVisible(loading)
    }

    private fun updateSearchText(query: String) {
        // Skipping setText when the text already matches avoids firing the text watcher again and
        // resetting the cursor.
        if (requireBinding.toolbarSearchEditText.text.toString() != query) {
            requireBinding.toolbarSearchEditText.setText(query)
        }
    }

    private fun onSearchAction(v: TextView, actionId: Int, keyEvent: KeyEvent?): Boolean {
        // Handles only the Search IME action with non-empty text; returning false leaves every
        // other action to default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH && !v.text.isNullOrEmpty()) {
            val text = v.text.toString()
            // Order matters here: paging state is reset and the list is scrolled to the top before
            // the new query is stored and page 0 is requested.
            endlessScrollListener.resetState()
            isLightStatusBar()
            viewModel.currentQuery = text
            viewModel.search(viewModel.currentQuery, 0)
            return true
        }
        return false
    }

    /**
     * Only clears the field and hides the keyboard; the current results and the model's query are
     * left unchanged.
     */
    private fun onClearSearch(v: View) {
        requireBinding.toolbarSearchEditText.setText(null)
        requireBinding.toolbarSearchEditText.hideKeyboard()
    }

    private fun onRefresh() {
        // Searches with the field's text, not viewModel.currentQuery, and does not store it, so
        // unsubmitted edits are used by a refresh.
        val query = requireBinding.toolbarSearchEditText.text.toString()
        endlessScrollListener.resetState()

        viewModel.search(query, 0)
    }

    private suspend fun showReposts(id: Int) {
        val fragment = RepostsFragment.newInstance(id)
        fragment.listener = object : RepostsFragment.Listener {
            // Reads entryId, id and isReposted from the result; Bundle getters return 0 or false
            // for missing keys.
            override fun onResult(result: Bundle) {
            val entryId = result.getInt("entryId")
            val subsiteId = result.getInt("id")
            val reposted = result.getBoolean("isReposted")

            viewModel.toggleRepost(entryId, subsiteId, reposted)
            }
        }
        addFragment(fragment)
    }

    /**
     * Builds the item list fresh on each call from the entry's controls, sign-in state, storage
     * mode and configuration.
     */
    private fun showEntryMenu(entryPOJO: EntryPOJO) {
        val userIsSigned = auth.isAuthorized()
        // The copy-link item is added only when scoped storage is not required on this device.
        val storageAccessFrameworkAvailable = !device.isScopedStorageRequired()
        val hasModerationControls =
            entryPOJO.etcControls?.pinContent == true || entryPOJO.etcControls?.banSubsite == true ||
                    entryPOJO.etcControls?.unpublishEntry == true
        val votersMenuAvailable = configuration.showVotersMenu()

        // The shared bottomSheet field is reused across calls, with its old items cleared first.
        if (bottomSheet == null) {
            bottomSheet = OsnovaBottomSheetDialogFragment()
        } else {
            bottomSheet?.clearItems()
        }

        if (hasModerationControls) bottomSheet?.addItem(
            ActionTextListItem(
                ActionTextListItem.Data(
                    textRes = R.string.moderation,
                    onClick = {
                        showModerationMenu(entryPOJO)
                        bottomSheet?.dismiss()
                    }
                )
            )
        )

        bottomSheet?.addItem(
            ActionTextListItem(
                ActionTextListItem.Data(
                    textRes = R.string.action_share,
                    onClick = {
                        val link = configuration.getWebUrl() + "/" + entryPOJO.id
                        ShareHelper.shareLink(requireActivity(), link)

                        analyticsManager.logEvent("article_share")

                        bottomSheet?.dismiss()
                    }
                )
            )
        )

        if (storageAccessFrameworkAvailable) bottomSheet?.addItem(
            ActionTextListItem(
                ActionTextListItem.Data(
                    textRes = R.string.action_copy_link,
                    onClick = {
                        val link = configuration.getWebUrl() + "/" + entryPOJO.id
                        ShareHelper.copyLink(requireContext(), link) {
                            showToast(it, R.drawable.osnova_theme_ic_link_copy)
                        }

                        bottomSheet?.dismiss()
                    }
                )
            )
        )

        // A report item is offered only to signed-in users looking at an entry whose author is not
        // their current subsite.
        if (userIsSigned && !auth.isCurrentSubsite(entryPOJO.authorId)) bottomSheet?.addItem(
            ActionTextListItem(
                ActionTextListItem.Data(
                    textRes = R.string.action_report,
                    onClick = {
                        showReportDialog { reason -> viewModel.reportEntry(entryPOJO.id, reason) }
                        bottomSheet?.dismiss()
                    }
                )
            )
        )

        // True when the likes count is 20 or more: 25 gives true, and a null likes or count gives
        // false.
        val shouldEntryVotesBeHidden = entryPOJO.likes?.count?.let { it >= 20 } ?: false
        // The voters item needs the configuration switch plus at least one of these: unpublish or
        // ban controls, an entry older than 20 minutes according to DateHelper, or 20 or more
        // likes.
        val showMenuItemEntryVoters =
            votersMenuAvailable &&
                    (entryPOJO.etcControls?.let { it.unpublishEntry || it.banSubsite } == true || DateHelper(requireContext()).isOlderThan20Min(entryPOJO.date) || shouldEntryVotesBeHidden)

        if (showMenuItemEntryVoters) bottomSheet?.addItem(
            ActionTextListItem(
                ActionTextListItem.Data(
                    textRes = R.string.action_entry_votes,
                    onClick = {
                        bottomSheet?.dismiss()
                        addFragment(VotersFragment.newInstance(entryPOJO.id, 0))
                    }
                )
            )
        )

        bottomSheet?.show(parentFragmentManager, bottomSheet?.tag + javaClass.canonicalName)
    }

    /**
     * Unlike showEntryMenu, this builds a new local sheet each time instead of reusing the shared
     * field.
     */
    private fun showModerationMenu(entryPOJO: EntryPOJO) {
        val canPin = entryPOJO.etcControls?.pinContent == true
        val canUnpublish = entryPOJO.etcControls?.unpublishEntry == true
        // Banning is offered only when the entry's author is not the current subsite.
        val canBan =
            !auth.isCurrentSubsite(entryPOJO.authorId) && entryPOJO.etcControls?.banSubsite == true

        val bottomSheet = OsnovaBottomSheetDialogFragment()

        // The label and the pinEntry flag both come from isPinned: a pinned entry shows unpin and
        // sends false.
        if (canPin) bottomSheet.addItem(
            ActionTextListItem(
                ActionTextListItem.Data(
                    textRes = if (entryPOJO.isPinned) R.string.action_unpin else R.string.action_pin,
                    onClick = {
                        viewModel.pinEntry(
                            entryPOJO.id,
                            entryPOJO.subsiteId,
                            !entryPOJO.isPinned
                        )
                        bottomSheet.dismiss()
                    }
                )
            )
        )

        if (canUnpublish) bottomSheet.addItem(
            ActionTextListItem(
                ActionTextListItem.Data(
                    textRes = R.string.moderation_unpublish,
                    onClick = {
                        showUnpublishDialog { layout ->
                            viewModel.unpublishEntry(entryPOJO.id, layout, entryPOJO.subsiteId)
                        }

                        bottomSheet.dismiss()
                    }
                )
            )
        )

        if (canBan) bottomSheet.addItem(
            ActionTextListItem(
                ActionTextListItem.Data(
                    textRes = R.string.moderation_ban_in_subsite,
                    onClick = {
                        showBanDialog { days, reason ->
                            viewModel.banInSubsite(
                                entryPOJO.subsiteId,
                                entryPOJO.authorId,
                                days,
                                reason,
                                "ban"
                            )
                        }

                        bottomSheet.dismiss()
                    }
                )
            )
        )


        bottomSheet.show(parentFragmentManager, bottomSheet.tag + javaClass.canonicalName)
    }

    companion object {
        private const val PARAM_QUERY = "query"

        /**
         * The only place shown here that sets PARAM_QUERY, which the lazy query field depends on.
         */
        fun newInstance(query: String) = SearchHashtagFragment().apply {
            arguments = bundleOf(PARAM_QUERY to query)
        }

        /**
         * Produces a unique tag such as "SearchHashtagFragment-" followed by a random UUID; the
         * model factory uses it when tag is null.
         */
        fun generateTag() =
            "SearchHashtagFragment-" + UUID.randomUUID()
    }
}
