/*
 * Runs the home screen: a toolbar, a tab strip and a swipeable pager of three timeline pages for
 * the POPULAR, NEW and MY feeds. Swipes, tab taps, selectFeed and the first restore all go through
 * selectPage, which stores selectedPage and moves the pager. The adapter and selectedPage outlive
 * the view, so a recreated view reuses the same adapter and reopens the last page. The adapter
 * caches each instantiated child by position, which lets isLightStatusBar ask the visible page.
 * The binding exists only between onViewCreated and onDestroyView.
 */
package ru.galnelio.osnova.mvvm.fragment

import android.os.Bundle
import android.util.SparseArray
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.google.android.material.card.MaterialCardView
import com.google.android.material.tabs.TabLayout
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.math.min
import ru.galnelio.osnova.Main
import ru.galnelio.osnova.OsnovaConfiguration
import ru.galnelio.osnova.databinding.FragmentHomeBinding
import ru.galnelio.osnova.db.pojo.SubsiteEditorPojo
import ru.galnelio.osnova.ktx.dpToPxFloat
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.galnelio.osnova.ktx.setInsetsListener
import ru.galnelio.osnova.livedata.EventObserver
import ru.galnelio.osnova.models.TimelineSettings
import ru.galnelio.osnova.mvvm.model.HomeModel
import ru.galnelio.osnova.preferences.SharedPreferenceStorage
import ru.galnelio.osnova.sdk.enums.FeedType
import ru.galnelio.osnova.util.Beta
import ru.galnelio.osnova.util.helper.DrawableHelper
import ru.galnelio.osnova.view.fragment.BaseFragment
import ru.galnelio.osnova.view.widget.viewpager.OsnovaViewPager
import ru.elbevik.app.torravo.R

/**
 * Hilt injects configuration and sharedPreferenceStorage when the fragment attaches, before
 * onCreate and onViewCreated use them.
 */
@AndroidEntryPoint(BaseFragment::class)
class HomeFragment : Hilt_HomeFragment(R.layout.fragment_home) {

    private lateinit var homeModel: HomeModel

    private val savedTimelineSorting: Int by lazy {
        sharedPreferenceStorage.timeLineSort
    }

    /**
     * Sort position passed to the MY page's TimelineSettings when the adapter creates that page.
     */
    private val savedTimelineMySorting: Int by lazy {
        sharedPreferenceStorage.timeLineMySort
    }

    /**
     * Sort position passed to the NEW page's TimelineSettings when the adapter creates that page.
     */
    private val savedTimelineNewSorting: Int by lazy {
        sharedPreferenceStorage.timelineNewTabSortPosition
    }

    /**
     * getPageTitle indexes this list by pager position, so the array needs at least 3 entries; the
     * tab strip gets one tab per entry.
     */
    private val tabs: List<String> by lazy {
        resources.getStringArray(R.array.home_tabs_titles).toList()
    }

    @Inject
    lateinit var configuration: OsnovaConfiguration

    @Inject
    lateinit var sharedPreferenceStorage: SharedPreferenceStorage

    private var binding: FragmentHomeBinding? = null
    /**
     * Throws when no view exists, so use it only between onViewCreated and onDestroyView.
     */
    protected val nonNullBinding: FragmentHomeBinding
        get() = binding!!

    /**
     * Kept across view recreation, so a new view restores the last page.
     */
    private var selectedPage = 0

    private var pagerAdapter: FragmentsAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment's own ViewModelStore.
        homeModel = ViewModelProvider(viewModelStore, defaultViewModelProviderFactory, defaultViewModelCreationExtras)[HomeModel::class.java]
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is still set at this point; the listener is removed before it is cleared on
        // the next line.
        nonNullBinding.viewPager.removeOnPageChangeListener(pageChangeListener)
        binding = null
    }

    /**
     * Returns false without a view. Otherwise it asks the cached child at the current pager item,
     * or returns false if none is cached. It also expands the app bar, which is why tap handlers
     * call it and ignore the result.
     */
    override fun isLightStatusBar(): Boolean {
        if (binding == null) return false
        val fragment: BaseFragment? = pagerAdapter?.getFragmentAt(nonNullBinding.viewPager.currentItem)
        nonNullBinding.appbar.setExpanded(true)
        return fragment?.isLightStatusBar() ?: false
    }

    /**
     * Tapping the toolbar only expands the app bar through isLightStatusBar.
     */
    private fun onNavigationClick(view: View) {
        isLightStatusBar()
    }

    /**
     * A signed-in user opens the editor prefilled with their subsite; a missing subsite gives id 0
     * and null name and avatar. Others go to the sign-in screen.
     */
    private fun onAddEntryClick(view: View) {
        if (auth.isAuthorized()) {
            val subsite = auth.subsite
            val pojo = SubsiteEditorPojo(
                subsite?.id ?: 0,
                subsite?.name,
                subsite?.avatarUrl
            )
            addFragment(EntryNewFragment.newInstance(pojo))
        } else {
            addFragment(SignInSignUpFragment.newInstance())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentHomeBinding.bind(view)
        bindDrawer()
        (requireActivity() as? Main)?.bottomNavBar?.visibility = View.VISIBLE
        // Runs only on the first view creation. Later views reuse the adapter and keep
        // selectedPage rather than the saved preference.
        if (pagerAdapter == null) {
            pagerAdapter = FragmentsAdapter(childFragmentManager)
            selectPage(min(savedTimelineSorting, 2))
        }

        // Inset listeners
        nonNullBinding.coordinator.setInsetsListener { v, insets ->
            val imeInsets = insets.getInsets(
                WindowInsetsCompat.Type.ime() or WindowInsetsCompat.Type.navigationBars()
            )
            // The bottom margin follows the keyboard and navigation bar insets combined, so
            // content sits above whichever is taller.
            v.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                bottomMargin = imeInsets.bottom
            }
            insets
        }

        nonNullBinding.toolbar.setInsetsListener { v, insets ->
            val statusInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            // Keeps the toolbar below the status bar.
            v.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = statusInsets.top
            }
            insets
        }

        // Same choice as updateNavigationIcon: the avatar when signed in, otherwise a tinted login
        // icon.
        if (auth.isAuthorized()) {
            nonNullBinding.toolbar.setNavigationAvatar(auth.subsite?.avatarUrl)
        } else {
            nonNullBinding.toolbar.setNavigationIcon(
                DrawableHelper.getTintedDrawable(
                    requireContext(), R.drawable.osnova_theme_ic_nav_login,
                    R.color.osnova_theme_skins_ButtonPrimaryDefault
                )
            )
        }
        nonNullBinding.toolbar.setOnClickListener(::onNavigationClick)
        // Navigation icon taps open the drawer page only when the host is Main.
        nonNullBinding.toolbar.setNavigationIconClickListener {
            (activity as? Main)?.showDrawerPage()
        }
        // The toolbar's right side gets a 36x32dp outlined card with a 15dp pencil icon that
        // starts the new-entry flow.
        nonNullBinding.toolbar.setCustomView(
            MaterialCardView(context).apply {
                setStrokeColor(ContextCompat.getColor(context, R.color.osnova_theme_toolbar_button_stroke))
                strokeWidth = 1.dpToPxInt(context)
                setCardBackgroundColor(
                    ContextCompat.getColor(context, R.color.osnova_theme_skins_ButtonSecondaryDefault)
                )
                cardElevation = 2f
                radius = 7f.dpToPxFloat(context)
                addView(
                    AppCompatImageView(context).apply {
                        setImageDrawable(
                            DrawableHelper.getTintedDrawable(
                                context, R.drawable.osnova_theme_ic_entry_new_pencil,
                                R.color.osnova_theme_skins_IconDefault
                            )
                        )
                    },
                    FrameLayout.LayoutParams(15.dpToPxInt(context), 15.dpToPxInt(context), Gravity.CENTER)
                )
                setOnClickListener(::onAddEntryClick)
            },
            FrameLayout.LayoutParams(
                36.dpToPxInt(requireContext()),
                32.dpToPxInt(requireContext()),
                Gravity.CENTER_VERTICAL
            ).apply {
                marginEnd = 16.dpToPxInt(requireContext())
            }
        )
        // Tabs are rebuilt on every view creation. The third argument marks the tab at
        // selectedPage, and the selection listener is registered after the tabs are added.
        nonNullBinding.tabLayout.apply {
            removeAllTabs()
            tabs.forEachIndexed { index, title ->
                addTitleTab(index, title, index == selectedPage)
            }
            addOnTabSelectedListener(onTabSelectedListener)
        }
        nonNullBinding.viewPager.apply {
            adapter = pagerAdapter
            // Keeps one neighbouring page on each side alive.
            offscreenPageLimit = 1
            pageMargin = resources.getDimension(R.dimen.app_margin).toInt()
            // Restores the page without animation.
            setCurrentItem(selectedPage, false)
            addOnPageChangeListener(pageChangeListener)
            // Posted to run after the current message. The view may be gone by then, so
            // attachTabLayoutListener reads binding null-safely.
            post { attachTabLayoutListener(this) }
        }

        (requireActivity() as? Main)?.run {
            // An event from Main turns pager swiping on or off. The observer is tied to the view
            // lifecycle, so it stops when the view is destroyed.
            mainPageEvent.observe(viewLifecycleOwner, EventObserver { enabled ->
                nonNullBinding.viewPager.setEnabledSwipes(enabled)
            })
        }

        // On subsite changes, refresh the navigation icon and notify the adapter; skipped once the
        // fragment is detached.
        subscribeToSubsite {
            if (isDetached) return@subscribeToSubsite
            updateNavigationIcon()
            pagerAdapter?.notifyDataSetChanged()
        }
        // The beta check runs after 2000 ms, only if the activity and view still exist.
        view.postDelayed({
            if (activity != null && getView() != null) {
                Beta.checkBetaVersion(
                    requireActivity(),
                    configuration,
                    sharedPreferenceStorage
                )
            }
        }, 2000)
    }

    /**
     * Records swipes in selectedPage; setting the same item again from selectPage changes nothing.
     */
    private val pageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            selectPage(position)
        }
    }

    /**
     * Keeps the tab indicator in step with pager scrolling and selection.
     */
    private fun attachTabLayoutListener(container: OsnovaViewPager) {
        val tabLayout = binding?.tabLayout ?: return
        container.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
    }

    private val onTabSelectedListener = object : TabLayout.OnTabSelectedListener {

        override fun onTabSelected(tab: TabLayout.Tab) {
            selectPage(tab.position)
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {}

        // Tapping the current tab again expands the app bar.
        override fun onTabReselected(tab: TabLayout.Tab) {
            isLightStatusBar()
        }
    }

    /**
     * With this behaviour only the visible page reaches the resumed state; its neighbours stay
     * started.
     */
    private inner class FragmentsAdapter(manager: FragmentManager) : FragmentPagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        private val pageCount: Int = 3
        private val fragments = SparseArray<HomeChildFragment>()

        /**
         * Clears the cached child, so getFragmentAt returns null for this position until it is
         * instantiated again.
         */
        override fun destroyItem(container: View, position: Int, any: Any) {
            fragments.remove(position)
        }

        /**
         * Fixed at 3 to match getItem's branches for 0, 1 and any other index.
         */
        override fun getCount(): Int {
            return pageCount
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return tabs[position]
        }

        /**
         * super returns the fragment the manager already holds or one made by getItem. The cast
         * relies on getItem always returning HomeChildFragment.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val adapter = super.instantiateItem(container, position) as HomeChildFragment
            fragments.put(position, adapter)
            return adapter
        }

        /**
         * Position 0 is POPULAR with sort 0, position 1 is NEW with its saved sort, and any other
         * index is MY with its saved sort.
         */
        override fun getItem(i: Int): Fragment {
            return when (i) {
                0 -> {
                    HomeChildFragment.newInstance(
                        TimelineSettings.create(FeedType.POPULAR, 0, requireContext())
                    )
                }
                1 -> {
                    HomeChildFragment.newInstance(
                        TimelineSettings.create(FeedType.NEW, savedTimelineNewSorting, requireContext())
                    )
                }
                else -> {
                    HomeChildFragment.newInstance(
                        TimelineSettings.create(FeedType.MY, savedTimelineMySorting, requireContext())
                    )
                }
            }
        }

        /**
         * Null when that page has not been instantiated or has been cleared.
         */
        fun getFragmentAt(position: Int): HomeChildFragment? {
            return fragments.get(position)
        }
    }

    /**
     * Maps each feed type to its page index; other types leave the page unchanged.
     */
    fun selectFeed(feedType: FeedType) {
        when (feedType) {
            FeedType.POPULAR -> selectPage(0)
            FeedType.NEW -> selectPage(1)
            FeedType.MY -> selectPage(2)
            else -> {
            }
        }
    }

    /**
     * Stores the page even without a view, so the next view opens on it; the pager moves only
     * while bound.
     */
    private fun selectPage(position: Int) {
        selectedPage = position
        binding?.viewPager?.setCurrentItem(position, false)
    }

    /**
     * Called on subsite changes; requires a bound view because it uses nonNullBinding.
     */
    private fun updateNavigationIcon() {
        if (auth.isAuthorized())
            nonNullBinding.toolbar.setNavigationAvatar(auth.subsite?.avatarUrl)
        else {
            nonNullBinding.toolbar.setNavigationIcon(
                DrawableHelper.getTintedDrawable(
                    requireContext(), R.drawable.osnova_theme_ic_nav_login,
                    R.color.osnova_theme_skins_ButtonPrimaryDefault
                )
            )
        }
    }
}
