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
import ru.galnelio.osnova.mvvm.model.ProfileVotesModel
import ru.galnelio.osnova.mvvm.model.VotesTabsModel
import ru.galnelio.osnova.util.WCompatUtil
import ru.galnelio.osnova.util.helper.DrawableHelper
import ru.galnelio.osnova.view.dialog.OsnovaBottomSheetDialogFragment
import ru.galnelio.osnova.view.fragment.BaseFragment
import ru.galnelio.osnova.view.listitem.ActionTextListItem
import ru.galnelio.osnova.view.widget.toolbar.OsnovaTabs
import ru.elbevik.app.torravo.R

@AndroidEntryPoint(BaseFragment::class)
class ProfileVotesTabsFragment : Hilt_ProfileVotesTabsFragment(R.layout.fragment_tabs_v1) {
    private var binding: FragmentTabsV1Binding? = null

    /**
     * This is valid only between onViewCreated and onDestroyView.
     */
    private val requireBinding get() = binding!!
    private val viewModel: VotesTabsModel by viewModels()
    private val sectionsList by lazy { resources.getStringArray(R.array.vote_tabs).toList() }
    private var pagerAdapter: FragmentsPagerAdapter? = null

    private var currentTab = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentTabsV1Binding.bind(view)

        WCompatUtil.Builder(view, requireBinding.root, requireBinding.c)
            .build()

        requireBinding.c.apply {
            setTitle(R.string.title_votes)
            setOnClickListener(::handleBackClick)
            setNavigationIcon(
                DrawableHelper.getIcon(
                    requireContext(),
                    R.drawable.osnova_theme_ic_nav_back,
                    R.color.osnova_theme_skins_ButtonPrimaryDefault
                )
            )
            setNavigationIconClickListener {
                parentFragmentManager.popBackStack()
            }
        }

        requireBinding.b.apply {
            setCard1(getString(R.string.likes))
            setCard2(sectionsList[currentTab])
            setSecondCardActive(false, animated = false)
            selectTab(0, animated = false)

            setTabClickListener(object : OsnovaTabs.TabClickListener {
                override fun onTabClick(tab: Int) {
                    // Tapping the second tab while it is shown opens the sorting menu. Tapping the
                    // first tab while it is shown refreshes it.
                    if (requireBinding.d.currentItem == 1 && tab == 1) {
                        showSortingMenu()
                    } else if (requireBinding.d.currentItem == 0 && tab == 1) {
                        requireBinding.d.setCurrentItem(1, true)
                    } else if (requireBinding.d.currentItem == 1 && tab == 0) {
                        requireBinding.d.setCurrentItem(0, true)
                    } else if (requireBinding.d.currentItem == 0 && tab == 0) {
                        refreshCurrentFragment()
                    }
                }
            })
        }

        // The adapter is kept when the view is recreated, so it is reused with the pages
        // childFragmentManager already holds.
        if (pagerAdapter == null) pagerAdapter = FragmentsPagerAdapter(childFragmentManager)
        requireBinding.d.apply {
            adapter = pagerAdapter
            // With two pages, this keeps both alive while either one is shown.
            offscreenPageLimit = 1
            pageMargin = resources.getDimension(R.dimen.app_margin).toInt()
            addOnPageChangeListener(pageChangeCallback)
        }

        lifecycleScope.launchWhenStarted {
            viewModel.tabFlow.collect {
                // currentTab is set before notifyDataSetChanged, since getItemPosition, getItemId
                // and getItem all read it.
                currentTab = it
                // currentTab must be a valid index into vote_tabs, or this throws.
                requireBinding.b.setCard2(sectionsList[currentTab])
                pagerAdapter?.notifyDataSetChanged()
                scrollToTop()
            }
        }

        // scroll to top after a short delay
        lifecycleScope.launchWhenCreated {
            delay(500)
            scrollToTop()
        }
    }

    override fun onDestroyView() {
        // The listener is removed before binding is cleared, because requireBinding throws once
        // binding is null.
        requireBinding.d.removeOnPageChangeListener(pageChangeCallback)
        binding = null
        super.onDestroyView()
    }

    inner class FragmentsPagerAdapter(
        private val fragmentManager: FragmentManager,
    ) : FragmentPagerAdapter(fragmentManager) {

        /**
         * POSITION_NONE makes notifyDataSetChanged drop the page. Only the POSITIVE page and the
         * page for the current section survive a tab change.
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
         * Tab 0 maps to ALL, and every other tab maps to NEGATIVE.
         */
        private fun sectionForPosition(position: Int) = when (position) {
            0 -> ProfileVotesModel.Section.ALL
            else -> ProfileVotesModel.Section.NEGATIVE
        }

        override fun getItem(position: Int): Fragment {
            return if (position == 1) {
                ProfileVotesFragment.newInstance(sectionForPosition(currentTab),
                    tabIndexOf(currentTab))
            } else {
                ProfileVotesFragment.newInstance(ProfileVotesModel.Section.POSITIVE, 1)
            }
        }

        /**
         * These ids name the pages' fragments, so page 1 gets its own fragment for each tab. Page
         * 0 is -1, and page 1 is currentTab (0 or 1). Page 0's id stays negative, so it never
         * matches page 1 while currentTab is non-negative.
         */
        override fun getItemId(position: Int): Long {
            return if (position == 1) {
                currentTab.toLong()
            } else {
                -1 + position * -1L // -1L Positive votes, 0 All votes, 1 Negative votes
            }
        }

        fun getCurrentFragment(): ProfileVotesFragment? {
            // This must match the tag FragmentPagerAdapter gives its pages,
            // "android:switcher:<container id>:<item id>", using the same getItemId. Otherwise the
            // lookup returns null and nothing is refreshed.
            val currentFragmentTag = "android:switcher:" + requireBinding.d.id + ":" + getItemId(requireBinding.d.currentItem)
            return fragmentManager.findFragmentByTag(currentFragmentTag) as? ProfileVotesFragment
        }

        private fun tabIndexOf(position: Int) = when (position) {
            0 -> 0
            else -> -1
        }

        override fun getCount() = 2
    }



    private fun scrollToTop() {
        requireBinding.c.scrollToTop()
    }

    private val pageChangeCallback = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            requireBinding.b.selectTab(position, true)
            requireBinding.b.setSecondCardActive(position == 1, animated = true)
            scrollToTop()
        }
    }

    private fun refreshCurrentFragment() {
        pagerAdapter?.getCurrentFragment()?.refresh()
    }

    private fun handleBackClick(view: View) {
        refreshCurrentFragment()
    }

    private fun showSortingMenu() {
        if (sortingSheet == null) sortingSheet = OsnovaBottomSheetDialogFragment()
        else sortingSheet?.updateContent()

        // Items follow the order of vote_tabs, so the index is the tab. Choosing the current tab
        // only dismisses the sheet.
        sectionsList.forEachIndexed { index, section ->
            sortingSheet?.addItem(ActionTextListItem(ActionTextListItem.Data(
                name = section,
                action = {
                    if (currentTab != index) {
                        // updating tab title and listeners handled by collect
                        viewModel.setTab(index)
                    }
                    sortingSheet?.dismiss()
                }
            )))
        }

        sortingSheet?.show(parentFragmentManager, "${sortingSheet?.tag}${ProfileVotesTabsFragment::class.java.canonicalName}")
    }
}
