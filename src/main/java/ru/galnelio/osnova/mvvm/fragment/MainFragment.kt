/*
 * Hosts the bottom bar and moves between per-tab stacks, sending intents, drawer picks and back
 * presses to whichever stack the bar reports as current. onViewCreated binds the view, builds the
 * tabs, re-selects the current position and starts the collectors that keep the badges and bar
 * visibility up to date. Counts are refreshed on resume and on socket events, and each new value
 * rebuilds the whole bar through setTabs. Intent data that comes while there is no view waits in
 * pendingIntentData until the end of onViewCreated.
 */
package ru.galnelio.osnova.mvvm.fragment

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import ru.galnelio.osnova.Main
import ru.galnelio.osnova.databinding.FragmentMainBinding
import ru.galnelio.osnova.modules.messenger.Messenger
import ru.galnelio.osnova.mvvm.model.DrawerModel
import ru.galnelio.osnova.mvvm.model.MainModel
import ru.galnelio.osnova.preferences.SharedPreferenceStorage
import ru.galnelio.osnova.util.KeyboardManager
import ru.galnelio.osnova.util.KeyboardStatus
import ru.galnelio.osnova.util.deeplinks.IntentData
import ru.galnelio.osnova.util.helper.websocketio.WebSocketIO
import ru.galnelio.osnova.view.fragment.BaseFragment
import ru.galnelio.osnova.view.widget.BottomNavBar
import ru.elbevik.app.torravo.R

/**
 * Page 1 of Main: the bottom navigation and one SingleRootFragment stack per tab (home,
 * discovery, notifications, messenger, profile menu), kept in the child fragment manager under
 * "tab_<position>" and shown one at a time.
 */
@AndroidEntryPoint(BaseFragment::class)
class MainFragment : Hilt_MainFragment(R.layout.fragment_main), BottomNavBar.TabsListener {

    /**
     * setTabs reads appMessengerCounter from here for the messenger badge.
     */
    @Inject
    lateinit var storage: SharedPreferenceStorage

    @Inject
    lateinit var webSocketIO: WebSocketIO

    @Inject
    lateinit var messenger: Messenger

    @Inject
    lateinit var keyboardManager: KeyboardManager

    private val viewModel: MainModel by viewModels()

    /**
     * Set only between onViewCreated and onDestroyView. binding throws outside that window, so
     * methods that can run without a view check _binding instead.
     */
    private var _binding: FragmentMainBinding? = null
    private val binding get() = _binding!!

    /**
     * Holds at most one item: newer data replaces older, and it is cleared once handled.
     */
    private var pendingIntentData: IntentData? = null
    /**
     * The last count the model emitted. setTabs reads it for the bell badge.
     */
    private var notificationsCount = 0

    /**
     * Root screen of each tab, by position.
     */
    private val tabRoots = listOf<() -> BaseFragment>(
        ::HomeFragment,
        ::DiscoveryFragment,
        ::NotificationsFragmentOld,
        ::MessengerChannelsFragment,
        ::ProfileMoreFragment
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = FragmentMainBinding.bind(view)

        binding.bottomNavigation.tabsListener = this
        // The bar gets its tabs before any tab is selected.
        setTabs()
        // A restored stack has lost its root selector, so every existing tab gets it again.
        tabRoots.indices.forEach { position -> if (findTab(position) != null) tab(position) }
        // Re-selects the bar's own current position, so the visible stack matches the bar after
        // the view is recreated.
        binding.bottomNavigation.selectTab(binding.bottomNavigation.currentPosition, false)

        // Null when the host activity is not Main. The drawer and tabFlow collectors are then
        // never started.
        val main = requireActivity() as? Main
        viewLifecycleOwner.lifecycleScope.launch {
            // These collectors run only while the view is at least STARTED. They are cancelled on
            // stop and started again on the next start.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.notificationsCount.collect {
                        notificationsCount = it
                        setTabs()
                    }
                }
                // The emitted value is ignored. setTabs takes the messenger badge from storage.
                launch { messenger.counter.collect { setTabs() } }
                launch {
                    keyboardManager.observeStatus(requireActivity()).collect {
                        // The bar hides for any keyboard status other than CLOSED.
                        binding.bottomNavigation.isVisible = it == KeyboardStatus.CLOSED
                    }
                }
                if (main != null) {
                    launch { main.drawerCells.collect(::openDrawerCell) }
                    // A subsite tapped in the drawer opens in the current tab.
                    launch { main.tabFlow.collect { handleIntentData(IntentData(IntentData.actionSubsite, null, bundleOf("subsite_id" to it))) } }
                }
            }
        }

        // Counters are refreshed when the socket reports a new message or notification.
        webSocketIO.liveEvent.observe(viewLifecycleOwner) { event ->
            when (event.action) {
                "ACTION_MESSENGER_MESSAGE" -> viewModel.updateMessengerCount()
                "ACTION_NOTIFICATION" -> viewModel.updateNotificationCount()
            }
        }

        // Replays data that came before the view, then clears it inside handleIntentData.
        handleIntentData(pendingIntentData)
    }

    override fun onResume() {
        super.onResume()
        // Refreshed on every resume, because socket events are only observed while the view is
        // alive.
        viewModel.updateNotificationCount()
        viewModel.updateMessengerCount()
    }

    override fun onDestroyView() {
        // Runs while the fragment still has its activity, before super tears the view down.
        keyboardManager.stop(requireActivity())
        super.onDestroyView()
        _binding = null
    }

    private fun setTabs() {
        binding.bottomNavigation.setTabs(
            BottomNavBar.TabBuilder()
                .addTab(BottomNavBar.Tab(R.drawable.osnova_theme_ic_home))
                .addTab(BottomNavBar.Tab(R.drawable.osnova_theme_ic_messages_search))
                .addTab(BottomNavBar.Tab(R.drawable.osnova_theme_ic_toast_bell_inactive, badgeCount = notificationsCount))
                .addTab(BottomNavBar.Tab(R.drawable.osnova_theme_ic_messages_messenger, badgeCount = storage.appMessengerCounter, bound = true))
                .addTab(BottomNavBar.Tab(R.drawable.osnova_theme_menu_profile))
        )
    }

    private fun findTab(position: Int) = childFragmentManager.findFragmentByTag(TAB_TAG + position) as? SingleRootFragment

    /**
     * The tab's stack, created on first use; its selector builds the tab's root screen.
     */
    private fun tab(position: Int): SingleRootFragment = (findTab(position) ?: SingleRootFragment()).apply {
        // Set again on every call, including for a stack that already exists. The lambda captures
        // position, e.g. tab(3) always builds MessengerChannelsFragment.
        setRootFragmentSelector(object : SingleRootFragment.RootFragmentSelector {
            override fun getFragment() = tabRoots[position]()
        })
    }

    private fun currentTab() = findTab(binding.bottomNavigation.currentPosition)

    override fun onTabSelect(position: Int, userAction: Boolean): Boolean {
        val tab = tab(position)
        val transaction = childFragmentManager.beginTransaction()
        // Hides every other child fragment, not only tabs, so only the chosen stack stays visible.
        childFragmentManager.fragments.filter { it !== tab }.forEach { transaction.hide(it) }
        // The first visit adds the stack under "tab_<position>", which is what findTab looks up
        // later.
        if (tab.isAdded) transaction.show(tab) else transaction.add(R.id.container, tab, TAB_TAG + position)
        // Makes this stack the primary navigation fragment, so the fragment manager sends
        // back-stack handling to it.
        transaction.setPrimaryNavigationFragment(tab)
        // Commits synchronously, so findTab and currentTab see the stack right away. It does not
        // throw after state is saved.
        transaction.commitNowAllowingStateLoss()
        return true
    }

    /**
     * A second tap on the current tab goes back to its root, or scrolls the root to the top.
     */
    override fun onTabReselected(position: Int) {
        // A tab that was never opened has no stack, so the tap does nothing.
        val tab = findTab(position) ?: return
        // When isBackAllowed is true, the stack scrolls the fragment in bottomNavbarLayout to the
        // top. Otherwise it clears its back stack.
        if (tab.isBackAllowed()) {
            (tab.childFragmentManager.findFragmentById(R.id.bottomNavbarLayout) as? BaseFragment)?.scrollToTop()
        } else {
            tab.clearBackStack()
        }
    }

    override fun onTabLongClick(position: Int): Boolean = false

    /**
     * With no current stack, back is reported as not handled.
     */
    override fun isBackHandled(): Boolean = currentTab()?.isBackHandled() ?: false

    override fun handleBackPress() {
        currentTab()?.handleBackPress()
    }

    override fun isFullScreen(): Boolean = currentTab()?.isFullScreen() ?: false

    override fun isLightStatusBar(): Boolean = currentTab()?.isLightStatusBar() ?: false

    /**
     * Home, discovery, notifications and messenger links switch the tab; everything is then handed
     * to the current tab's stack. Data that comes before the view is kept until onViewCreated.
     */
    fun handleIntentData(data: IntentData?) {
        data ?: return
        if (_binding == null) {
            pendingIntentData = data
            return
        }
        pendingIntentData = null
        // Any other action, e.g. actionSubsite from tabFlow, leaves the tab unchanged.
        when (data.action) {
            IntentData.actionHome, IntentData.actionFeed -> binding.bottomNavigation.selectTab(0, false)
            IntentData.actionDiscover -> binding.bottomNavigation.selectTab(1, false)
            IntentData.actionNotifications, NOTIFICATIONS_SHORTCUT -> binding.bottomNavigation.selectTab(2, false)
            IntentData.actionMessenger -> binding.bottomNavigation.selectTab(3, false)
        }
        // currentTab reads the bar's current position, so the data goes to whichever tab the bar
        // reports after the switch.
        currentTab()?.handleIntentData(data)
    }

    private fun openDrawerCell(cell: DrawerModel.Cell) {
        // AUTH and NEW_POST push a screen onto the current stack. The other cells go through
        // handleIntentData.
        when (cell) {
            DrawerModel.Cell.AUTH -> currentTab()?.addFragment(SignInSignUpFragment.newInstance())
            DrawerModel.Cell.PROFILE -> handleIntentData(IntentData(IntentData.actionSubsiteMe))
            DrawerModel.Cell.NEW_POST -> currentTab()?.addFragment(EntryNewFragment.newInstance())
            DrawerModel.Cell.FAVORITE -> handleIntentData(IntentData(IntentData.actionFavorites))
            DrawerModel.Cell.SUBS -> handleIntentData(IntentData(IntentData.actionSubscriptions))
        }
    }

    /**
     * The shadow over the main page shows while the drawer page is on screen and fades out as the
     * main page slides in.
     */
    fun updateShadowVisibility(position: Int) {
        // Does nothing without a view. The shadow shows only at position 0.
        _binding?.shadowView?.isVisible = position == 0
    }

    fun setShadowAlpha(alpha: Float) {
        // The alpha is inverted, e.g. 0.25 gives a shadow alpha of 0.75.
        _binding?.shadowView?.alpha = 1f - alpha
    }

    companion object {
        /**
         * Tags look like "tab_2" for position 2.
         */
        private const val TAB_TAG = "tab_"
        /**
         * This shortcut action selects the notifications tab, just like actionNotifications.
         */
        private const val NOTIFICATIONS_SHORTCUT = "ru.galnelio.osnova.appshortcuts.NOTIFICATIONS"
    }
}
