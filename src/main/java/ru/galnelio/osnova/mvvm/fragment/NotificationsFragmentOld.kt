/*
 * Shows the notifications list screen: onViewCreated binds the layout, sets up the toolbar,
 * pull-to-refresh and a paging scroll listener, then collects the view model's flows while the
 * view is at least STARTED. Items and loading state from NotificationsModelOld feed the adapter
 * and the refresh spinner, while click flows open links or subsites, or show a bottom sheet. The
 * loadingEnabled flag is shared by the scroll listener and the refreshEvents collector, so only
 * one next-page load is requested until the view model turns it back on. binding exists only
 * between onViewCreated and onDestroyView, and requireBinding throws outside that window.
 */
package ru.galnelio.osnova.mvvm.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import ru.galnelio.osnova.Main
import ru.galnelio.osnova.OsnovaConfiguration
import ru.galnelio.osnova.adapter.AppItemDecoration
import ru.galnelio.osnova.adapter.OsnovaListAdapter
import ru.galnelio.osnova.ktx.collectWithLifecycle
import ru.galnelio.osnova.databinding.FragmentNotificationsBinding
import ru.galnelio.osnova.mvvm.model.NotificationsModelOld
import ru.galnelio.osnova.util.WCompatUtil
import ru.galnelio.osnova.util.helper.DrawableHelper
import ru.galnelio.osnova.view.activity.AppLinksActivity
import ru.galnelio.osnova.view.dialog.OsnovaBottomSheetDialogFragment
import ru.galnelio.osnova.view.fragment.BaseFragment
import ru.galnelio.osnova.view.fragment.PreferencesNotificationsFragment
import ru.galnelio.osnova.view.listitem.ActionTextListItem
import ru.galnelio.osnova.view.widget.recyclerview.CustomLinearLayoutManager
import ru.elbevik.app.torravo.R

@AndroidEntryPoint(BaseFragment::class)
class NotificationsFragmentOld : Hilt_NotificationsFragmentOld(R.layout.fragment_notifications) {

    @Inject lateinit var configuration: OsnovaConfiguration

    /**
     * Set in onViewCreated and cleared in onDestroyView; read through requireBinding.
     */
    private var binding: FragmentNotificationsBinding? = null
    private val viewModel: NotificationsModelOld by viewModels()
    /**
     * Lazy, so one adapter lasts as long as the fragment and survives view recreation; it is
     * released in onDestroy, not in onDestroyView.
     */
    private val listAdapter: OsnovaListAdapter by lazy { OsnovaListAdapter() }

    /**
     * Gate for loading the next page. The scroll listener clears it when it requests a page, and
     * only values from refreshEvents set it again.
     */
    private var loadingEnabled = true

    private val requireBinding get() = binding!!

    /**
     * Reuses one bottom sheet and clears its items first, so repeated menu clicks do not stack
     * duplicate actions. The single action mutes notifications for userId and then closes the
     * sheet.
     */
    private fun showBottomDialog(userId: Int) {
        if (bottomSheet == null) {
            bottomSheet = OsnovaBottomSheetDialogFragment()
        } else {
            bottomSheet?.clearItems()
        }
        bottomSheet?.addItem(
            ActionTextListItem(
                ru.galnelio.osnova.view.listitem.ActionTextListItem.Data(textRes = R.string.disable_notification_for_user) {
                    viewModel.notificationUserMute(userId, true)
                    bottomSheet?.dismiss()
                }
            )
        )
        bottomSheet?.show(parentFragmentManager, bottomSheet?.tag + NotificationsFragmentOld::class.java.canonicalName)
    }

    /**
     * Used as the toolbar click handler. When the view exists, it scrolls the list to the top,
     * resets the toolbar scroll listener and returns true; without a view it does nothing and
     * returns false.
     */
    override fun isLightStatusBar(): Boolean {
        if (binding == null)
            return false

        requireBinding.list.scrollToPosition(0)
        requireBinding.toolbar.listener.reset()
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        listAdapter.release()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Assumes the view exists, because requireBinding throws when binding is null.
        requireBinding.toolbar.listener.notifyDivider()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentNotificationsBinding.bind(view)
        bindDrawer()

        (requireActivity() as? Main)?.bottomNavBar?.visibility = View.VISIBLE

        WCompatUtil.Builder(view, requireBinding.root, requireBinding.toolbar).build()

        requireBinding.toolbar.apply {
            setTitleResources(R.string.notifications)
            setOnClickListener { isLightStatusBar() }
            addMenuIcon(
                tag = 0,
                drawable = DrawableHelper.getTintedDrawable(
                    context = requireContext(),
                    drawableResId = R.drawable.osnova_theme_ic_navigation_settings_stroke_v2,
                    colorResId = R.color.osnova_theme_skins_ButtonPrimaryDefault,
                ),
                tooltipRes = R.string.settings
            ) {
                openFragment(PreferencesNotificationsFragment())
            }
        }


        requireBinding.swipeRefreshLayout.apply {
            // Pull-to-refresh asks for a loadingOnly refresh, whereas the scroll listener below
            // passes loadingOnly = false to ask for more items.
            setOnRefreshListener { viewModel.refresh(loadingOnly = true) }
            setSwipeAnimations(configuration.swipeAnimations())
            setColorSchemeResources(R.color.osnova_theme_colorAccentDark)
            setProgressBackgroundColorSchemeResource(R.color.osnova_theme_skins_ButtonBackground)
        }

        requireBinding.list.apply {
            val manager = CustomLinearLayoutManager(requireContext())
            adapter = listAdapter
            itemAnimator = null
            layoutManager = manager
            addItemDecoration(AppItemDecoration(requireContext()))
            addOnScrollListener(requireBinding.toolbar.listener)
            // Requests the next page when scrolling down reaches the end of the list. Example:
            // with 8 children shown, first visible position 12 and 20 items, 8 + 12 >= 20, so one
            // refresh(loadingOnly = false) is sent. loadingEnabled then stays false until
            // refreshEvents emits true.
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                private var totalCount = 0
                private var visibleCount = 0
                private var firstVisible = 0

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Only downward scrolls are checked, so scrolling up never triggers a load.
                    if (dy > 0) {
                        visibleCount = manager.childCount
                        totalCount = manager.getItemCount()
                        firstVisible = manager.findFirstVisibleItemPosition()

                        if (loadingEnabled && visibleCount + firstVisible >= totalCount) {
                            loadingEnabled = false
                            viewModel.refresh(loadingOnly = false)
                        }
                    }
                }
            })
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Collectors run only while the view is STARTED. They are cancelled on stop and
            // launched again on start, and the whole block ends with the view lifecycle.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                //events from viewmodel
                launch {
                    // collectLatest drops an unfinished setItems call when a newer list arrives.
                    viewModel.itemsFlow.collectLatest { listAdapter.setItems(it) }
                }

                launch {
                    viewModel.loadingState.collectLatest { requireBinding.swipeRefreshLayout.isRefreshing = it }
                }

                launch {
                    viewModel.refreshEvents.collect {
                        // The view model's value turns the paging gate back on or keeps it off.
                        loadingEnabled = it
                    }
                }

                launch {
                    viewModel.notificationClicks.collect {
                        // Each clicked notification arrives as a link and is opened through
                        // AppLinksActivity.
                        AppLinksActivity.openLink(requireContext(), it)
                    }
                }

                launch {
                    viewModel.menuClicks.collect {
                        showBottomDialog(it)
                    }
                }

                launch {
                    viewModel.subsiteClicks.collect {
                        openFragment(SubsiteFragment.newInstance(it))
                    }
                }

                launch {
                    viewModel.messages.collect {
                        showMessage(it)
                    }
                }

                launch {
                    // Each unread-count value triggers a loadingOnly refresh of the list.
                    viewModel.unreadCount.collectLatest {
                        viewModel.refresh(loadingOnly = true)
                    }
                }

                launch {
                    viewModel.linkLongClicks.collect { (url, type) ->
                        showLinkActions(
                            url = url,
                            type = type,
                            onMuteHashtag = { viewModel.hashtagMute(it) }
                        )
                    }
                }
            }
        }

        // drop(1) skips the first value, so only later subsite changes reload the list; it is
        // collected with the view lifecycle like the flows above.
        auth.subsiteFlow.drop(1).collectWithLifecycle(viewLifecycleOwner) {
            viewModel.refresh(loadingOnly = true)
        }
    }

}
