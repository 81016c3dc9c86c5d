/*
 * Shows a paged list of vacancies inside a loading/content/error view, with pull-to-refresh and a
 * retry footer. The view model drives the screen through flows. dataFlow feeds the loader adapter,
 * and statesFlow sets the swipe spinner, the LCE state and the footer. One-shot flows open an
 * entry, sign-in, the filter screen or a toast. Filter choices come back as fragment results under
 * a fixed request key; they are written into the view model's config and then trigger a new load.
 * The binding exists only from onViewCreated to onDestroyView, so every requireBinding use must
 * stay inside that window.
 */
package ru.galnelio.osnova.mvvm.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import ru.galnelio.osnova.OsnovaConfiguration
import ru.galnelio.osnova.adapter.AppItemDecoration
import ru.galnelio.osnova.adapter.OsnovaLoaderAdapter
import ru.galnelio.osnova.adapter.OsnovaLoaderFooterAdapter
import ru.galnelio.osnova.databinding.FragmentLceBinding
import ru.galnelio.osnova.loader.LoaderState
import ru.galnelio.osnova.mvvm.model.jobs.JobsModel
import ru.galnelio.osnova.util.NetworkManager
import ru.galnelio.osnova.util.WCompatUtil
import ru.galnelio.osnova.util.helper.DrawableHelper
import ru.galnelio.osnova.view.LCEView
import ru.galnelio.osnova.view.activity.AppLinksActivity
import ru.galnelio.osnova.view.fragment.BaseFragment
import ru.galnelio.osnova.view.widget.recyclerview.CustomLinearLayoutManager
import ru.elbevik.app.torravo.R

@AndroidEntryPoint(BaseFragment::class)
class JobsFragment : Hilt_JobsFragment(R.layout.fragment_lce) {

	companion object

	@Inject lateinit var configuration: OsnovaConfiguration
	@Inject lateinit var networkManager: NetworkManager

	/**
	 * Cleared in onDestroyView so the destroyed view tree is not kept. requireBinding throws if it
	 * is read outside the view's lifetime.
	 */
	private var binding: FragmentLceBinding? = null
	private val requireBinding get() = binding!!

	private var layoutManager: LinearLayoutManager? = null

	private val viewModel by viewModels<JobsModel>()

	/**
	 * Calls loadMore when scrolling comes within 8 items of the end of the loaded data.
	 */
	private val loaderAdapter by lazy {
		OsnovaLoaderAdapter(prefetchDistance = 8).apply {
			endReachedCallback = { viewModel.loadMore() }
		}
	}
	private val footerAdapter by lazy {
		OsnovaLoaderFooterAdapter().apply {
			// The footer retry loads the next page only while connected; otherwise it shows a
			// network-error toast.
			retryCallback = {
				if (networkManager.isConnected()) {
					viewModel.loadMore()
				} else {
					showToast(R.string.error_network_connection)
				}
			}
		}
	}
	/**
	 * Lazy, so the same adapters outlive view recreation. The list shows loader items followed by
	 * the footer row.
	 */
	private val concatAdapter by lazy {
		loaderAdapter.withFooter(footerAdapter)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		val requestKey = "filter-job-request-key"
		// Registered in onCreate with this fragment as lifecycle owner. FiltersFragment is opened
		// with the same key, so its results come back here.
		parentFragmentManager.setFragmentResultListener(requestKey, this, ::onFilterResult)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		binding = FragmentLceBinding.bind(view)

		WCompatUtil.Builder(view, requireBinding.swipeRefreshLayout, requireBinding.toolbar).build()

		// Toolbar
		requireBinding.toolbar.apply {
			setTitleResources(R.string.vacancies)
			// Tapping the toolbar body runs isLightStatusBar, which jumps the list to the top if
			// it is scrolled.
			setOnClickListener(::onNavigationClick)
			setNavigationIcon(
				DrawableHelper.getTintedDrawable(
					context = requireContext(),
					drawableResId = R.drawable.osnova_theme_ic_nav_back,
					colorResId = R.color.osnova_theme_skins_ButtonPrimaryDefault
				)
			)
			setNavigationIconClickListener(::onNavigationIconClick)
			addMenuIcon(
				tag = 0,
				drawable = DrawableHelper.getTintedDrawable(
					context = requireContext(),
					drawableResId = R.drawable.osnova_theme_ic_nav_filter,
					colorResId = R.color.osnova_theme_skins_ButtonPrimaryDefault
				),
				tooltipRes = R.string.filters,
				onClick = ::onFilterClick
			)
		}

		// LCE
		layoutManager = CustomLinearLayoutManager(requireContext())
		requireBinding.lceView.apply {
			setLoadingType(LCEView.LoadingType.ProgressBar)
			// Stays in Loading until the first statesFlow emission replaces it.
			setState(LCEView.State.Loading)
			showError(
				emptyTitle = R.string.error_loading_data,
				errorMessage = R.string.error_loading_data,
				emptyMessage = R.string.placeholder_empty,
				errorButtonCallback = ::onEmptyRetry
			)
		}
		requireBinding.list.apply {
			adapter = concatAdapter
			itemAnimator = null
			layoutManager = this@JobsFragment.layoutManager
			addItemDecoration(AppItemDecoration(requireContext()))
			// This listener tracks whether the list is scrolled; onResume and isLightStatusBar
			// read it.
			addOnScrollListener(requireBinding.toolbar.listener)
		}

		// SwipeRefreshLayout
		requireBinding.swipeRefreshLayout.apply {
			setOnRefreshListener(::onRefresh)
			setColorSchemeResources(R.color.osnova_theme_colorAccentDark)
			setProgressBackgroundColorSchemeResource(R.color.osnova_theme_skins_ButtonBackground)
			setSwipeAnimations(configuration.isSwipeAnimationsEnabled)
		}

		// Collect
		viewLifecycleOwner.lifecycleScope.launchWhenCreated {
			viewModel.dataFlow.distinctUntilChanged().collectLatest {
				loaderAdapter.submitLoaderData(it)
			}
		}
		viewLifecycleOwner.lifecycleScope.launch {
			// These collectors are cancelled when the view stops and relaunched when it starts, so
			// events are handled only while the screen is started.
			viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
				launch {
					// Load-more stays disabled while any load is in progress, so no duplicate page
					// request is made.
					viewModel.statesFlow.collectLatest { state ->
						loaderAdapter.setLoadMoreEnabled(!state.isLoading)
					}
				}
				launch {
					viewModel.statesFlow.distinctUntilChanged().collectLatest { states ->
						val refreshState = states.sourceState
						// refreshState holds states.sourceState and sourceState holds
						// states.refreshNetworkState; the when below switches on the latter.
						val sourceState = states.refreshNetworkState
						val appendState = states.appendNetworkState

						// A Loading with isReload true shows the full LCE spinner. With isReload
						// false only the swipe spinner shows, and the content stays visible.
						val showLoading = (refreshState is LoaderState.Loading && refreshState.isReload) ||
								(sourceState is LoaderState.Loading && sourceState.isReload)
						val isRefreshing = (refreshState is LoaderState.Loading && !refreshState.isReload) ||
								(sourceState is LoaderState.Loading && !sourceState.isReload)

						when (sourceState) {
							is LoaderState.NotLoading -> {
								requireBinding.swipeRefreshLayout.isRefreshing = isRefreshing
								requireBinding.lceView.setState(if (showLoading) {
									LCEView.State.Loading
								} else {
									LCEView.State.Content
								})
							}
							is LoaderState.Loading -> {
								requireBinding.swipeRefreshLayout.isRefreshing = isRefreshing
								requireBinding.lceView.setState(if (showLoading) {
									LCEView.State.Loading
								} else {
									LCEView.State.Content
								})
							}
							is LoaderState.Failed -> {
								requireBinding.swipeRefreshLayout.isRefreshing = isRefreshing
								requireBinding.lceView.setState(LCEView.State.Error)
							}
						}

						// An append Loading gives footer state 2, Failed gives 1, and NotLoading
						// or anything else gives 4.
						footerAdapter.setFooterState(
							state = when (appendState) {
								is LoaderState.Loading -> 2
								is LoaderState.Failed -> 1
								else -> 4
							}
						)
					}
				}
				launch {
					viewModel.refreshFlow.collectLatest {
						// Each refresh event puts the first item back at the top with no offset.
						layoutManager?.scrollToPositionWithOffset(0, 0)
					}
				}
				launch {
					// The emitted value is ignored; each event only resets the filters.
					viewModel.jobFilterFlow.collect {
						viewModel.resetFilters()
					}
				}
				launch {
					viewModel.vacancyClickFlow.collect { vacancyId ->
						AppLinksActivity.openEntry(requireContext(), vacancyId.toString())
					}
				}
				launch {
					viewModel.authFlow.collect {
						val fragment = SignInSignUpFragment.newInstance()
						addFragment(fragment)
					}
				}
				launch {
					viewModel.filterFlow.collect { filter ->
						val fragment = FiltersFragment.newInstance("filter-job-request-key", filter)
						addFragment(fragment)
					}
				}
				launch {
					viewModel.toastFlow.collect { showInAppToastData(it) }
				}
			}
		}
	}

	override fun onResume() {
		super.onResume()
		// Syncs the toolbar divider with the scroll listener each time the fragment resumes.
		requireBinding.toolbar.listener.notifyDivider()
	}

	override fun isLightStatusBar(): Boolean {
		// If the list is scrolled, it jumps to the top, resets the listener and returns true;
		// otherwise it returns false with no effect. Both callers in this class ignore the result.
		return if (requireBinding.toolbar.listener.isScrolled()) {
			requireBinding.list.scrollToPosition(0)
			requireBinding.toolbar.listener.reset()
			true
		} else {
			false
		}
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// The adapter outlives the view, so its listeners are detached here.
		loaderAdapter.detachListeners()
		binding = null
	}

	private fun onFilterResult(requestKey: String, result: Bundle) {
		if (requestKey != "filter-job-request-key") return
		viewModel.config.apply {
			// "name" selects which config field changes. An unknown name changes nothing, yet
			// setLoading still runs below.
			when (result["name"]) {
				"filter-spec" -> {
					// A copy of selections is edited and assigned back, so config receives a new
					// array. For example, ids {3=true} sets index 3 to true. An id outside the
					// array's range throws.
					selections = selections.copyOf().apply {
						@Suppress("UNCHECKED_CAST")
						val ids = result["ids"] as HashMap<Int, Boolean>
						ids.forEach { (id, selected) -> this[id] = selected }
					}
				}
				"filter-schedule" -> {
					scheduleId = result.getLong("id")
				}
				"filter-area" -> {
					areaId = result.getLong("id")
				}
				"filter-city" -> {
					cityId = result.getLong("id")
				}
			}
		}
		// Any filter result reloads the list with the updated config.
		viewModel.setLoading()
	}

	private fun refresh() {
		viewModel.refresh()
	}

	private fun onNavigationClick(view: View) {
		isLightStatusBar()
	}

	private fun onNavigationIconClick(view: View) {
		isBackHandled()
	}

	private fun onFilterClick(view: View) {
		viewModel.toggleEnabled()
	}

	private fun onEmptyRetry() {
		if (networkManager.isConnected()) {
			// Retry passes true to setLoading, unlike a filter result, and also jumps the list to
			// the top if it is scrolled.
			viewModel.setLoading(true)
			isLightStatusBar()
		} else {
			showToast(R.string.error_network_connection)
		}
	}

	private fun onRefresh() {
		refresh()
	}

}
