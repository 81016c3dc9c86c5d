/*
 * Shows one favorites section as a paged list and plays media in whichever item the scroll
 * calculator picks. The section comes from the arguments and is given to the injected factory to
 * build the view model. The view model's paging data goes into the adapter, and the adapter's load
 * states drive the LCE view, the swipe spinner and a jump to the top after each refresh. The
 * binding is set in onViewCreated and cleared in onDestroyView. Playback code reads _binding
 * instead of binding, so it can still run when there is no view. playingPosition is shared by the
 * scroll listener and the lifecycle callbacks, so playback stops on pause and starts again on
 * resume.
 */
package ru.galnelio.osnova.mvvm.fragment

import android.os.Bundle
import android.view.View

import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter

import ru.galnelio.osnova.OsnovaConfiguration
import ru.galnelio.osnova.adapter.paging.PagingFooterAdapter
import ru.galnelio.osnova.adapter.paging.PagingItemDecoration
import ru.galnelio.osnova.adapter.paging.PagingListAdapter
import ru.galnelio.osnova.databinding.FragmentLceInnerBinding
import ru.galnelio.osnova.db.pojo.EntryPOJO
import ru.galnelio.osnova.exoplayer.scroll.PlayableViewHolder
import ru.galnelio.osnova.exoplayer.scroll.ScrollCalculator
import ru.galnelio.osnova.exoplayer.scroll.ScrollEvent
import ru.galnelio.osnova.util.argumentDelegate
import ru.galnelio.osnova.util.assistedViewModels
import ru.galnelio.osnova.ktx.openWritingInBrowser
import ru.galnelio.osnova.ktx.openLinkFromContext
import ru.galnelio.osnova.ktx.LinkAction
import ru.galnelio.osnova.ktx.launchAndRepeatWithViewLifecycle
import ru.galnelio.osnova.ktx.showToast
import ru.galnelio.osnova.mvvm.model.ProfileFavoritesModel
import ru.galnelio.osnova.util.asMergedLoadStates
import ru.galnelio.osnova.util.device.Device
import ru.galnelio.osnova.util.helper.ShareHelper
import ru.galnelio.osnova.view.LCEView
import ru.galnelio.osnova.view.dialog.OsnovaBottomSheetDialogFragment
import ru.galnelio.osnova.view.fragment.BaseFragment
import ru.galnelio.osnova.view.listitem.ActionTextListItem
import ru.galnelio.osnova.view.widget.recyclerview.CustomLinearLayoutManager

import ru.elbevik.app.torravo.R

@AndroidEntryPoint(BaseFragment::class)
class ProfileFavoritesFragment :
    Hilt_ProfileFavoritesFragment(R.layout.fragment_lce_inner) {
    companion object {
        /**
         * The section is kept in the arguments bundle, which Android keeps when the fragment is
         * recreated.
         */
        fun newInstance(section: ProfileFavoritesModel.Section) = ProfileFavoritesFragment().apply {
            arguments = bundleOf("section" to section)
        }
    }

    val section: ProfileFavoritesModel.Section by argumentDelegate()

    @Inject
    lateinit var factory: ProfileFavoritesModel.Factory
    /**
     * factory is a lateinit injected field, so reading viewModel before injection has run would
     * throw.
     */
    internal val viewModel: ProfileFavoritesModel by assistedViewModels { factory.create(section) }

    // This property is only valid between onCreateView and onDestroyView
    private var _binding: FragmentLceInnerBinding? = null
    /**
     * The getter throws outside the view's lifetime, which is why findPlayableHolder and
     * onBackPressed read _binding directly.
     */
    private val binding get() = _binding!!

    @Inject
    lateinit var device: Device

    @Inject
    lateinit var configuration: OsnovaConfiguration

    /**
     * Created in onViewCreated, then read by the scroll listener and by onResume, either of which
     * may see null.
     */
    private var layoutManager: LinearLayoutManager? = null
    private val adapter = PagingListAdapter()

    private val scrollCalculator = ScrollCalculator()
    /**
     * Int.MIN_VALUE stands for no chosen item, so the first real position from the calculator
     * always counts as a change.
     */
    private var playingPosition = Int.MIN_VALUE

    /**
     * Passes a null list once the view is gone, and uses the current playingPosition to find the
     * holder.
     */
    private fun findPlayableHolder(): PlayableViewHolder? =
        scrollCalculator.findPlayableViewHolder(_binding?.list, playingPosition)

    // Moves playback to the item the scroll calculator picks after each scroll
    private inner class PlaybackScrollListener : RecyclerView.OnScrollListener() {
        // The old holder is stopped before playingPosition changes, because the lookup uses that
        // field. For example, if 2 is playing and 5 comes in, holder 2 stops and holder 5 starts,
        // while a repeated 5 does nothing.
        private fun updatePlayback(position: Int) {
            if (position != playingPosition) {
                findPlayableHolder()?.stopPlayback()
                playingPosition = position
                findPlayableHolder()?.startPlayback()
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            // Built from the fragment's own layoutManager field rather than the recyclerView's.
            val event = ScrollEvent(recyclerView, layoutManager)
            updatePlayback(scrollCalculator.calculateScroll(event))
        }
    }

    /**
     * Every section shares the generic load error and has its own empty placeholder. Sections
     * without a branch, such as OFFLINE, fall to else and show the error text for both cases.
     */
    private fun ProfileFavoritesModel.Section.buildErrors(): LCEView.Errors = when (this) {
        ProfileFavoritesModel.Section.ENTRIES -> LCEView.Errors(
            R.string.error_loading_wrong,
            R.string.placeholder_favorite_entries_empty
        )
        ProfileFavoritesModel.Section.VACANCIES -> LCEView.Errors(
            R.string.error_loading_wrong,
            R.string.placeholder_favorite_vacancies_empty
        )
        ProfileFavoritesModel.Section.EVENTS -> LCEView.Errors(
            R.string.error_loading_wrong,
            R.string.placeholder_favorite_events_empty
        )
        ProfileFavoritesModel.Section.COMMENTS -> LCEView.Errors(
            R.string.error_loading_wrong,
            R.string.placeholder_favorite_comments_empty
        )
        else -> LCEView.Errors(
            R.string.error_loading_wrong,
            R.string.error_loading_wrong
        )
    }

    /**
     * This when has no else branch, so it must list every Section value, and a new value will not
     * compile until it is added here.
     */
    private fun ProfileFavoritesModel.Section.loadingTypeFor(): LCEView.LoadingType = when (this) {
        ProfileFavoritesModel.Section.OFFLINE -> LCEView.LoadingType.EntriesMock
        ProfileFavoritesModel.Section.ENTRIES -> LCEView.LoadingType.EntriesMock
        ProfileFavoritesModel.Section.VACANCIES -> LCEView.LoadingType.ProgressBar
        ProfileFavoritesModel.Section.EVENTS -> LCEView.LoadingType.ProgressBar
        ProfileFavoritesModel.Section.COMMENTS -> LCEView.LoadingType.CommentsMock
    }

    /**
     * The listeners are removed while binding still works, and _binding is cleared only after that
     * step.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        with(binding) {
            list.clearOnScrollListeners()
            list.clearOnChildAttachStateChangeListeners()
        }
        _binding = null
    }

    /**
     * playingPosition is kept, so onResume can restart the same item.
     */
    override fun onPause() {
        super.onPause()
        findPlayableHolder()?.stopPlayback()
    }

    override fun onResume() {
        super.onResume()
        binding.toolbarDividerView.listener.notifyDivider()
        // The post waits for layout, so holders exist when the lookup runs. If no playable holder
        // sits at the saved position, the first visible item, or 0 with no layout manager, becomes
        // the new target.
        view?.post {
            if (findPlayableHolder() == null) {
                playingPosition = layoutManager?.findFirstVisibleItemPosition() ?: 0
            }
            findPlayableHolder()?.startPlayback()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = FragmentLceInnerBinding.bind(view)

        layoutManager = CustomLinearLayoutManager(requireContext()).apply {
            // Prefetches six items ahead when the list first lays out.
            initialPrefetchItemCount = 6
            isItemPrefetchEnabled = true
        }

        // RecyclerView restores saved scroll state only once the adapter has items, so a restored
        // position is not lost while paging is still loading.
        adapter.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        // The footer's retry asks the adapter to retry the failed append or prepend.
        val concatAdapter = adapter.withLoadStateFooter(PagingFooterAdapter { adapter.retry() })

        with(binding.lceView) {
            setLoadingType(viewModel.section.loadingTypeFor())
            // The error view's retry reloads the whole list.
            showErrors(viewModel.section.buildErrors()) {
                adapter.refresh()
            }
        }

        with(binding.list) {
            setAdapter(concatAdapter)
            itemAnimator = null
            layoutManager = this@ProfileFavoritesFragment.layoutManager
            setActivity(requireActivity())
            // One listener moves playback and the other updates the toolbar divider as the list
            // scrolls.
            addOnScrollListener(PlaybackScrollListener())
            addOnScrollListener(binding.toolbarDividerView.listener)

            addItemDecoration(PagingItemDecoration(requireContext()))

            addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
                // A playable holder whose view leaves the window is stopped, so it does not keep
                // playing off screen; the other callback does nothing.
                override fun onChildViewAttachedToWindow(view: View) {
                }

                override fun onChildViewDetachedFromWindow(view: View) {
                    val holder = binding.list.getChildViewHolder(view)
                    (holder as? PlayableViewHolder)?.stopPlayback()
                }
            })
        }

        with(binding.refreshLayout) {
            setOnRefreshListener {
                adapter.refresh()
            }
            setColorSchemeResources(R.color.osnova_theme_colorAccentDark)
            setProgressBackgroundColorSchemeResource(R.color.osnova_theme_skins_ButtonBackground)

            setSwipeAnimations(configuration.isSwipeAnimationsEnabled())
        }

        viewLifecycleOwner.lifecycle.addObserver(binding.lceView)
        // distinctUntilChangedBy fires only when the refresh state changes, and drop(1) skips the
        // initial value. So each later change that ends in NotLoading, such as Loading to
        // NotLoading after a swipe, scrolls the list to the top.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            adapter.loadStateFlow
                .asMergedLoadStates()
                .distinctUntilChangedBy { it.refresh }
                .drop(1)
                .filter { it.refresh is LoadState.NotLoading }
                .collect { binding.list.scrollToPosition(0) }
        }

        launchAndRepeatWithViewLifecycle {
            // collectLatest cancels a pending submitData when a newer PagingData arrives.
            viewModel.pagingData.collectLatest {
                adapter.submitData(it)
            }
        }
        launchAndRepeatWithViewLifecycle {
            // A failed load shows the error view and ends the swipe spinner.
            adapter.loadStateFlow.collectLatest {
                // The item count is passed so the view can tell an empty result from filled
                // content.
                binding.lceView.updateFromLoadStates(it, adapter.itemCount) { binding.refreshLayout.isRefreshing = it }
            }
        }
        launchAndRepeatWithViewLifecycle { observeSubsiteOpens() }
        launchAndRepeatWithViewLifecycle { observeStringEvents() }

        observeSubsite {
            adapter.refresh()
        }
    }

    override fun onBackPressed(): Boolean {
        // With no view there is nothing to scroll, so it returns false.
        if (_binding == null) {
            return false
        }
        // Otherwise it scrolls to the top, resets the divider and returns true.
        binding.let {
            it.list.scrollToPosition(0)
            it.toolbarDividerView.listener.reset()
            return true
        }
    }

    private fun showEntryMenu(entryPOJO: EntryPOJO) {
        val isOwner = auth.isAuthorized()
        val androidAppPage = !device.isScopedStorageRequired()
        // Only entries with type 6 that canEdit allows go on to the ownership check below.
        val isGif = entryPOJO.type == 6 && entryPOJO.canEdit

        // Deleteable only when the entry author's id equals the signed-in subsite's id. For
        // example, author 42 and subsite 42 gives true, and a null subsite gives false.
        val deleteable = if (isGif) {
            val subsiteId = entryPOJO.authorId
            val owner = auth.subsite

            owner?.let {
                subsiteId == it.id
            } ?: false
        } else {
            false
        }
        val showVoters = configuration.isVotersEnabled()

        // A single sheet is reused, and its old items are cleared so menus do not pile up.
        run {
            if (bottomSheet == null) {
                bottomSheet = OsnovaBottomSheetDialogFragment()
            } else {
                bottomSheet?.clearItems()
            }
        }

        // The shared URL is the site URL, a slash, then the entry id.
        bottomSheet?.addItem(ActionTextListItem(ActionTextListItem.Data(
            textRes = R.string.action_share,
            onClick = {
                val entryUrl = "${configuration.getSiteUrl()}/${entryPOJO.id}"
                ShareHelper.shareLink(requireActivity(), entryUrl)
                analyticsManager.logEvent("article_share")
                bottomSheet?.dismiss()
            }
        )))

        // Copy link is offered only when the device does not report that scoped storage is
        // required.
        if (androidAppPage) {
            bottomSheet?.addItem(ActionTextListItem(ActionTextListItem.Data(
                textRes = R.string.action_copy_link,
                onClick = {
                    val entryUrl = "${configuration.getSiteUrl()}/${entryPOJO.id}"
                    ShareHelper.copyLink(requireContext(), entryUrl)
                    bottomSheet?.dismiss()
                }
            )))
        }

        // Edit needs both an authorized user and the ownership match above.
        if (isOwner && deleteable) {
            bottomSheet?.addItem(ActionTextListItem(ActionTextListItem.Data(
                textRes = R.string.action_edit,
                onClick = {
                    bottomSheet?.dismiss()
                    openWritingInBrowser(configuration, entryPOJO.type, entryPOJO.id)
                }
            )))
        }

        if (isOwner) {
            bottomSheet?.addItem(ActionTextListItem(ActionTextListItem.Data(
                textRes = R.string.action_report,
                onClick = {
                    showReportDialog(EntryMenuOptionListener(this, entryPOJO))

                    bottomSheet?.dismiss()
                }
            )))
        }

        // The sheet closes first. Plus users open the voters list, while others get a toast on
        // AppGallery builds or otherwise the plus page in Chrome Custom Tabs.
        if (showVoters) {
            bottomSheet?.addItem(ActionTextListItem(ActionTextListItem.Data(
                textRes = R.string.action_entry_votes,
                onClick = {
                    bottomSheet?.dismiss()

                    if (auth.isPlus()) {
                        openFragment(VotersFragment.newInstance(entryPOJO.id, 0))
                    } else {
                        if (configuration.isAppGallery()) {
                            showToast(R.string.plus_votes_error_app_gallery)
                        } else {
                            context?.openLinkFromContext("${configuration.getBaseUrl()}/plus", LinkAction.CHROME_CUSTOM_TABS)
                        }
                    }
                }
            )))
        }

        // The tag adds the class's canonical name to the sheet's current tag.
        bottomSheet?.show(parentFragmentManager, "${bottomSheet?.tag}${this::class.java.canonicalName}")
    }
}
