/*
 * Shows profile votes as a toolbar and a two-tab strip above a two-page ViewPager. Page 0 always
 * holds the POSITIVE section, and page 1 holds the section picked from the vote_tabs string array.
 * Swipes update the tab strip through pageChangeCallback. A pick in the bottom-sheet menu goes to
 * the view model and returns through the positions flow, which stores currentTab and makes the
 * adapter rebuild page 1. The binding is usable only between onViewCreated and onDestroyView.
 */
package ru.galnelio.osnova.mvvm.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import ru.galnelio.osnova.databinding.FragmentTabsV1Binding
import ru.galnelio.osnova.mvvm.model.votes.ProfileVotesModel
import ru.galnelio.osnova.mvvm.model.VotesTabsModel
import ru.galnelio.osnova.util.WCompatUtil
import ru.galnelio.osnova.util.helper.DrawableHelper
import ru.galnelio.osnova.view.dialog.OsnovaBottomSheetDialogFragment
import ru.galnelio.osnova.view.fragment.BaseFragment
import ru.galnelio.osnova.view.listitem.ActionTextListItem
import ru.galnelio.osnova.view.widget.FeedSortingView
import ru.galnelio.osnova.view.widget.toolbar.OsnovaTabs
import ru.elbevik.app.torravo.R

@AndroidEntryPoint(BaseFragment::class)
class ProfileVotesTabsFragment : Hilt_ProfileVotesTabsFragment(R.layout.fragment_tabs_v1) {
    /**
     * Set in onViewCreated and cleared in onDestroyView, so requireBinding throws a
     * NullPointerException outside that window.
     */
    private var binding: FragmentTabsV1Binding? = null

    private val requireBinding get() = binding!!
    private val viewModel: VotesTabsModel by viewModels()
    /**
     * Indexed by currentTab, so every value collected from positions must be a valid index into
     * this array.
     */
    private val sectionsList by lazy { resources.getStringArray(R.array.vote_tabs).toList() }
    /**
     * Created once per fragment instance and reused when the view is recreated, because it works
     * on childFragmentManager, which outlives the view.
     */
    private var pagerAdapter: FragmentsPagerAdapter? = null

    /**
     * Selects page 1's section, its item id and its card label. It starts at 0, which maps to the
     * ALL section.
     */
    private var currentTab = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentTabsV1Binding.bind(view)

        WCompatUtil.Builder(view, requireBinding.root, requireBinding.toolbar)
            .build()

        requireBinding.toolbar.apply {
            setTitleResources(R.string.title_votes)
            // A tap on the toolbar body reloads the visible page, while the navigation icon below
            // pops the back stack.
            setOnClickListener(::handleBackClick)
            setNavigationIcon(
                DrawableHelper.getTintedDrawable(
                    requireContext(),
                    R.drawable.osnova_theme_ic_nav_back,
                    R.color.osnova_theme_skins_ButtonPrimaryDefault
                )
            )
            setNavigationIconClickListener {
                parentFragmentManager.popBackStack()
            }
        }

        requireBinding.tabs.apply {
            setCard1(getString(R.string.likes))
            setCard2(sectionsList[currentTab])
            // Card 2 starts inactive because the pager opens on page 0.
            setCard2Active(false, animated = false)
            selectTab(0, animated = false)

            setTabClickListener(object : OsnovaTabs.TabClickListener {
                override fun onTabClick(tab: Int) {
                    // Tapping the tab that is already shown either opens the sorting menu (page 1)
                    // or reloads the feed (page 0). Tapping the other tab only switches pages.
                    if (requireBinding.viewPager.currentItem == 1 && tab == 1) {
                        showSortingMenu()
                    } else if (requireBinding.viewPager.currentItem == 0 && tab == 1) {
                        requireBinding.viewPager.setCurrentItem(1, true)
                    } else if (requireBinding.viewPager.currentItem == 1 && tab == 0) {
                        requireBinding.viewPager.setCurrentItem(0, true)
                    } else if (requireBinding.viewPager.currentItem == 0 && tab == 0) {
                        refreshCurrentFragment()
                    }
                }
            })
        }

        if (pagerAdapter == null) pagerAdapter = FragmentsPagerAdapter(childFragmentManager)
        requireBinding.viewPager.apply {
            adapter = pagerAdapter
            // With only two pages, a limit of 1 keeps both pages alive.
            offscreenPageLimit = 1
            pageMargin = resources.getDimension(R.dimen.app_margin).toInt()
            addOnPageChangeListener(pageChangeCallback)
        }

        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // For example, picking index 1 sets currentTab to 1 and relabels card 2 with
            // sectionsList[1]. The old ALL page then gets POSITION_NONE from getItemPosition, and
            // a NEGATIVE page is built under item id 1.
            viewModel.positions.collect {
                currentTab = it
                requireBinding.tabs.setCard2(sectionsList[currentTab])
                pagerAdapter?.notifyDataSetChanged()
                scrollToolbarToTop()
            }
        }

        // scroll to top after a short delay
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            // Resets the toolbar again after the initial layout and pager setup have had time to
            // run.
            delay(500)
            scrollToolbarToTop()
        }
    }

    override fun onDestroyView() {
        // Removed before binding is cleared, because the callback reads requireBinding.
        requireBinding.viewPager.removeOnPageChangeListener(pageChangeCallback)
        binding = null
        super.onDestroyView()
    }

    inner class FragmentsPagerAdapter(
        private val fragmentManager: FragmentManager,
    ) : FragmentPagerAdapter(fragmentManager) {

        /**
         * POSITIVE pages stay in place, and a page whose section matches currentTab reports index
         * 1. Any other item gets POSITION_NONE, which makes the pager destroy it and call getItem
         * again.
         */
        override fun getItemPosition(item: Any): Int {
            // invalidate page on active items changes
            var positionToInvalidate = PagerAdapter.POSITION_NONE
            if (item is ProfileVotesFragment) {
                when (item.section) {
                    ProfileVotesModel.Section.POSITIVE -> positionToInvalidate =
                        PagerAdapter.POSITION_UNCHANGED
                    else -> if (item.section == sectionForPosition(currentTab)) {
                        // the page of the selected section stays at position 1
                        positionToInvalidate = 1
                    }
                }
            }
            return positionToInvalidate
        }

        /**
         * Every currentTab other than 0 maps to NEGATIVE.
         */
        private fun sectionForPosition(position: Int) = when (position) {
            0 -> ProfileVotesModel.Section.ALL
            else -> ProfileVotesModel.Section.NEGATIVE
        }

        override fun getItem(position: Int): Fragment {
            return if (position == 1) {
                ProfileVotesFragment.newInstance(sectionForPosition(currentTab),
                    FeedSortingView.SortingData(tabIndexOf(currentTab), emptyArray(), intArrayOf()))
            } else {
                ProfileVotesFragment.newInstance(ProfileVotesModel.Section.POSITIVE, FeedSortingView.SortingData(1, emptyArray(), intArrayOf()))
            }
        }

        /**
         * FragmentPagerAdapter builds each fragment's tag from this id. A new currentTab yields a
         * new tag, so a new fragment is created instead of the old one being reattached. Page 0
         * always gets -1.
         */
        override fun getItemId(position: Int): Long {
            return if (position == 1) {
                currentTab.toLong()
            } else {
                -1 + position * -1L // -1L Positive votes, 0 All votes, 1 Negative votes
            }
        }

        fun getCurrentFragment(): ProfileVotesFragment? {
            // Rebuilds FragmentPagerAdapter's tag format. It returns null if the visible page has
            // not been added yet.
            val currentFragmentTag = "android:switcher:" + requireBinding.viewPager.id + ":" + getItemId(requireBinding.viewPager.currentItem)
            return fragmentManager.findFragmentByTag(currentFragmentTag) as? ProfileVotesFragment
        }

        /**
         * Becomes the first SortingData argument for page 1: 0 for tab 0, and -1 for every other
         * tab.
         */
        private fun tabIndexOf(position: Int) = when (position) {
            0 -> 0
            else -> -1
        }

        override fun getCount() = 2
    }



    private fun scrollToolbarToTop() {
        requireBinding.toolbar.listener.reset()
    }

    /**
     * Keeps the tab strip in step with swipes. Card 2 is active only while page 1 is shown.
     */
    private val pageChangeCallback = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            requireBinding.tabs.selectTab(position, true)
            requireBinding.tabs.setCard2Active(position == 1, animated = true)
            scrollToolbarToTop()
        }
    }

    private fun refreshCurrentFragment() {
        pagerAdapter?.getCurrentFragment()?.reloadFeed()
    }

    private fun handleBackClick(view: View) {
        refreshCurrentFragment()
    }

    private fun showSortingMenu() {
        // One sheet is kept and refilled on each opening, so items are not appended twice.
        if (bottomSheet == null) bottomSheet = OsnovaBottomSheetDialogFragment()
        else bottomSheet?.clearItems()

        sectionsList.forEachIndexed { index, section ->
            bottomSheet?.addItem(ActionTextListItem(ActionTextListItem.Data(
                text = section,
                onClick = {
                    if (currentTab != index) {
                        // updating tab title and listeners handled by collect
                        viewModel.setExpandPosition(index)
                    }
                    bottomSheet?.dismiss()
                }
            )))
        }

        // The tag is the sheet's current tag followed by this class's canonical name.
        bottomSheet?.show(parentFragmentManager, "${bottomSheet?.tag}${ProfileVotesTabsFragment::class.java.canonicalName}")
    }
}
