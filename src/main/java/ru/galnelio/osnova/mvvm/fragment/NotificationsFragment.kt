/*
 * Shows the paged notifications list inside a loading/content/error view, with pull-to-refresh and
 * a toolbar settings icon. The view binding exists only between onViewCreated and onDestroyView.
 * Collectors started under the view lifecycle pass paging data to the adapter and send view-model
 * events to link opening, subsite navigation, the user bottom sheet and messages. Load-state
 * updates drive the LCE view, stop the refresh spinner and clear notifications after a successful
 * refresh.
 */
package ru.galnelio.osnova.mvvm.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.paging.LoadState
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import ru.galnelio.osnova.Main
import ru.galnelio.osnova.OsnovaConfiguration
import ru.galnelio.osnova.adapter.paging.PagingFooterAdapter
import ru.galnelio.osnova.adapter.paging.PagingItemDecoration
import ru.galnelio.osnova.adapter.paging.PagingListAdapter
import ru.galnelio.osnova.databinding.FragmentLceBinding
import ru.galnelio.osnova.mvvm.model.NotificationsModel
import ru.galnelio.osnova.util.WCompatUtil
import ru.galnelio.osnova.util.helper.DrawableHelper
import ru.galnelio.osnova.view.LCEView
import ru.galnelio.osnova.view.activity.AppLinksActivity
import ru.galnelio.osnova.view.dialog.OsnovaBottomSheetDialogFragment
import ru.galnelio.osnova.view.fragment.BaseFragment
import ru.galnelio.osnova.view.fragment.PreferencesNotificationsFragment
import ru.galnelio.osnova.view.listitem.ActionTextListItem
import ru.elbevik.app.torravo.R

@AndroidEntryPoint(BaseFragment::class)
class NotificationsFragment : Hilt_NotificationsFragment(R.layout.fragment_lce) {
    @Inject
    lateinit var configuration: OsnovaConfiguration

    private val viewModel: NotificationsModel by viewModels()
    private val pagingAdapter by lazy { PagingListAdapter() }
    private var _binding: FragmentLceBinding? = null
    /**
     * Throws if read while _binding is null, which is before onViewCreated and after
     * onDestroyView.
     */
    private val binding get() = _binding!!

    override fun isLightStatusBar(): Boolean {
        if (_binding == null) return false

        binding.list.scrollToPosition(0)
        binding.toolbar.listener.reset()
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs before _binding is nulled so the binding is still reachable, and it detaches the
        // toolbar listener added in onViewCreated.
        binding.list.clearOnScrollListeners()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Notifications are cleared on every resume, as well as after each successful refresh.
        viewModel.clearNotifications()
        binding.toolbar.listener.notifyDivider()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = FragmentLceBinding.bind(view)
        bindDrawer()

        (requireActivity() as? Main)?.bottomNavBar?.visibility = View.VISIBLE
        WCompatUtil.Builder(view, binding.root, binding.toolbar).build()

        binding.toolbar.setTitleResources(R.string.notifications)
        binding.toolbar.setOnClickListener { isLightStatusBar() }
        binding.toolbar.addMenuIcon(
            0,
            DrawableHelper.getTintedDrawable(
                requireContext(),
                R.drawable.osnova_theme_ic_navigation_settings_stroke_v2,
                R.color.osnova_theme_skins_ButtonPrimaryDefault
            ),
            R.string.settings
        ) {
            replaceFragment(PreferencesNotificationsFragment())
        }

        binding.lceView.setLoadingType(LCEView.LoadingType.ProgressBar)
        // The error button retries by refreshing the whole paging source.
        binding.lceView.showError(
            errorMessage = R.string.error_loading_wrong,
            emptyMessage = R.string.placeholder_profile_notifications_empty,
            errorButtonCallback = { pagingAdapter.refresh() }
        )
        binding.swipeRefreshLayout.apply {
            setOnRefreshListener { pagingAdapter.refresh() }
            setSwipeAnimations(configuration.swipeAnimations)
            setColorSchemeResources(R.color.osnova_theme_colorAccentDark)
            setProgressBackgroundColorSchemeResource(R.color.osnova_theme_skins_ButtonBackground)
        }

        binding.list.apply {
            // The footer shows append load states, and its retry callback retries only the failed
            // page load.
            adapter = pagingAdapter.withLoadStateFooter(
                PagingFooterAdapter(pagingAdapter::retry)
            )
            addItemDecoration(PagingItemDecoration(requireContext()))
            addOnScrollListener(binding.toolbar.listener)
        }

        // The child collectors are cancelled when the view drops below STARTED and are relaunched
        // when it returns. Each one runs as its own coroutine.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    // collectLatest cancels a pending submitData when a newer PagingData arrives.
                    viewModel.items.collectLatest {
                        pagingAdapter.submitData(it)
                    }
                }
                launch {
                    pagingAdapter.loadStateFlow.collectLatest {
                        binding.lceView.updateFromLoadStates(it, pagingAdapter.itemCount) {}
                        // For example, a refresh in Loading keeps the spinner, while Error or
                        // NotLoading stops it.
                        if (it.refresh !is LoadState.Loading) binding.swipeRefreshLayout.isRefreshing = false
                        if (it.refresh is LoadState.NotLoading) viewModel.clearNotifications()
                    }
                }
                launch {
                    viewModel.notificationClicks.collect {
                        AppLinksActivity.openLink(requireContext(), it)
                    }
                }
                launch {
                    viewModel.menuClicks.collect { showUserOptions(it) }
                }
                launch {
                    viewModel.subsiteClicks.collect { replaceFragment(SubsiteFragment.newInstance(it)) }
                }
                launch {
                    viewModel.messages.collect { showMessage(it) }
                }
                launch {
                    // Each unreadCount emission reloads the list, and a newer value cancels
                    // handling of the previous one.
                    viewModel.unreadCount.collectLatest { pagingAdapter.refresh() }
                }
                launch {
                    // Each click arrives as a link and type pair. The callback passes the chosen
                    // hashtag to hashtagMute.
                    viewModel.linkLongClicks.collect { (link, type) ->
                        showLinkActions(link, type) { viewModel.hashtagMute(it) }
                    }
                }
            }
        }
    }

    /**
     * Reuses a single bottomSheet instance, clearing its old items instead of creating a new sheet
     * on each call.
     */
    private fun showUserOptions(userId: Int) {
        if (bottomSheet == null) {
            bottomSheet = OsnovaBottomSheetDialogFragment()
        } else {
            bottomSheet?.clearItems()
        }

        // Mutes notifications from this user and closes the sheet.
        bottomSheet?.addItem(ActionTextListItem(ActionTextListItem.Data(textRes = R.string.disable_notification_for_user) {
            viewModel.notificationUserMute(userId, true)
            bottomSheet?.dismiss()
        }))

        // The tag is built from the sheet's current tag followed by this class's canonical name.
        bottomSheet?.show(
            parentFragmentManager, "${bottomSheet?.tag}${
                NotificationsFragment::class.java.canonicalName
            }"
        )
    }
}
