/*
 * Hosts a home timeline in a ViewPager of two or four HomeChildFragment pages. Pages 0 and 1 form
 * the first toolbar section, and pages 2 and 3 form a second section that exists only while the
 * user is authorized. In each section the first page follows a chosen sorting and the second a
 * recent sorting; four selected indices, one per page, pick entries from parallel title and value
 * string arrays. A tab card tap either switches pages inside the section or opens a bottom-sheet
 * menu, whose choice updates the card title, pushes new TimelineSettings into the live child and
 * scrolls it up. The page-change listener keeps titles, cards, indicator and badges in step with
 * the pager, and a subsite observer resizes the page set when authorization changes. The binding
 * lives only between onViewCreated and onDestroyView, while the adapter and selected indices
 * outlive the view, and the indices also survive through the saved-state Bundle.
 */
package ru.galnelio.osnova.mvvm.fragment

import android.content.Context
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.fragment.app.activityViewModels
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.galnelio.osnova.Main
import ru.galnelio.osnova.OsnovaConfiguration
import ru.galnelio.osnova.databinding.FragmentHomeBinding
import ru.galnelio.osnova.db.pojo.SubsiteEditorPojo
import ru.galnelio.osnova.livedata.EventObserver
import ru.galnelio.osnova.models.TimelineSettings
import ru.galnelio.osnova.mvvm.model.HomeModel
import ru.galnelio.osnova.preferences.SharedPreferenceStorage
import ru.galnelio.osnova.sdk.enums.TimelineSorting
import ru.galnelio.osnova.util.Beta
import ru.galnelio.osnova.util.WCompatUtil
import ru.galnelio.osnova.util.helper.DrawableHelper
import ru.galnelio.osnova.view.dialog.BaseBSDF
import ru.galnelio.osnova.view.dialog.HomeOnboardingBottomSheetDialogFragment
import ru.galnelio.osnova.view.dialog.OsnovaBottomSheetDialogFragment
import ru.galnelio.osnova.view.fragment.BaseFragment
import ru.galnelio.osnova.view.listitem.ActionTextListItem
import ru.galnelio.osnova.view.widget.toolbar.OsnovaTabs
import ru.galnelio.osnova.view.widget.toolbar.OsnovaToolbar
import ru.elbevik.app.torravo.R

@AndroidEntryPoint(BaseFragment::class)
abstract class AbstractHomeFragment2 :
    Hilt_AbstractHomeFragment2(R.layout.fragment_home) {

    @Inject
    lateinit var configuration: OsnovaConfiguration

    @Inject
    lateinit var sharedPreferenceStorage: SharedPreferenceStorage

    /**
     * Set in onViewCreated and cleared in onDestroyView; code that may run after the view is gone
     * checks this for null instead of going through requireBinding.
     */
    private var binding: FragmentHomeBinding? = null
    /**
     * Throws a NullPointerException outside the view lifecycle, so it is only used where the view
     * is known to exist.
     */
    protected val requireBinding: FragmentHomeBinding
        get() = binding!!

    /**
     * Kept across view recreation, because onViewCreated creates it only when null, so its map of
     * live children belongs to the fragment rather than to one view.
     */
    private var adapter: FragmentsAdapter? = null
    /**
     * Last page visited in the first section (0 or 1); the first title click returns to it.
     */
    private var firstTabIndex = 0
    /**
     * Index for page 0 into sortingTitles and sortingValues; it must be valid in both, since title
     * and value are read at the same index.
     */
    private var selectedFirstTabMyFeed = 0
    /**
     * Index for page 2 into sortingTitles and sortingValues.
     */
    private var selectedFirstTabAllSite = 0
    /**
     * Index for page 1 into recentSortingTitles and recentSortingValues.
     */
    private var selectedSecondTabMyFeed = 0
    /**
     * Index for page 3 into recentSortingTitles and recentSortingValues.
     */
    private var selectedSecondTabAllSite = 0
    /**
     * 0 for the first toolbar section (pages 0..1), 1 for the second (pages 2..3).
     */
    private var sectionIndex = 0
    private val homeModel: HomeModel by activityViewModels()
    /**
     * Last page visited in the second section (2 or 3); starting at 2 makes the second title open
     * the sorting page.
     */
    private var secondTabIndex = 2
    /**
     * Lazy so resources are read only once the fragment is attached; entry i of the titles labels
     * entry i of sortingValues.
     */
    private val sortingTitles: List<String> by lazy { resources.getStringArray(R.array.timeline_sorting_titles).toList() }
    private val sortingValues: List<String> by lazy { resources.getStringArray(R.array.timeline_sorting_values).toList() }
    /**
     * Same pairing as the sorting arrays, used by cards on pages 1 and 3.
     */
    private val recentSortingTitles: List<String> by lazy { resources.getStringArray(R.array.timeline_recent_sorting_titles).toList() }
    private val recentSortingValues: List<String> by lazy { resources.getStringArray(R.array.timeline_recent_sorting_values).toList() }
    /**
     * Stored start page, 0..3, read once per fragment instance; later changes to the preference
     * are not seen here. onAttach, onViewCreated and onResetState all derive from it.
     */
    private val sortingPosition: Int by lazy { sharedPreferenceStorage.homeSortingPosition }

    /**
     * Last counter pair from homeModel; only first is read, and a value above 0 shows the
     * new-items badge.
     */
    private var selectedTabPair = Pair(0, 0)

    /**
     * Reuses one bottom sheet, clearing its items, then adds one action per title; the tapped
     * index becomes the selection for whichever page is current when the item is tapped.
     */
    private fun showSortingMenu(list: List<String>) {
        if (bottomSheetDialog == null) {
            bottomSheetDialog = OsnovaBottomSheetDialogFragment()
        } else {
            bottomSheetDialog?.clearItems()
        }
        list.forEachIndexed { index, s ->
            bottomSheetDialog?.addItem(ActionTextListItem(
                ActionTextListItem.Data(
                    title = s,
                    action = {
                        val pos = binding?.viewPager?.currentItem ?: 0
                        val isFeed = pos in 0..1
                        val isMyFeedPage = pos == 0 || pos == 2

                        if (binding != null) {
                            // The page decides which selection changes: isFeed means pages 0..1,
                            // isMyFeedPage means pages 0 or 2, the card-1 pages. For example,
                            // tapping index 2 on page 3 sets selectedSecondTabAllSite to 2, shows
                            // recentSortingTitles[2] on card 2 and applies recentSortingValues[2]
                            // with the all-site flag true.
                            if (isFeed) {
                                if (isMyFeedPage) {
                                    // Picking the entry that is already selected only dismisses
                                    // the sheet, so the timeline is not reloaded or scrolled.
                                    if (selectedFirstTabMyFeed != index) {
                                        selectedFirstTabMyFeed = index
                                        requireBinding.tabs.setCard1(sortingTitles[selectedFirstTabMyFeed])
                                        // If the current page has no tracked child, no settings
                                        // are pushed, but the index still changes and getItem uses
                                        // it when the page is built.
                                        adapter?.getFragment(requireBinding.viewPager.currentItem)?.applyTimelineSettings(TimelineSettings(false, sortingValues[selectedFirstTabMyFeed]))
                                        refreshCurrentFragment()
                                    }
                                } else {
                                    if (selectedSecondTabMyFeed != index) {
                                        selectedSecondTabMyFeed = index
                                        requireBinding.tabs.setCard2(recentSortingTitles[selectedSecondTabMyFeed])
                                        adapter?.getFragment(requireBinding.viewPager.currentItem)?.applyTimelineSettings(TimelineSettings(false, recentSortingValues[selectedSecondTabMyFeed]))
                                        refreshCurrentFragment()
                                    }
                                }
                            } else {
                                if (isMyFeedPage) {
                                    if (selectedFirstTabAllSite != index) {
                                        selectedFirstTabAllSite = index
                                        requireBinding.tabs.setCard1(sortingTitles[selectedFirstTabAllSite])
                                        adapter?.getFragment(requireBinding.viewPager.currentItem)?.applyTimelineSettings(TimelineSettings(true, sortingValues[selectedFirstTabAllSite]))
                                        refreshCurrentFragment()
                                    }
                                } else {
                                    if (selectedSecondTabAllSite != index) {
                                        selectedSecondTabAllSite = index
                                        requireBinding.tabs.setCard2(recentSortingTitles[selectedSecondTabAllSite])
                                        adapter?.getFragment(requireBinding.viewPager.currentItem)?.applyTimelineSettings(TimelineSettings(true, recentSortingValues[selectedSecondTabAllSite]))
                                        refreshCurrentFragment()
                                    }
                                }
                            }
                        }

                        bottomSheetDialog?.dismiss()
                    }
                )
            ))
        }
        // The tag joins the sheet's own tag with this class's canonical name.
        bottomSheetDialog?.show(parentFragmentManager, "${bottomSheetDialog?.tag}${this::class.java.canonicalName}")
    }

    /**
     * Clears a swipe hint animation started on the pager by the onboarding sheet.
     */
    private fun resetPages() {
        requireBinding.viewPager.resetSwipeHint()
    }

    /**
     * Repeats the avatar or login icon and title setup from onViewCreated so it can run again when
     * the subsite changes; signed-out users get one title, as the second is null.
     */
    private fun updateToolbar() {
        if (auth.isAuthorized()) {
            requireBinding.toolbar.setNavigationAvatar(auth.currentSubsite?.avatar)
        } else {
            requireBinding.toolbar.setNavigationIcon(
                DrawableHelper.getTintedDrawable(requireContext(), R.drawable.osnova_theme_ic_nav_login, R.color.osnova_theme_skins_ButtonPrimaryDefault)
            )
        }

        requireBinding.toolbar.setTitles(
            if (auth.isAuthorized()) {
                R.string.title_feed_mine
            } else {
                R.string.title_feed
            },
            if (auth.isAuthorized()) {
                R.string.title_feed_all_site
            } else {
                null
            }
        )
    }

    /**
     * Scrolls the visible child to the top after its settings change; nothing happens if that page
     * is not in the adapter map.
     */
    private fun refreshCurrentFragment() {
        adapter?.getFragment(requireBinding.viewPager.currentItem)?.scrollToTop()
    }

    /**
     * Subclasses may override to add items; the default adds a plus item at position 0 that opens
     * the entry editor for the current subsite, or the auth screen when signed out. A missing
     * subsite id becomes 0.
     */
    protected open fun setupToolbarMenu(toolbar: OsnovaToolbar) {
        val context = requireContext()

        toolbar.addMenuItem(0, DrawableHelper.getTintedDrawable(context, R.drawable.osnova_theme_ic_nav_plus, R.color.osnova_theme_skins_ButtonPrimaryDefault), R.string.title_new_entry) {
            if (auth.isAuthorized()) {
                val subsite = auth.currentSubsite
                val editor = SubsiteEditorPojo(subsite?.id ?: 0, subsite?.name, subsite?.avatar)
                openFragment(EntryNewFragment.newInstance(editor))
            } else {
                openFragment(AuthFragment.newInstance(true))
            }
        }
    }

    /**
     * Keeps toolbar and tabs in step with the pager; section checks read currentItem while the
     * remembered tab indices take position.
     */
    private val pageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            val pos = requireBinding.viewPager.currentItem
            val isFeed = pos in 0..1
            val isAllSite = pos in 2..3

            // Entering or moving inside a section hides that section's title badge and moves the
            // indicator to the page within the section, position minus 2 in the second section so
            // page 3 gives 1. It also shows that section's two selected titles.
            if (isFeed) {
                firstTabIndex = position
                requireBinding.toolbar.setTitle1BadgeVisible(false, true)
                requireBinding.tabs.setIndicatorPosition(firstTabIndex, true)
                requireBinding.tabs.setCard1(sortingTitles[selectedFirstTabMyFeed])
                requireBinding.tabs.setCard2(recentSortingTitles[selectedSecondTabMyFeed])
            }

            if (isAllSite) {
                secondTabIndex = position
                requireBinding.toolbar.setTitle2BadgeVisible(false, true)
                requireBinding.tabs.setIndicatorPosition(secondTabIndex - 2, true)
                requireBinding.tabs.setCard1(sortingTitles[selectedFirstTabAllSite])
                requireBinding.tabs.setCard2(recentSortingTitles[selectedSecondTabAllSite])
            }

            // On the recent pages, 1 and 3, the tab badge is hidden; the counter observer shows it
            // only on pages 0 and 2.
            if (requireBinding.viewPager.currentItem == 1 || requireBinding.viewPager.currentItem == 3) {
                requireBinding.tabs.setBadgeVisible(false, true)
            }

            // Pages 0..1 give section 0 and pages 2..3 give section 1, and the toolbar highlights
            // that title.
            sectionIndex = if (position < 2) {
                0
            } else {
                1
            }
            requireBinding.toolbar.setSelectedTitle(sectionIndex, true)

            // Card 1 is active on even pages and card 2 on odd pages.
            requireBinding.tabs.setCard1Active(requireBinding.viewPager.currentItem == 0 || requireBinding.viewPager.currentItem == 2, true)
            requireBinding.tabs.setCard2Active(requireBinding.viewPager.currentItem == 1 || requireBinding.viewPager.currentItem == 3, true)
        }
    }

    // Pages 0..1 belong to the first title, pages 2..3 (authorized only) to the second one
    private var pageCount = 2

    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible child is resumed; the others
     * stay started.
     */
    private inner class FragmentsAdapter(manager: FragmentManager) : FragmentPagerAdapter(manager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        /**
         * Live children by page position, filled in instantiateItem and cleared in destroyItem;
         * getFragment and getItemPosition read it.
         */
        private val fragments = SparseArray<HomeChildFragment>()

        /**
         * Reads the outer pageCount, so changing it and calling notifyDataSetChanged grows or
         * shrinks the pager.
         */
        override fun getCount() = pageCount

        /**
         * Called only when the fragment manager has no child for a position; each page takes its
         * all-site flag and value from its own selected index, and any position above 2 builds
         * page 3.
         */
        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> HomeChildFragment.newInstance(TimelineSettings(false, sortingValues[selectedFirstTabMyFeed]))
                1 -> HomeChildFragment.newInstance(TimelineSettings(false, recentSortingValues[selectedSecondTabMyFeed]))
                2 -> HomeChildFragment.newInstance(TimelineSettings(true, sortingValues[selectedFirstTabAllSite]))
                else -> HomeChildFragment.newInstance(TimelineSettings(true, recentSortingValues[selectedSecondTabAllSite]))
            }
        }

        /**
         * super may hand back a child restored by the fragment manager without calling getItem, so
         * the map is filled here to cover both paths.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val fragment = super.instantiateItem(container, position) as HomeChildFragment
            fragments.put(position, fragment)
            return fragment
        }

        /**
         * The View-based overload only drops the map entry and does not call super.
         */
        override fun destroyItem(container: View, position: Int, any: Any) {
            fragments.remove(position)
        }

        override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
            super.destroyItem(container, position, any)
            fragments.remove(position)
        }

        /**
         * After notifyDataSetChanged, a tracked child at or beyond pageCount is reported as
         * POSITION_NONE so the pager removes it. For example, after sign-out pageCount drops from
         * 4 to 2, so the children at 2 and 3 are removed and pages 0 and 1 stay. Untracked objects
         * are left unchanged.
         */
        override fun getItemPosition(any: Any): Int {
            val fragment = any as? HomeChildFragment ?: return PagerAdapter.POSITION_UNCHANGED
            val index = fragments.indexOfValue(fragment)
            return if (index >= 0 && fragments.keyAt(index) >= pageCount) PagerAdapter.POSITION_NONE else PagerAdapter.POSITION_UNCHANGED
        }

        /**
         * Returns null for pages that are not instantiated.
         */
        fun getFragment(position: Int): HomeChildFragment? {
            return fragments.get(position)
        }
    }

    /**
     * Derives the start section from the stored start page, so pages 0 and 1 give 0 and pages 2
     * and 3 give 1. It runs after super.onAttach, where Hilt injects the storage that
     * sortingPosition reads.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        sectionIndex = if (sortingPosition < 2) {
            0
        } else {
            1
        }
    }

    /**
     * The listener is removed while the binding still exists; the binding is then cleared so
     * nothing holds the destroyed views.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        requireBinding.viewPager.removeOnPageChangeListener(pageChangeListener)
        binding = null
    }

    /**
     * Only the four selected indices are saved; the start page and tab indices are derived again
     * from sortingPosition.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putInt("savedStateSelectedFirstTabMyFeed", selectedFirstTabMyFeed)
        outState.putInt("savedStateSelectedFirstTabAllSite", selectedFirstTabAllSite)
        outState.putInt("savedStateSelectedSecondTabMyFeed", selectedSecondTabMyFeed)
        outState.putInt("savedStateSelectedSecondTabAllSite", selectedSecondTabAllSite)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = FragmentHomeBinding.bind(view)

        setupView()

        (requireActivity() as? Main)?.bottomBar?.visibility = View.VISIBLE

        // Restored before any card title or page settings read the indices below; a missing key
        // reads as 0.
        savedInstanceState?.let {
            selectedFirstTabMyFeed = it.getInt("savedStateSelectedFirstTabMyFeed")
            selectedFirstTabAllSite = it.getInt("savedStateSelectedFirstTabAllSite")
            selectedSecondTabMyFeed = it.getInt("savedStateSelectedSecondTabMyFeed")
            selectedSecondTabAllSite = it.getInt("savedStateSelectedSecondTabAllSite")
        }

        // Set before the adapter is attached so getCount matches the auth state: four pages when
        // signed in, two otherwise.
        pageCount = if (auth.isAuthorized()) 4 else 2

        // Reused when the view is recreated, so the child map carries over.
        if (adapter == null) {
            adapter = FragmentsAdapter(childFragmentManager)
        }

        WCompatUtil
            .Builder(view, requireBinding.viewPager, requireBinding.toolbar)
            .build()

        // Start page 1 makes the first title return to page 1 and start page 3 makes the second
        // return to page 3; any other value gives each section's sorting page.
        firstTabIndex = if (sortingPosition == 1) 1 else 0
        secondTabIndex = if (sortingPosition == 3) 3 else 2

        requireBinding.toolbar.setTitles(
            if (auth.isAuthorized()) {
                R.string.title_feed_mine
            } else {
                R.string.title_feed
            },
            if (auth.isAuthorized()) {
                R.string.title_feed_all_site
            } else {
                null
            }
        )
        // Signed-out users have only one title, so the selection is forced to 0.
        requireBinding.toolbar.setSelectedTitle(if (auth.isAuthorized()) sectionIndex else 0, false)
        requireBinding.toolbar.initTitles()

        if (auth.isAuthorized()) {
            requireBinding.toolbar.setNavigationAvatar(auth.currentSubsite?.avatar)
        } else {
            requireBinding.toolbar.setNavigationIcon(
                DrawableHelper.getTintedDrawable(requireContext(), R.drawable.osnova_theme_ic_nav_login, R.color.osnova_theme_skins_ButtonPrimaryDefault)
            )
        }
        // Tapping the title of the current section scrolls up; tapping the other title jumps to
        // that section's last visited page.
        requireBinding.toolbar.setTitle1ClickListener {
            val pos = requireBinding.viewPager.currentItem
            val isFeed = pos in 0..1

            if (isFeed) {
                scrollToTop()
            } else {
                requireBinding.viewPager.setCurrentItem(firstTabIndex, true)
            }
        }
        requireBinding.toolbar.setTitle2ClickListener {
            val pos = requireBinding.viewPager.currentItem
            val isAllSite = pos in 2..3

            if (isAllSite) {
                scrollToTop()
            } else {
                requireBinding.viewPager.setCurrentItem(secondTabIndex, true)
            }
        }
        requireBinding.toolbar.setNavigationIconClickListener {
            (activity as? Main)?.onToolbarNavigationClick()
        }

        setupToolbarMenu(requireBinding.toolbar)

        // Cards show the selections of the current page's section, the my-feed indices below page
        // 2 and the all-site ones otherwise.
        requireBinding.tabs.setCard1(if (requireBinding.viewPager.currentItem < 2) sortingTitles[selectedFirstTabMyFeed] else sortingTitles[selectedFirstTabAllSite])
        requireBinding.tabs.setCard2(if (requireBinding.viewPager.currentItem < 2) recentSortingTitles[selectedSecondTabMyFeed] else recentSortingTitles[selectedSecondTabAllSite])
        // Signed-out users start on page 0 whatever is stored. For example, a stored page 3 when
        // signed in makes card 2 active and puts the indicator at 1.
        val startPosition = if (auth.isAuthorized()) sortingPosition else 0
        requireBinding.tabs.setCard1Active(startPosition == 0 || startPosition == 2, false)
        requireBinding.tabs.setCard2Active(startPosition == 1 || startPosition == 3, false)
        // The badge starts from the last counter pair this fragment holds.
        requireBinding.tabs.setBadgeVisible(selectedTabPair.first > 0, false)
        requireBinding.tabs.setIndicatorPosition(if (startPosition == 0 || startPosition == 2) 0 else 1, false)
        // On a card-1 page, card 1 opens the sorting menu and card 2 moves to the recent page; on
        // a recent page, card 1 moves back and card 2 opens the recent menu. For example, tab 1 on
        // page 2 moves to page 3.
        requireBinding.tabs.setTabClickListener(object : OsnovaTabs.TabClickListener {
            override fun onTabClick(tab: Int) {
                val pos = requireBinding.viewPager.currentItem
                val isFeed = pos in 0..1

                if (isFeed) {
                    if (requireBinding.viewPager.currentItem == 0 && tab == 0) {
                        showSortingMenu(sortingTitles)
                    } else if (requireBinding.viewPager.currentItem == 0 && tab == 1) {
                        requireBinding.viewPager.setCurrentItem(1, true)
                    } else if (requireBinding.viewPager.currentItem == 1 && tab == 0) {
                        requireBinding.viewPager.setCurrentItem(0, true)
                    } else if (requireBinding.viewPager.currentItem == 1 && tab == 1) {
                        showSortingMenu(recentSortingTitles)
                    }
                } else {
                    if (requireBinding.viewPager.currentItem == 2 && tab == 0) {
                        showSortingMenu(sortingTitles)
                    } else if (requireBinding.viewPager.currentItem == 2 && tab == 1) {
                        requireBinding.viewPager.setCurrentItem(3, true)
                    } else if (requireBinding.viewPager.currentItem == 3 && tab == 0) {
                        requireBinding.viewPager.setCurrentItem(2, true)
                    } else if (requireBinding.viewPager.currentItem == 3 && tab == 1) {
                        showSortingMenu(recentSortingTitles)
                    }
                }
            }
        })

        requireBinding.viewPager.setAdapter(adapter)
        // Keeps one neighbour page alive on each side, so the adjacent child usually stays in the
        // adapter map.
        requireBinding.viewPager.setOffscreenPageLimit(1)
        requireBinding.viewPager.setPageMargin(resources.getDimension(R.dimen.app_margin).toInt())
        requireBinding.viewPager.addOnPageChangeListener(pageChangeListener)
        // Opens the stored start page when signed in, otherwise page 0.
        requireBinding.viewPager.setCurrentItem(if (auth.isAuthorized()) sortingPosition else 0, false)

        // Each counter event replaces the saved pair; the first-title badge is shown only while
        // the second section is visible, and the tab badge only on pages 0 or 2.
        homeModel.counters.observe(viewLifecycleOwner, EventObserver {
            selectedTabPair = it
            val pos = requireBinding.viewPager.currentItem
            val isAllSite = pos in 2..3

            if (isAllSite) {
                requireBinding.toolbar.setTitle1BadgeVisible(selectedTabPair.first > 0, true)
            }

            if (requireBinding.viewPager.currentItem == 0 || requireBinding.viewPager.currentItem == 2) {
                requireBinding.tabs.setBadgeVisible(selectedTabPair.first > 0, true)
            }
        })

        (requireActivity() as? Main)?.swipesEnabled?.observe(viewLifecycleOwner, EventObserver {
            // The activity's swipe switch turns pager swiping on or off.
            requireBinding.viewPager.setEnabledSwipes(it)
        })

        // When the subsite changes, the toolbar is refreshed and the page count recomputed;
        // notifyDataSetChanged then asks getItemPosition, which drops pages 2..3 or lets them be
        // added.
        observeSubsite {
            if (!isDetached()) {
                updateToolbar()
                pageCount = if (auth.isAuthorized()) 4 else 2
                adapter?.notifyDataSetChanged()
            }
        }

        // After two seconds, if the fragment still has an activity and a view, the onboarding
        // sheet is offered, unless Beta.showIfNeeded reports it showed something or the preference
        // is off.
        view.postDelayed({
            if (activity != null && getView() != null) {
                val shown = Beta.showIfNeeded(requireActivity(), configuration, sharedPreferenceStorage)
                val ask = sharedPreferenceStorage.homeOnboardingEnabled

                if (!shown && ask) {
                    val dialog = HomeOnboardingBottomSheetDialogFragment()

                    dialog.setScreenListener(object : HomeOnboardingBottomSheetDialogFragment.OnScreenListener {
                        override fun onPageChanged(position: Int) {
                            (dialog.requireActivity() as? Main)?.resetSwipeHint()
                            resetPages()
                            // Each page change first clears both hints. Page -2 turns onboarding
                            // off for good, page 0 animates the activity swipe hint and page 1
                            // animates the pager hint.
                            when (position) {
                                -2 -> {
                                    sharedPreferenceStorage.homeOnboardingEnabled = false
                                }
                                0 -> {
                                    (dialog.requireActivity() as? Main)?.animateSwipeHint(0, 20, 700L)
                                }
                                1 -> {
                                    requireBinding.viewPager.animateSwipeHint(0, -20, 700L)
                                }
                            }
                        }
                    })
                    dialog.setDismissListener(object : BaseBSDF.OnDismissListener {
                        override fun onDismiss() {
                            (dialog.requireActivity() as? Main)?.resetSwipeHint()
                            resetPages()
                        }
                    })

                    // The delay may outlast the fragment's attachment, so the sheet is shown only
                    // while it is added.
                    if (isAdded) {
                        dialog.show(childFragmentManager, "dialog-fragment-home-onboarding")
                    }
                }
            }
        }, 2000L)
    }

    /**
     * Returns home to its defaults: every selection goes to index 0, the cards show the first
     * titles and the pager goes to the start page. The child at sortingPosition then gets default
     * settings and scrolls up; with start page 2, isAllSite is true and the value is
     * sortingValues[0], and with page 1 or 3 the value is TimelineSorting.RECENT.value. If that
     * child is not instantiated nothing is applied.
     */
    override fun onResetState() {
        val pos = sortingPosition
        firstTabIndex = if (pos == 1) 1 else 0
        secondTabIndex = if (sortingPosition == 3) 3 else 2

        selectedFirstTabMyFeed = 0
        selectedFirstTabAllSite = 0
        selectedSecondTabMyFeed = 0
        selectedSecondTabAllSite = 0

        requireBinding.tabs.setCard1(resources.getStringArray(R.array.timeline_sorting_titles).toList().first())
        requireBinding.tabs.setCard2(recentSortingTitles.first())
        requireBinding.tabs.setCard1Active(sortingPosition == 0 || sortingPosition == 2, true)
        requireBinding.tabs.setCard2Active(sortingPosition == 1 || sortingPosition == 3, true)
        requireBinding.tabs.setIndicatorPosition(if (sortingPosition == 0 || sortingPosition == 2) 0 else 1, true)

        requireBinding.viewPager.setCurrentItem(if (auth.isAuthorized()) sortingPosition else 0, true)

        val isAllSite = sortingPosition > 1
        val value = if (sortingPosition == 1 || sortingPosition == 3) {
            TimelineSorting.RECENT.value
        } else {
            val type = if (sortingPosition > 1) selectedFirstTabAllSite else selectedFirstTabMyFeed
            sortingValues[type]
        }

        val fragment = adapter?.getFragment(sortingPosition)

        fragment?.applyTimelineSettings(TimelineSettings(isAllSite, value))
        fragment?.scrollToTop()
    }

    /**
     * Returns false once the view is gone or when the visible page has no tracked child; otherwise
     * returns the child's own result.
     */
    override fun scrollToTop(): Boolean {
        if (binding == null) {
            return false
        }
        return adapter?.getFragment(requireBinding.viewPager.currentItem)?.scrollToTop() ?: false
    }

    companion object
}
