/*
 * Shows a paged voters list whose VotersModel is built by the injected factory from the fragment's
 * arguments. onViewCreated binds the layout, sets up the toolbar, LCE view, swipe refresh and
 * list, then starts three collectors. Model pages feed the adapter, the adapter's load states
 * drive the LCE view and refresh spinner, and model updates open a SubsiteFragment. The binding
 * exists only between onViewCreated and onDestroyView, so any code using binding must run inside
 * that window.
 */
package ru.galnelio.osnova.mvvm.fragment

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.DefaultItemAnimator
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.mapLatest
import ru.galnelio.osnova.Main
import ru.galnelio.osnova.OsnovaConfiguration
import ru.galnelio.osnova.adapter.paging.PagingFooterAdapter
import ru.galnelio.osnova.adapter.paging.PagingItemDecoration
import ru.galnelio.osnova.adapter.paging.PagingListAdapter
import ru.galnelio.osnova.databinding.FragmentLceV2Binding
import ru.galnelio.osnova.ktx.collectIn
import ru.galnelio.osnova.mvvm.model.VotersModel
import ru.galnelio.osnova.util.WCompatUtil
import ru.galnelio.osnova.util.helper.DrawableHelper
import ru.galnelio.osnova.view.LCEView
import ru.galnelio.osnova.view.fragment.BaseFragment
import ru.galnelio.osnova.view.widget.toolbar.v2.widgets.ToolbarIconItem
import ru.galnelio.osnova.view.widget.toolbar.v2.widgets.ToolbarItem
import ru.galnelio.osnova.view.widget.toolbar.v2.widgets.ToolbarTextItem
import ru.elbevik.app.torravo.R

@AndroidEntryPoint(BaseFragment::class)
class VotersFragment : Hilt_VotersFragment(R.layout.fragment_lce_v2) {
	@Inject lateinit var factory : VotersModel.Factory
	@Inject lateinit var configuration : OsnovaConfiguration

	private var viewBinding : FragmentLceV2Binding? = null
	/**
	 * Throws if read before onViewCreated or after onDestroyView, because viewBinding is null
	 * then; this is why scrollToTop checks viewBinding first.
	 */
	private val binding get() = viewBinding!!

	private val toolbarIcon = ToolbarIconItem(ToolbarIconItem.Data(
		res = R.drawable.osnova_theme_ic_nav_arrow_left,
		tint = R.color.osnova_theme_skins_ButtonDefault,
		position = ToolbarItem.Position.LEFT,
		listener = { isBackHandled() }
	))

	private val toolbarText = ToolbarTextItem(ToolbarTextItem.Data(
		textRes = R.string.title_votes,
		position = ToolbarItem.Position.MIDDLE
	))

	/**
	 * Created on first access, not at construction; requireArguments throws if no arguments were
	 * set, so instances should come from newInstance.
	 */
	private val viewModel : VotersModel by viewModels { object : ViewModelProvider.Factory {
		override fun <T : ViewModel> create(modelClass: Class<T>): T {
			@Suppress("UNCHECKED_CAST")
			return factory.create(requireArguments()) as T
		}
	}}
	/**
	 * Being a fragment field, the same adapter and its loaded pages outlive onDestroyView and are
	 * reattached to the list of the next view.
	 */
	private val pagingAdapter by lazy { PagingListAdapter() }

	// Scrolls the list back to the first item; false when the view is not created
	override fun scrollToTop(): Boolean {
		viewBinding ?: return false
		binding.list.scrollToPosition(0)
		return true
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Runs before viewBinding is cleared on the next line, since binding would throw once it
		// is null.
		binding.list.stopScroll()
		viewBinding = null
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		viewBinding = FragmentLceV2Binding.bind(view)

		(requireActivity() as? Main)?.bottomNavBar?.isVisible = true

		WCompatUtil.Builder(view, binding.rootLayout, binding.toolbar).build()

		// setup toolbar
		binding.toolbar.setItems(toolbarIcon, toolbarText)
		// Tapping anywhere on the toolbar jumps the list back to the first item.
		binding.toolbar.setOnClickListener { scrollToTop() }

		// setup lce
		binding.lceView.setLoadingType(LCEView.LoadingType.ProgressBar)
		binding.lceView.showError(
			errorMessage = R.string.error_loading_wrong,
			emptyMessage = R.string.message_voters_list_empty,
			errorButtonCallback = { pagingAdapter.refresh() }
		)

		// setup swipe refresh
		binding.swipeRefreshLayout.setOnRefreshListener { pagingAdapter.refresh() }
		binding.swipeRefreshLayout.setSwipeAnimations(configuration.swipeAnimations)
		binding.swipeRefreshLayout.setColorSchemeResources(R.color.osnova_theme_colorAccentDark)
		binding.swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.osnova_theme_skins_ButtonBackground)

		binding.list.adapter = pagingAdapter.withLoadStateFooter(PagingFooterAdapter {
			pagingAdapter.retry()
		})
		binding.list.itemAnimator = DefaultItemAnimator()
		binding.list.addItemDecoration(PagingItemDecoration(requireContext()))

		binding.toolbarShadow.background = DrawableHelper.createGradientBuilderWithColors(
			requireContext(),
			GradientDrawable.Orientation.TOP_BOTTOM,
			ContextCompat.getColor(requireContext(), R.color.osnova_theme_ToolbarShadow),
			Color.TRANSPARENT
		).build()

		// launchWhenStarted pauses collection while the view is below STARTED; collectLatest
		// cancels an unfinished submitData when a newer PagingData arrives.
		viewLifecycleOwner.lifecycleScope.launchWhenStarted {
			viewModel.items.collectLatest {
				pagingAdapter.submitData(it)
			}
		}

		viewLifecycleOwner.lifecycleScope.launchWhenStarted {
			pagingAdapter.loadStateFlow.collectLatest { loadState ->
				binding.lceView.updateFromLoadStates(loadState, pagingAdapter.itemCount) { }
				// Stops the spinner once refresh becomes NotLoading or Error, whether the refresh
				// began from a swipe or from a retry.
				if (loadState.refresh !is LoadState.Loading)
					binding.swipeRefreshLayout.isRefreshing = false
			}
		}

		// Each value from updates is passed to SubsiteFragment.newInstance and the result to
		// addFragment; collection is tied to the view lifecycle, so it stops when the view is
		// destroyed.
		viewModel.updates
			.mapLatest { addFragment(SubsiteFragment.newInstance(it)) }
			.collectIn(viewLifecycleOwner.lifecycleScope)
	}

	companion object {
		/**
		 * The bundle built here is what requireArguments later hands to factory.create, stored
		 * under the keys "contentId" and "type".
		 */
		fun newInstance(contentId : Int, type : Int): VotersFragment {
			return VotersFragment().apply {
				arguments = bundleOf(
					"contentId" to contentId,
					"type" to type
				)
			}
		}
	}
}
