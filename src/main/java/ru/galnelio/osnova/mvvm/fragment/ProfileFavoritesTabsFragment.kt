/*
 * Shows profile favorites as a two-page pager. Page 0 holds a ProfileFavoritesFragment for the
 * section picked from a bottom sheet, and page 1 holds one for comments. A pick in the sheet goes
 * to FavoriteTabsModel, and collecting its expand position stores it in selectedTab. That
 * collector then retitles the first tab card, makes the adapter rebuild page 0 and redraws the
 * toolbar menu. The adapter keys page 0 by selectedTab, so each section gets its own fragment tag,
 * which currentFragment uses to find the live page.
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
import ru.galnelio.osnova.mvvm.model.FavoriteTabsModel
import ru.galnelio.osnova.mvvm.model.ProfileFavoritesModel
import ru.galnelio.osnova.util.WCompatUtil
import ru.galnelio.osnova.util.helper.DrawableHelper
import ru.galnelio.osnova.view.dialog.OsnovaBottomSheetDialogFragment
import ru.galnelio.osnova.view.fragment.BaseFragment
import ru.galnelio.osnova.view.listitem.ActionTextListItem
import ru.galnelio.osnova.view.widget.toolbar.OsnovaTabs
import ru.elbevik.app.torravo.R

@AndroidEntryPoint(BaseFragment::class)
class ProfileFavoritesTabsFragment : Hilt_ProfileFavoritesTabsFragment(R.layout.fragment_tabs_v1) {
    private var binding: FragmentTabsV1Binding? = null
    /**
     * Throws outside the onViewCreated to onDestroyView window, because binding is null there.
     */
    private val getBinding get() = binding!!

    private val viewModelLazy by viewModels<FavoriteTabsModel>()
    private val getViewModel get() = viewModelLazy

    /**
     * The title at index i is the one shown for sectionForPosition(i), since both are indexed by
     * selectedTab.
     */
    private val sectionsLazy by lazy { resources.getStringArray(R.array.fave_tabs).toList() }
    private val getSections get() = sectionsLazy

    /**
     * Kept across view recreation: onViewCreated creates it only when null, and its fragments live
     * in childFragmentManager.
     */
    private var pagerAdapter: FragmentsPagerAdapter? = null
    /**
     * Index into getSections for page 0; it stays 0 until the view model emits.
     */
    private var selectedTab = 0

    /**
     * Reached from toolbar clicks and from tapping the comments card while comments is open; it
     * does nothing when no current page is found.
     */
    private fun refreshCurrentFragment() {
        pagerAdapter?.currentFragment()?.onBackPressed()
    }

    private fun onToolbarClick(view: View) {
        refreshCurrentFragment()
    }

    private fun showSortingMenu() {
        // The sheet instance is reused, so its old items are cleared before the list is rebuilt.
        if (bottomSheet == null) {
            bottomSheet = OsnovaBottomSheetDialogFragment()
        } else {
            bottomSheet?.clearItems()
        }

        getSections.forEachIndexed { index, title ->
            bottomSheet?.addItem(
                ActionTextListItem(
                    ActionTextListItem.Data(
                        text = title,
                        onClick = {
                            if (selectedTab != index) {
                                // The change is applied by the collector in onViewCreated, not
                                // here; picking the section already shown only closes the sheet.
                                getViewModel.setExpandPosition(index)
                            }
                            bottomSheet?.dismiss()
                        }
                    )
                )
            )
        }

        bottomSheet?.show(
            parentFragmentManager,
            "${bottomSheet?.tag}${ProfileFavoritesTabsFragment::class.java.canonicalName}"
        )
    }

    private fun updateMenu() {
        getBinding.toolbar.clearMenu()

        // The settings icon is offered only on page 0 while it shows the OFFLINE section; clearing
        // the menu first removes the icon after any other change.
        if (getBinding.viewPager.currentItem == 0) {
            val section = pagerAdapter?.currentFragment()?.section

            if (section == ProfileFavoritesModel.Section.OFFLINE) {
                getBinding.toolbar.addMenuIcon(0, DrawableHelper.getTintedDrawable(requireContext(), R.drawable.osnova_theme_ic_navigation_settings_stroke, R.color.osnova_theme_skins_Icon), R.string.settings) {
                    openFragment(PreferencesOfflineFragment())
                }
            }
        }
    }

    override fun onDestroyView() {
        // The listener reads getBinding, so it is detached before binding is nulled.
        getBinding.viewPager.removeOnPageChangeListener(pageChangeCallback)
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentTabsV1Binding.bind(view)

        WCompatUtil.Builder(view, getBinding.root, getBinding.toolbar)
            .build()

        getBinding.toolbar.apply {
            setTitleResources(R.string.title_favorites)
            setOnClickListener(this@ProfileFavoritesTabsFragment::onToolbarClick)
            setNavigationIcon(DrawableHelper.getTintedDrawable(requireContext(), R.drawable.osnova_theme_ic_nav_back, R.color.osnova_theme_skins_ButtonPrimaryDefault))
            setNavigationIconClickListener { parentFragmentManager.popBackStack() }
        }

        getBinding.tabs.apply {
            setCard1(getSections[selectedTab])
            setCard2(getString(R.string.comments))
            setCard1Active(true, false)
            selectTab(0, false)
            setTabClickListener(object : OsnovaTabs.TabClickListener {
                override fun onTabClick(tabIndex: Int) {
                    // Tapping card 1 on page 0 opens the section menu, tapping the other card
                    // switches pages, and tapping card 2 on the comments page refreshes it.
                    if (getBinding.viewPager.currentItem == 0 && tabIndex == 0) {
                        showSortingMenu()
                    } else if (getBinding.viewPager.currentItem == 0 && tabIndex == 1) {
                        getBinding.viewPager.setCurrentItem(1, true)
                    } else if (getBinding.viewPager.currentItem == 1 && tabIndex == 0) {
                        getBinding.viewPager.setCurrentItem(0, true)
                    } else if (getBinding.viewPager.currentItem == 1 && tabIndex == 1) {
                        refreshCurrentFragment()
                    }
                }
            })
        }

        if (pagerAdapter == null) {
            pagerAdapter = FragmentsPagerAdapter(childFragmentManager)
        }

        getBinding.viewPager.apply {
            adapter = pagerAdapter
            // With two pages, a limit of 1 keeps both attached.
            offscreenPageLimit = 1
            pageMargin = resources.getDimension(R.dimen.app_margin).toInt()
            addOnPageChangeListener(pageChangeCallback)
        }

        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            getViewModel.getExpandPosition().collect {
                selectedTab = it
                getBinding.tabs.setCard1(getSections[it])
                // Makes the pager ask getItemPosition, which drops the page 0 fragment of the old
                // section so getItem builds one for the new selectedTab.
                pagerAdapter?.notifyDataSetChanged()
                updateMenu()
            }
        }

        // The menu depends on the current page's fragment, which is attached after the pager lays out
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            delay(500)
            updateMenu()
        }
    }

    private val pageChangeCallback = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            // Keeps the tab highlight and card 1 state in step with swipes, not only with tab
            // taps.
            getBinding.tabs.selectTab(position, true)
            getBinding.tabs.setCard1Active(position == 0, true)
            updateMenu()
        }
    }

    inner class FragmentsPagerAdapter(private val manager: FragmentManager) : FragmentPagerAdapter(manager) {
        override fun getCount() = 2

        /**
         * Takes selectedTab, not a pager position: 0 is OFFLINE, 1 ENTRIES, 2 VACANCIES, and any
         * other value EVENTS.
         */
        private fun sectionForPosition(position: Int) = when (position) {
            0 -> ProfileFavoritesModel.Section.OFFLINE
            1 -> ProfileFavoritesModel.Section.ENTRIES
            2 -> ProfileFavoritesModel.Section.VACANCIES
            else -> ProfileFavoritesModel.Section.EVENTS
        }

        /**
         * The comments page stays, and the fragment for the current section stays at 0. Any other
         * one, e.g. OFFLINE after selectedTab becomes 1, gets POSITION_NONE and is removed.
         */
        override fun getItemPosition(item: Any): Int {
            return if (item is ProfileFavoritesFragment) {
                when (item.section) {
                    ProfileFavoritesModel.Section.COMMENTS -> PagerAdapter.POSITION_UNCHANGED
                    sectionForPosition(selectedTab) -> 0
                    else -> PagerAdapter.POSITION_NONE
                }
            } else {
                PagerAdapter.POSITION_NONE
            }
        }

        override fun getItem(position: Int): Fragment = ProfileFavoritesFragment.newInstance(
            if (position == 0) {
                sectionForPosition(selectedTab)
            } else {
                ProfileFavoritesModel.Section.COMMENTS
            }
        )

        /**
         * Page 0 uses selectedTab as its id, so each section gets its own tag. Page 1 gets 1 * -1
         * - 1 = -2, which is negative and so never equals a section index.
         */
        override fun getItemId(position: Int) = when {
            position == 0 -> selectedTab.toLong()
            else -> position * -1L - 1
        }

        /**
         * Returns null before the pager has added the page, or when the tagged fragment is not a
         * ProfileFavoritesFragment.
         */
        fun currentFragment(): ProfileFavoritesFragment? {
            // Same tag FragmentPagerAdapter gives the fragments it adds
            val tag = "android:switcher:${getBinding.viewPager.id}:${getItemId(getBinding.viewPager.currentItem)}"
            return manager.findFragmentByTag(tag) as? ProfileFavoritesFragment?
        }
    }
}
