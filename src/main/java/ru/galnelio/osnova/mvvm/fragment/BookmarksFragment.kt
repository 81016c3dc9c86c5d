package ru.galnelio.osnova.mvvm.fragment

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import ru.galnelio.osnova.OsnovaConfiguration
import ru.galnelio.osnova.adapter.AppItemDecoration
import ru.galnelio.osnova.adapter.OsnovaLoaderAdapter
import ru.galnelio.osnova.adapter.OsnovaLoaderFooterAdapter
import ru.galnelio.osnova.databinding.FragmentLceInnerBinding
import ru.galnelio.osnova.db.pojo.EntryPOJO
import ru.galnelio.osnova.exoplayer.scroll.PlayableViewHolder
import ru.galnelio.osnova.exoplayer.scroll.ScrollCalculator
import ru.galnelio.osnova.exoplayer.scroll.ScrollEvent
import ru.galnelio.osnova.util.assistedViewModels
import ru.galnelio.osnova.ktx.launchAndRepeatWithViewLifecycle
import ru.galnelio.osnova.mvvm.model.bookmarks.BookmarksModel
import ru.galnelio.osnova.mvvm.model.bookmarks.BookmarksModel.Section
import ru.galnelio.osnova.mvvm.model.bookmarks.findEntry
import ru.galnelio.osnova.util.NetworkManager
import ru.galnelio.osnova.util.device.Device
import ru.galnelio.osnova.util.helper.DateHelper
import ru.galnelio.osnova.util.helper.ShareHelper
import ru.galnelio.osnova.view.LCEView
import ru.galnelio.osnova.view.LCEView.LoadingType
import ru.galnelio.osnova.view.dialog.OsnovaBottomSheetDialogFragment
import ru.galnelio.osnova.view.fragment.BaseFragment
import ru.galnelio.osnova.view.listitem.ActionTextListItem
import ru.galnelio.osnova.view.widget.FeedSortingView
import ru.galnelio.osnova.view.widget.recyclerview.CustomLinearLayoutManager
import ru.galnelio.osnova.view.widget.recyclerview.OsnovaRecyclerView
import ru.elbevik.app.torravo.R

/**
 * Hosts one bookmarks section as a paged list with a sorting header, a loading/error wrapper,
 * pull-to-refresh and autoplay of playable items. The model's flows drive the adapters and the
 * wrapper's state, and user actions are sent back to the model.
 */
@AndroidEntryPoint(BaseFragment::class)
class BookmarksFragment : Hilt_BookmarksFragment(R.layout.fragment_lce_inner) {
    @Inject lateinit var factory: BookmarksModel.Factory
    /**
     * Created lazily through the injected factory on first read, so it must not be touched before
     * field injection has filled `factory`.
     */
    private val viewModel by assistedViewModels { factory.create(it, tagList) }

    private var binding: FragmentLceInnerBinding? = null
    /**
     * Non-null only from onViewCreated until the end of onDestroyView; calling it outside that
     * window throws.
     */
    private fun getBinding() = binding!!
    private var sortingView: FeedSortingView? = null
    /**
     * Shared by the list, the playback scroll listener and onResume, which reads the first visible
     * position from it.
     */
    private var layoutManager: LinearLayoutManager? = null

    @Inject lateinit var device: Device
    @Inject lateinit var configuration: OsnovaConfiguration
    @Inject lateinit var networkManager: NetworkManager

    /**
     * The when has no else branch, so every Section value must be mapped here. For example, ALL
     * and ENTRIES get the entries placeholder, COMMENTS gets the comments placeholder, and
     * VACANCIES and EVENTS get a plain progress bar.
     */
    private val loadingTypeFor = { type: Section ->
        when (type) {
            Section.ALL -> LoadingType.EntriesMock
            Section.ENTRIES -> LoadingType.EntriesMock
            Section.VACANCIES -> LoadingType.ProgressBar
            Section.EVENTS -> LoadingType.ProgressBar
            Section.COMMENTS -> LoadingType.CommentsMock
        }
    }

    /**
     * The adapter is lazy and held by the fragment, not the view, so it survives view recreation.
     * Reaching the end of the list asks the model for the next page.
     */
    private val loaderAdapter by lazy {
        OsnovaLoaderAdapter(10).apply {
            endReachedCallback = {
                viewModel.loadMore()
            }
        }
    }

    private val footerAdapter by lazy {
        OsnovaLoaderFooterAdapter().apply {
            // A retry goes to the model only when a connection is reported; otherwise the user
            // just sees a toast and nothing is reloaded.
            retryCallback = {
                if (networkManager.isConnected()) {
                    viewModel.retry()
                } else {
                    showToast(R.string.error_network_connection)
                }
            }
        }
    }

    private val concatAdapter: ConcatAdapter by lazy {
        // The list shows the loaded items first and the loader footer after them.
        loaderAdapter.withFooter(footerAdapter)
    }

    private fun refresh() = viewModel.refresh()

    private inner class PlaybackScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Every scroll pass asks the calculator which adapter position should play now.
            val event = ScrollEvent(recyclerView, layoutManager)
            updatePlayback(scrollCalculator.calculateScroll(event))
        }

        private fun updatePlayback(position: Int) {
            // Stopping must happen before currentPosition changes, because getPlayableHolder looks
            // up the holder at currentPosition. For example, if 3 is playing and the calculator
            // returns 4, holder 3 is stopped and holder 4 started; if it returns 3 again, nothing
            // happens.
            if (position != currentPosition) {
                getPlayableHolder()?.stopPlayback()
                currentPosition = position
                getPlayableHolder()?.startPlayback()
            }
        }
    }

    private val scrollCalculator = ScrollCalculator()

    // No playing position chosen yet.
    private var currentPosition = Int.MIN_VALUE
    /**
     * Reads the list through the nullable binding, so after the view is destroyed the calculator
     * is handed a null list.
     */
    private fun getPlayableHolder() = scrollCalculator.findPlayableViewHolder(binding?.list, currentPosition)

    companion object {
        private const val ARG_SECTION = "section"
        private const val ARG_SORTING_DATA = "sortingData"

        // Section and sorting data travel in the arguments bundle under the two keys above, so
        // they survive fragment recreation.
        fun newInstance(section: Section, sortingData: FeedSortingView.SortingData) = BookmarksFragment().apply {
            arguments = bundleOf(
                ARG_SECTION to section,
                ARG_SORTING_DATA to sortingData,
            )
        }

        /** The fragment's model, for the helper classes that act on its behalf. */
        internal fun modelOf(fragment: BookmarksFragment) = fragment.viewModel

        // Null until onViewCreated has built the header view.
        internal fun sortingViewOf(fragment: BookmarksFragment) = fragment.sortingView

        /** The fragment's list adapter, for the helpers that hand it loaded data. */
        internal fun adapterOf(fragment: BookmarksFragment) = fragment.loaderAdapter
    }

    override fun isLightStatusBar(): Boolean {
        // When a view exists, this scrolls the list to the top, resets the divider listener and
        // returns true; without a view it does nothing and returns false.
        binding?.run {
            list.scrollToPosition(0)
            toolbarDividerView.listener.reset()
            return true
        }
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Listeners and the adapter are detached while binding is still set. The adapters are
        // fragment fields that outlive the view, and binding is cleared only on the last line.
        getBinding().list.clearOnScrollListeners()
        getBinding().list.adapter = null
        binding = null
    }

    override fun onPause() {
        super.onPause()
        // The holder at the current position is stopped whenever the fragment leaves the
        // foreground.
        getPlayableHolder()?.stopPlayback()
    }

    override fun onResume() {
        super.onResume()
        getBinding().toolbarDividerView.listener.notifyDivider()

        // Posted so the lookup runs after the list has laid out its children.
        view?.post {
            // No holder at the stored position, as on the first resume when it is still
            // Int.MIN_VALUE, falls back to the first visible item, or 0 when there is no layout
            // manager.
            if (getPlayableHolder() == null) {
                currentPosition = layoutManager?.findFirstVisibleItemPosition() ?: 0
            }

            getPlayableHolder()?.startPlayback()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentLceInnerBinding.bind(view)

        layoutManager = CustomLinearLayoutManager(requireContext()).apply {
            setInitialPrefetchItemCount(6)
        }

        sortingView = FeedSortingView(requireContext()).apply {
            titles = viewModel.sortingData.sortingTitles
            // indexOf yields -1 when the current sorting value is missing from sortingValues.
            currentPosition = viewModel.sortingData.sortingValues.indexOf(viewModel.sortingData.currentSortingValue)
            setClickListener(object : FeedSortingView.Listener {
                override fun onSelectionChanged(position: Int, sortingValueIndex: Int) {
                    (parentFragment as? BookmarksContainerFragment)?.selectTab(position, sortingValueIndex)
                }
            })
        }

        val appItemDecoration = AppItemDecoration(requireContext())

        getBinding().lceView.run {
            setHeaderView(sortingView)
            setLoadingType(loadingTypeFor(viewModel.type))
            showErrors(
                LCEView.Errors(
                    errorMessage = R.string.error_loading_data,
                    emptyMessage = R.string.placeholder_fav_empty,
                ),
                errorButtonCallback = {
                    if (networkManager.isConnected()) {
                        // Loading is re-enabled before the refresh, and the list is then scrolled
                        // back to the top through isLightStatusBar.
                        viewModel.setLoadingEnabled(true)
                        refresh()
                        isLightStatusBar()
                    } else {
                        showToast(R.string.error_network_connection)
                    }
                },
            )
        }

        getBinding().list.run {
            setDrawSelectorOnTop(true)
            setSelectorBoundsProvider(object : OsnovaRecyclerView.SelectorBoundsProvider {
                // The provider leaves the bounds as they were passed in.
                override fun computeSelectorBounds(visibleChildren: List<View>, view: View, bounds: Rect) = Unit
            })

            adapter = concatAdapter
            // Without an item animator, item changes are applied with no animation.
            itemAnimator = null
            layoutManager = this@BookmarksFragment.layoutManager
            setActivity(requireActivity())

            // Two scroll listeners run on each scroll: one for playback and one for the toolbar
            // divider.
            addOnScrollListener(PlaybackScrollListener())
            addOnScrollListener(getBinding().toolbarDividerView.listener)

            addItemDecoration(appItemDecoration)

            val childAttachStateChangeListener = object : RecyclerView.OnChildAttachStateChangeListener {
                // Any holder that leaves the window is stopped at once, so a video scrolled off
                // screen does not keep playing; only the scroll listener and onResume start playback.
                override fun onChildViewAttachedToWindow(view: View) = Unit

                override fun onChildViewDetachedFromWindow(view: View) {
                    (getBinding().list.getChildViewHolder(view) as? PlayableViewHolder)?.stopPlayback()
                }
            }
            addOnChildAttachStateChangeListener(childAttachStateChangeListener)
        }

        getBinding().refreshLayout.run {
            // A swipe calls refresh on the model; its Loading state later turns the spinner off.
            setOnRefreshListener(::refresh)
            setColorSchemeResources(R.color.osnova_theme_colorAccentDark)
            setProgressBackgroundColorSchemeResource(R.color.osnova_theme_skins_ButtonBackground)
            setSwipeAnimations(configuration.isSwipeAnimationsEnabled)
        }

        // The wrapper view follows the view lifecycle, not the fragment lifecycle.
        viewLifecycleOwner.lifecycle.addObserver(getBinding().lceView)

        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // distinctUntilChanged drops repeated equal values. collectLatest cancels an
            // unfinished submission when newer loader data arrives.
            viewModel.loaderData.distinctUntilChanged().collectLatest {
                loaderAdapter.submitLoaderData(it)
            }
        }

        launchAndRepeatWithViewLifecycle {
            viewModel.loadingState.collect {
                // Both success kinds show the content. Loading toggles the refresh spinner by its
                // show flag. An append failure sets the footer state to 1. A refresh failure shows
                // the error screen, and any other state is ignored.
                when (it) {
                    is LoadingState.LoadAppendSuccess,
                    is LoadingState.LoadRefreshSuccess,
                    -> getBinding().lceView.setState(LCEView.State.Content)
                    is LoadingState.Loading -> getBinding().refreshLayout.isRefreshing = it.show
                    is LoadingState.LoadAppendFailure -> footerAdapter.setFooterState(1)
                    is LoadingState.LoadRefreshFailure -> getBinding().lceView.setState(LCEView.State.Error)
                    else -> Unit
                }
            }
        }

        launchAndRepeatWithViewLifecycle {
            // Every collector gets its own launch, because collect suspends until its flow ends;
            // collecting in sequence would leave the later flows unobserved.
            launch { observeShowEntry(this@BookmarksFragment) }
            launch { viewModel.hideBlurRequests.collect(SubsiteOpener(this@BookmarksFragment)) }
            // Blur-hide requests and subsite ids are both handled by a SubsiteOpener, each with
            // its own instance.
            launch { viewModel.subsiteIds.collect(SubsiteOpener(this@BookmarksFragment)) }
            launch { viewModel.toasts.collect(BookmarksToastCollector(this@BookmarksFragment)) }
            launch { observeOpenLink(this@BookmarksFragment) }
            launch { observeShareLink(this@BookmarksFragment) }
            launch { PositionsObserver(this@BookmarksFragment).observe() }
            launch { viewModel.mediaClicks.collect { showMediaMenu(it) } }
            // Any message, whatever its content, opens the sign-in screen.
            launch { viewModel.messages.collect { addFragment(SignInSignUpFragment.newInstance()) } }
            launch {
                viewModel.repostIds.collect {
                    // The shared link is the base URL, a slash and the emitted id, so id 42
                    // becomes baseUrl/42.
                    ShareHelper.share(requireActivity(), configuration.baseUrl + "/" + it)
                    analyticsManager.logEvent("article_share")
                }
            }
            // The menu opens only if the model can find the entry for the id and tag pair.
            launch { viewModel.entryTagEvents.collect { (id, tag) -> viewModel.findEntry(id, tag)?.let { showEntryMenu(it) } } }
        }
    }

    private fun showEntryMenu(entry: EntryPOJO) {
        val isEditVisible = auth.isAuthorized()
        val isReportVisible = !device.isXiaomi()
        val isQuizEnabled = configuration.isQuizEnabled

        // An existing sheet is reused after its items are cleared; otherwise a new one is created.
        if (getBottomSheet() == null) {
            setBottomSheet(OsnovaBottomSheetDialogFragment())
        } else {
            getBottomSheet()?.clearItems()
        }

        getBottomSheet()?.addItem(
            ActionTextListItem(
                data = ActionTextListItem.Data(
                    textRes = R.string.action_share,
                ) {
                    val url = configuration.baseUrl + "/" + entry.id
                    ShareHelper.share(requireActivity(), url)
                    analyticsManager.logEvent("article_share")
                    getBottomSheet()?.dismiss()
                }
            )
        )

        // isReportVisible, which is false on Xiaomi devices, gates the copy-link item here, while
        // the report item below depends on authorization.
        if (isReportVisible) {
            getBottomSheet()?.addItem(
                ActionTextListItem(
                    data = ActionTextListItem.Data(
                        textRes = R.string.action_copy_link,
                    ) {
                        ShareHelper.copy(requireContext(), (configuration.baseUrl + "/" + entry.id)) {
                            showMessage(it, R.drawable.osnova_theme_ic_link_copy)
                        }
                        getBottomSheet()?.dismiss()
                    }
                )
            )
        }

        // Reporting is offered only to an authorized user, and only for entries not written by the
        // current subsite.
        if (isEditVisible && !auth.isCurrentSubsite(entry.authorId)) {
            getBottomSheet()?.addItem(
                ActionTextListItem(
                    data = ActionTextListItem.Data(
                        textRes = R.string.action_report,
                    ) {
                        showReportDialog(EntryMenuActionCallback(this, entry))
                        getBottomSheet()?.dismiss()
                    }
                )
            )
        }

        val likesAmount = entry.likes?.count ?: 0
        // Missing likes count as 0; 19 likes gives false, and 20 gives true.
        val showVotersLink = likesAmount >= 20

        if (isQuizEnabled) {
            // With quizzes enabled, the voters item appears if any one of these holds. A null
            // etcControls makes both control checks false.
            if (entry.etcControls?.unpublishEntry == true || entry.etcControls?.banSubsite == true || DateHelper(requireContext()).isOlderThan20Min(entry.date) || showVotersLink) {
                getBottomSheet()?.addItem(
                    ActionTextListItem(
                        data = ActionTextListItem.Data(
                            textRes = R.string.action_entry_votes,
                        ) {
                            getBottomSheet()?.dismiss()
                            addFragment(VotersFragment.newInstance(entry.id, 0))
                        }
                    )
                )
            }
        }

        // The sheet is shown through the parent fragment manager, and its tag is built from the
        // sheet's own tag plus this class's canonical name.
        getBottomSheet()?.show(parentFragmentManager, getBottomSheet()?.tag + BookmarksFragment::class.java.canonicalName)
    }
}
