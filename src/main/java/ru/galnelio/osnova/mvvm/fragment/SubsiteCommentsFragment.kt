/*
 * Shows a subsite's comments in a paged RecyclerView and routes the view model's events to
 * navigation, sharing, toasts and sorting. Arguments from newInstance set sortIndex in onCreate,
 * and sortValue turns sortIndex into the string the view model loads with and reloads with after a
 * sorting change. Scroll callbacks send positions through ScrollCalculator into playbackPosition,
 * which picks the single holder whose playback is started and stopped. View references live only
 * between onViewCreated and onDestroyView, and playback follows onPause and onResume.
 */
package ru.galnelio.osnova.mvvm.fragment

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.galnelio.osnova.adapter.OsnovaListAdapterWithFooter
import ru.galnelio.osnova.databinding.FragmentListInsideBinding
import ru.galnelio.osnova.db.entities.DBSubsite
import ru.galnelio.osnova.exoplayer.scroll.PlayableViewHolder
import ru.galnelio.osnova.exoplayer.scroll.ScrollCalculator
import ru.galnelio.osnova.exoplayer.scroll.ScrollEvent
import ru.galnelio.osnova.ktx.collectWithLifecycle
import ru.galnelio.osnova.livedata.EventObserver
import ru.galnelio.osnova.mvvm.BaseViewModel
import ru.galnelio.osnova.mvvm.model.SubsiteCommentsModel
import ru.galnelio.osnova.util.NetworkManager
import ru.galnelio.osnova.util.helper.ShareHelper
import ru.galnelio.osnova.view.activity.AppLinksActivity
import ru.galnelio.osnova.view.fragment.BaseFragment
import ru.galnelio.osnova.view.widget.recyclerview.CustomLinearLayoutManager
import ru.elbevik.app.torravo.R

@AndroidEntryPoint(BaseFragment::class)
class SubsiteCommentsFragment :
    Hilt_SubsiteCommentsFragment(R.layout.fragment_list_inside), SubsiteChildFragment {

    companion object {

        /**
         * Puts the arguments in a bundle; the nullable subsiteType goes in as-is and is read back
         * with a nullable cast.
         */
        fun newInstance(
            userId: Int,
            subsiteType: DBSubsite.SubsiteSubType?,
            sort: Int
        ): SubsiteCommentsFragment {
            val fragment = SubsiteCommentsFragment()
            val args = bundleOf(
                "userId" to userId,
                "subsiteType" to subsiteType,
                "sort" to sort
            )
            fragment.arguments = args
            return fragment
        }
    }

    @Inject
    lateinit var factory: SubsiteCommentsModel.Factory

    @Inject
    lateinit var networkManager: NetworkManager

    /**
     * Lazy, so the arguments are read on first use; requireArguments throws if the fragment was
     * built without them.
     */
    private val userId: Int by lazy { requireArguments().get("userId") as Int }

    private val subsiteType: DBSubsite.SubsiteSubType? by lazy {
        requireArguments().get("subsiteType") as DBSubsite.SubsiteSubType?
    }

    private val sort: Int by lazy { requireArguments().get("sort") as Int }

    /**
     * The factory runs on first access, which happens in onViewCreated after onCreate has copied
     * sort into sortIndex, so the model starts with the requested sorting. It reads userId and
     * sortValue once; later sorting changes go through changeSorting instead.
     */
    private val viewModel by viewModels<SubsiteCommentsModel> {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return factory.create(userId, sortValue) as T
            }
        }
    }

    // 1 is "date", below 1 is "hotness", 2 and up index the sorting values array
    private val sortValue: String
        get() {
            // Needs an attached context because requireContext throws otherwise. Example:
            // sortIndex 3 picks sortingValues[1], and sortIndex 0 or a negative index gives
            // "hotness".
            val sortingValues = requireContext().resources.getStringArray(
                R.array.subsite_sorting_values
            )
            return when {
                sortIndex == 1 -> "date"
                sortIndex >= 2 -> sortingValues[sortIndex - 2]
                else -> "hotness"
            }
        }

    /**
     * Lazy and kept for the fragment's lifetime, so the same adapter and its items are reused when
     * the view is recreated.
     */
    private val footerAdapter by lazy {
        OsnovaListAdapterWithFooter().apply {
            onLoadMore = { viewModel.reloadIfAllowed() }
            // Retries with the true flag only when the network is connected; otherwise only a
            // toast is shown and nothing is reloaded.
            onRetry = {
                if (networkManager.isConnected())
                    viewModel.reloadIfAllowed(true)
                else
                    showToast(R.string.error_network_connection)
            }
        }
    }

    private val scrollCalculator = ScrollCalculator()

    private var binding: FragmentListInsideBinding? = null
    private val viewBinding get() = binding!!
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Int.MIN_VALUE means no position has been chosen yet.
     */
    private var playbackPosition = Int.MIN_VALUE
    private var sortIndex = 1

    /**
     * Looked up again on every read, so it follows playbackPosition; it passes a null list to the
     * calculator once the binding is cleared.
     */
    private val currentPlayableHolder: PlayableViewHolder?
        get() = scrollCalculator.findPlayableViewHolder(binding?.list, playbackPosition)

    /**
     * If no playable holder is found at the stored position, it falls back to the first visible
     * item, or to 0 without a layout manager, and then looks the holder up again.
     */
    private fun startPlaybackIfVisible() {
        if (currentPlayableHolder == null)
            playbackPosition = layoutManager?.findFirstVisibleItemPosition() ?: 0
        currentPlayableHolder?.startPlayback()
    }

    private inner class PlaybackScrollListener : RecyclerView.OnScrollListener() {
        /**
         * The old holder must be stopped before playbackPosition changes, because
         * currentPlayableHolder is derived from that position. An unchanged position does nothing,
         * so a holder that is already playing is not restarted.
         */
        private fun playbackChanged(position: Int) {
            if (position != playbackPosition) {
                currentPlayableHolder?.stopPlayback()
                playbackPosition = position
                currentPlayableHolder?.startPlayback()
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val scrollEvent = ScrollEvent(recyclerView, layoutManager)
            val result = scrollCalculator.calculateScroll(scrollEvent)
            playbackChanged(result)
        }
    }

    override fun update() {
        viewModel.reload()
    }

    override fun isLightStatusBar(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sortIndex = sort
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding is stored so that onDestroyView can null it; viewBinding throws if it is
        // used after that.
        binding = FragmentListInsideBinding.bind(view)

        val horizontalLayoutManager = CustomLinearLayoutManager(requireContext()).apply {
            initialPrefetchItemCount = 6
        }
        // Kept in a field so the scroll listener and startPlaybackIfVisible can read visible
        // positions without going through the binding.
        layoutManager = horizontalLayoutManager

        viewBinding.list.apply {
            adapter = footerAdapter
            itemAnimator = null
            layoutManager = horizontalLayoutManager
            setActivity(requireActivity())
        }

        viewBinding.list.apply {
            addOnScrollListener(PlaybackScrollListener())
            addItemDecoration(AppItemDecoration(requireContext()))
        }

        viewBinding.list.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {}

            // Stops a playable holder as soon as it leaves the window, even when the scroll
            // calculator has not yet chosen another position.
            override fun onChildViewDetachedFromWindow(view: View) {
                viewBinding.list.findContainingViewHolder(view)?.let {
                    (it as? PlayableViewHolder)?.stopPlayback()
                }
            }
        })

        observeModel(viewModel)
        viewModel.toasts.collectWithLifecycle(viewLifecycleOwner) { showInAppToastData(it) }

        // The second argument is true when the new list starts with the same id as the current
        // one, including when both lists are empty and both ids are null.
        viewModel.items.observe(viewLifecycleOwner) {
            footerAdapter.submitItems(
                it,
                footerAdapter.items.firstOrNull()?.getId() == it.firstOrNull()?.getId()
            )
        }

        viewModel.networkState.observe(viewLifecycleOwner) { }

        viewModel.refreshState.observe(viewLifecycleOwner) {
            // Further loading is blocked while a refresh is running. RUNNING maps to footer type
            // 2, FAILED maps to 1, and any other status maps to -1.
            footerAdapter.setCanLoadMore(it.status != BaseViewModel.NetworkState.Status.RUNNING)
            footerAdapter.setFooterType(
                when (it.status) {
                    BaseViewModel.NetworkState.Status.RUNNING -> 2
                    BaseViewModel.NetworkState.Status.FAILED -> 1
                    else -> -1
                }
            )
        }

        viewModel.linkEvent.observe(viewLifecycleOwner, EventObserver {
            showLinkActions(it.first, it.second) { link ->
                viewModel.muteHashtag(link)
            }
        })

        viewModel.entryEvent.observe(viewLifecycleOwner, EventObserver {
            addFragment(EntryFragment.newInstance(it.entryKey, it.isNative, it.action.ordinal, it.commentId, true))
        })

        viewModel.objectEvent.observe(viewLifecycleOwner, EventObserver {
            AppLinksActivity.openEntry(requireContext(), it)
        })

        viewModel.idAndTextEvent.observe(viewLifecycleOwner, EventObserver {
            ShareHelper.copyLink(requireContext(), it.second) { messageRes ->
                showToast(
                    messageRes,
                    R.drawable.osnova_theme_ic_link_copy
                )
            }
        })

        viewModel.mediaEvent.observe(viewLifecycleOwner, EventObserver {
            showMediaMenu(it)
        })

        viewModel.hashtagClicks.observe(viewLifecycleOwner, EventObserver {
            AppLinksActivity.openLink(requireContext(), it)
        })

        viewModel.userClicks.observe(viewLifecycleOwner, EventObserver {
            ShareHelper.share(requireContext(), it) { text -> showMessage(text, R.drawable.osnova_theme_ic_link_copy) }
        })

        viewModel.refreshEvents.observe(viewLifecycleOwner, EventObserver {
            // The result listener is registered on the root manager with this fragment as
            // lifecycle owner, before the sorting screen is added, so the choice made there comes
            // back here.
            rootFragmentManager?.setFragmentResultListener(
                "SubsiteSortingsFragmentRequestKey",
                this
            ) { _, result ->
                val selectedIndex = result.getInt("selected_sorting", Int.MIN_VALUE)
                // A result without the key gives the Int.MIN_VALUE default and is ignored. A
                // selected index is shifted by 2 into sortIndex, so a selection of 0 becomes
                // sortIndex 2 and sortingValues[0].
                if (selectedIndex != Int.MIN_VALUE) {
                    sortIndex = selectedIndex + 2
                    viewModel.changeSorting(userId, sortValue)
                }
            }

            // selectedSorting reverses that shift, so the "date" index 1 is passed as -1. The tag
            // contains userId, so each subsite gets its own sorting screen.
            addFragment(
                SubsiteSortingsFragment.createFromArrays(
                    screenType = 2,
                    subsiteId = userId,
                    subsiteType = subsiteType,
                    sortingTitles = requireContext().resources.getStringArray(R.array.subsite_sorting_titles),
                    sortingValues = requireContext().resources.getStringArray(R.array.subsite_sorting_values),
                    selectedSorting = sortIndex - 2
                ),
                "${SubsiteSortingsFragment::class.java.canonicalName}-$userId"
            )
        })

        viewModel.sortingEvents.observe(viewLifecycleOwner, EventObserver {
            // Reloads only when the index actually changes, so a repeated event for the current
            // sorting does not trigger a second load.
            if (sortIndex != it) {
                sortIndex = it
                viewModel.changeSorting(userId, sortValue)
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter outlives the view, so its scrolling is stopped here. The layout manager and
        // binding are released so that no views are held after destruction.
        footerAdapter.stopScrolling()
        layoutManager = null
        binding = null
    }

    override fun onPause() {
        super.onPause()
        // Playback is stopped while the fragment is paused. onResume attaches the visible items
        // again and restarts playback.
        footerAdapter.detachVisibleItems()
        currentPlayableHolder?.stopPlayback()
    }

    override fun onResume() {
        super.onResume()
        footerAdapter.attachVisibleItems()
        // Posting defers the holder lookup until the list has laid out, so visible positions are
        // available.
        view?.post {
            startPlaybackIfVisible()
        }
    }
}
