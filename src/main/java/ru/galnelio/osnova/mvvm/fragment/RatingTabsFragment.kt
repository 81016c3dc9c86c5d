/*
 * Shows a two-page rating screen. The view model's list of (label, key) pairs feeds a tab strip
 * and a ViewPager, and the pager's adapter creates a RatingFragment for each key. Page 0 shows the
 * entry at selectedTab, which a bottom-sheet menu can change when the list has more than two
 * entries. Page 1 always shows entry 1. Tab clicks, swipes and menu picks update pagerPosition or
 * selectedTab and push a new pair list to the adapter, whose getItemPosition decides which
 * existing pages are kept and which are recreated. pagerPosition survives recreation through the
 * saved instance state.
 */
package ru.galnelio.osnova.mvvm.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.fragment.app.viewModels
import androidx.viewpager.widget.ViewPager
import dagger.hilt.android.AndroidEntryPoint
import ru.galnelio.osnova.databinding.FragmentTabsBinding
import ru.galnelio.osnova.ktx.collectFlow
import ru.galnelio.osnova.ktx.getStringOrNull
import ru.galnelio.osnova.mvvm.BaseViewModel
import ru.galnelio.osnova.mvvm.model.RatingTabsModel
import ru.galnelio.osnova.util.WCompatUtil
import ru.galnelio.osnova.util.helper.DrawableHelper
import ru.galnelio.osnova.view.dialog.OsnovaBottomSheetDialogFragment
import ru.galnelio.osnova.view.fragment.BaseFragment
import ru.galnelio.osnova.view.listitem.ActionTextListItem
import ru.galnelio.osnova.view.widget.toolbar.OsnovaTabs
import ru.elbevik.app.torravo.R

@AndroidEntryPoint(BaseFragment::class)
class RatingTabsFragment : Hilt_RatingTabsFragment(R.layout.fragment_tabs) {
	private val ratingViewModel by viewModels<RatingTabsModel>()
	/**
	 * Holds a value only between onViewCreated and onDestroyView; requireBinding throws outside
	 * that window.
	 */
	private var binding: FragmentTabsBinding? = null
	private val requireBinding get() = binding!!
	private var pagerAdapter: FragmentsPagerAdapter? = null
	/**
	 * Index of the visible pager page (0 or 1), saved under "viewPagerPosition".
	 */
	private var pagerPosition = 0
	/**
	 * Index into the tab list of the entry shown on page 0; starts at 0 and is only changed by the
	 * sorting menu, which never offers index 1.
	 */
	private var selectedTab = 0

	override fun onDestroyView() {
		binding = null
		super.onDestroyView()
	}

	override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)
		outState.putInt("viewPagerPosition", pagerPosition)
	}

	/**
	 * On ERROR an Int is treated as a string resource id, and nothing is shown if it does not
	 * resolve; data of any other type is ignored.
	 */
	fun renderState(state: BaseViewModel.State, data: Any?) {
		when (state) {
			BaseViewModel.State.LOADING -> {
				requireBinding.stateView.showLoading()
			}
			BaseViewModel.State.ERROR -> {
				when (data) {
					null -> {
						requireBinding.stateView.showErrorRes(R.string.messenger_channels_placeholder, null)
					}
					is String -> {
						requireBinding.stateView.showErrorText(data, null)
					}
					is Int -> {
						val msg = requireContext().getStringOrNull(data)
						if (msg != null) requireBinding.stateView.showErrorText(msg, null)
					}
				}
			}
			BaseViewModel.State.NORMAL -> {
				requireBinding.stateView.showContent()
			}
			else -> Unit
		}
	}

	/**
	 * Calls isLightStatusBar on the current page when that page is a RatingFragment and returns
	 * true in that case; it returns false before the adapter has a primary item.
	 */
	override fun isLightStatusBar(): Boolean {
		val currentFragment = pagerAdapter?.getCurrentFragment()

		return if (currentFragment is RatingFragment) {
			currentFragment.isLightStatusBar()

			true
		} else {
			false
		}
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		binding = FragmentTabsBinding.bind(view)

		// Restored before the tabs are selected and currentItem is set, so both start on the same
		// page after recreation.
		savedInstanceState?.let { pagerPosition = it.getInt("viewPagerPosition") }

		WCompatUtil.Builder(view = view, bottomView = requireBinding.stateView, topView = requireBinding.toolbar).build()
		requireBinding.toolbar.setTitleResources(R.string.rating_screen_for_app)
		requireBinding.toolbar.setOnClickListener { isLightStatusBar() }
		requireBinding.toolbar.setNavigationIcon(
			DrawableHelper.getTintedDrawable(
				context = requireContext(),
				drawableResId = R.drawable.osnova_theme_ic_nav_back,
				colorResId = R.color.osnova_theme_skins_ButtonPrimaryDefault
			)
		)
		requireBinding.toolbar.setNavigationIconClickListener { isBackHandled() }

		requireBinding.tabs.selectTab(pagerPosition, false)
		// The list may not be loaded yet, so the observer below recomputes this with the size
		// check.
		requireBinding.tabs.setArrowVisibility(pagerPosition == 0, false)

		// The adapter outlives the view and is only created once per fragment instance;
		// childFragmentManager makes the pages children of this fragment.
		if (pagerAdapter == null) pagerAdapter = FragmentsPagerAdapter(childFragmentManager)

		requireBinding.viewPager.apply {
			// With two pages, a limit of 1 keeps both pages alive.
			offscreenPageLimit = 1
			adapter = pagerAdapter
			pageMargin = resources.getDimension(R.dimen.app_margin).toInt()
			addOnPageChangeListener(pageChangeCallback)
			currentItem = pagerPosition
		}

		observeModel(ratingViewModel)
		ratingViewModel.toastFlow.collectFlow(viewLifecycleOwner) {
			showInAppToastData(it)
		}

		// Reads index 1, so the list needs at least two entries. Example: with three entries and
		// selectedTab 0, page 0 gets entry 0, page 1 gets entry 1, the arrow shows on page 0, and
		// the menu offers entries 0 and 2.
		ratingViewModel.ratingTabsLiveData.observe(viewLifecycleOwner) {
			if (it == null) return@observe

			requireBinding.tabs.setCard1(it[selectedTab].first)
			requireBinding.tabs.setCard2(it[1].first)
			requireBinding.tabs.setArrowVisibility(pagerPosition == 0 && it.size > 2, false)
			requireBinding.tabs.updateTabs(animated = false)
			requireBinding.tabs.setTabClickListener(object : OsnovaTabs.TabClickListener {
				override fun onTabClick(position: Int) {
					// Reads the pager directly; this local shadows the field.
					val pagerPosition = requireBinding.viewPager.currentItem

					when {
						// Tapping the already-selected first tab opens the sorting menu only when
						// there are more than two entries.
						pagerPosition == 0 && position == 0 -> {
							if (it.size > 2) showSortingMenu() else isLightStatusBar()
						}
						pagerPosition == 0 && position == 1 -> {
							requireBinding.viewPager.setCurrentItem(1, true)
						}
						pagerPosition == 1 && position == 0 -> {
							requireBinding.viewPager.setCurrentItem(0, true)
						}
						pagerPosition == 1 && position == 1 -> {
							isLightStatusBar()
						}
					}
				}
			})

			// notifyDataSetChanged makes the pager ask getItemPosition about each existing page.
			pagerAdapter?.setItems(listOf(it[selectedTab], it[1]))
			pagerAdapter?.notifyDataSetChanged()
		}

		ratingViewModel.stateResult.observe(viewLifecycleOwner) { (currentState) ->
			when (currentState) {
				BaseViewModel.State.NORMAL -> {
					requireBinding.tabs.isVisible = true
					requireBinding.stateView.showContent()
				}
				BaseViewModel.State.LOADING -> {
					requireBinding.tabs.isVisible = false
					requireBinding.stateView.showLoading()
				}
				BaseViewModel.State.ERROR -> {
					requireBinding.tabs.isVisible = false
					// The retry action reloads the tabs.
					requireBinding.stateView.showErrorRes(R.string.error_loading_wrong) { ratingViewModel.loadTabs() }
				}
				else -> Unit
			}
		}
	}

	/**
	 * Keeps pagerPosition and the tab strip in sync with swipes as well as clicks; a missing list
	 * counts as size 0, which hides the arrow.
	 */
	private val pageChangeCallback = object : ViewPager.SimpleOnPageChangeListener() {
		override fun onPageSelected(position: Int) {
			pagerPosition = position
			val size = ratingViewModel.ratingTabsLiveData.value?.size ?: 0
			requireBinding.tabs.selectTab(position, true)
			requireBinding.tabs.setArrowVisibility(position == 0 && size > 2, true)
		}
	}

	@SuppressLint("NotifyDataSetChanged")
	private fun showSortingMenu() {
		// The sheet is reused, so its old items are cleared first to avoid duplicates.
		if (bottomSheet == null) {
			bottomSheet = OsnovaBottomSheetDialogFragment()
		} else {
			bottomSheet?.clearItems()
		}

		val items = ratingViewModel.ratingTabsLiveData.value
		if (items != null) {
			// Index 1 is skipped because it always sits on page 1.
			items.forEachIndexed { index, pair ->
				if (index != 1) {
					var sorting = pair.first
					bottomSheet?.addItem(ActionTextListItem(ActionTextListItem.Data(
							text = sorting,
							onClick = {
								if (selectedTab != index) {
									selectedTab = index
									requireBinding.tabs.setCard1(items[selectedTab].first)

									pagerAdapter?.setItems(listOf(items[selectedTab], items[1]))
									pagerAdapter?.notifyDataSetChanged()
								}

								bottomSheet?.dismiss()
							}
					)))
				}
			}
		}

		// The tag joins the sheet's own tag with this class's canonical name.
		bottomSheet?.show(parentFragmentManager, "${bottomSheet?.tag}${RatingTabsFragment::class.java.canonicalName}")
	}

	companion object

	/**
	 * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the current page reaches the resumed state.
	 */
	private inner class FragmentsPagerAdapter(
		private val fragmentManager: FragmentManager
	) : FragmentStatePagerAdapter(fragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
		/**
		 * Each pair is (label, key); the key goes to RatingFragment.newInstance.
		 */
		private var pairs: List<Pair<String, String>> = mutableListOf()
		/**
		 * Mirrors the keys of pairs for lookups in getItemPosition.
		 */
		private var titles = mutableListOf<String?>()
		/**
		 * Remembers the last index reported for each key.
		 */
		private var positionByTitle = HashMap<String, Int>()

		/**
		 * A page whose sortingTag is not among the current keys returns POSITION_NONE, so it is
		 * destroyed and recreated through getItem. A page with a new or moved index records and
		 * returns that index, and an unchanged one returns POSITION_UNCHANGED. Example: going from
		 * keys [A,B] to [C,B] recreates the A page as C, while B stays once its index 1 has been
		 * recorded.
		 */
		override fun getItemPosition(item: Any): Int {
			if (item is RatingFragment) {
				val title = item.sortingTag
				val index = titles.indexOf(title)

				if (title == null || index < 0) return POSITION_NONE

				when {
					index < 0 -> return POSITION_NONE
					positionByTitle[title] != index -> {
						positionByTitle[title] = index
						return index
					}
					positionByTitle[title] == index -> return POSITION_UNCHANGED
				}
			}

			return POSITION_NONE
		}

		override fun getCount(): Int {
			return pairs.size
		}

		override fun getItem(position: Int): androidx.fragment.app.Fragment {
			return RatingFragment.newInstance(pairs[position].second)
		}

		private var primaryFragment: Fragment? = null

		/**
		 * Tracks the page ViewPager marks as primary, which is the visible one.
		 */
		override fun setPrimaryItem(container: ViewGroup, position: Int, item: Any) {
			super.setPrimaryItem(container, position, item)
			primaryFragment = item as? Fragment
		}

		fun getCurrentFragment(): Fragment? {
			return primaryFragment
		}

		/**
		 * Replaces the list; the caller must then call notifyDataSetChanged.
		 */
		fun setItems(items: List<Pair<String, String>>) {
			pairs = items

			titles.clear()
			titles.addAll(pairs.map { it.second })
		}
	}
}
