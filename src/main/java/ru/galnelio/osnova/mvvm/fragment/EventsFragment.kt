/*
 * Shows a paged list of events with a toolbar, pull-to-refresh, a load-more footer and filter
 * screens, all driven by the EventsModel view model. The list and footer adapters live as long as
 * the fragment, while the binding and layout manager are rebuilt for each view. Flows from the
 * view model are collected under the view's lifecycle and turned into list updates, loader and
 * footer states, scrolling and navigation. Filter choices come back through a fragment result
 * under FILTER_REQUEST_KEY, are written into the model's events config, and then reactivate the
 * loader.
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
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import ru.galnelio.osnova.OsnovaConfiguration
import ru.galnelio.osnova.adapter.AppItemDecoration
import ru.galnelio.osnova.adapter.OsnovaLoaderAdapter
import ru.galnelio.osnova.adapter.OsnovaLoaderFooterAdapter
import ru.galnelio.osnova.databinding.FragmentLceBinding
import ru.galnelio.osnova.loader.LoaderState
import ru.galnelio.osnova.mvvm.model.events.EventsModel
import ru.galnelio.osnova.util.NetworkManager
import ru.galnelio.osnova.util.WCompatUtil
import ru.galnelio.osnova.util.helper.DrawableHelper
import ru.galnelio.osnova.view.LCEView
import ru.galnelio.osnova.view.activity.AppLinksActivity
import ru.galnelio.osnova.view.fragment.BaseFragment
import ru.galnelio.osnova.view.widget.recyclerview.CustomLinearLayoutManager
import ru.elbevik.app.torravo.R

@AndroidEntryPoint(BaseFragment::class)
class EventsFragment: Hilt_EventsFragment(R.layout.fragment_lce) {
    @Inject lateinit var configuration: OsnovaConfiguration
    @Inject lateinit var networkManager: NetworkManager

    /**
     * Scoped to the fragment, so the model and its loader state outlive view recreation.
     */
    private val viewModel: EventsModel by viewModels()

    /**
     * Created once per fragment and reused by every view; its end-of-list callback, with a
     * prefetch distance of 8, is the only path here to loadMore.
     */
    private val adapter by lazy {
        OsnovaLoaderAdapter(prefetchDistance = 8).apply {
            endReachedCallback = { viewModel.loadMore() }
        }
    }

    private val footerAdapter by lazy {
        OsnovaLoaderFooterAdapter().apply {
            // A retry from the footer reloads only when a connection is reported, otherwise it
            // shows a toast and changes nothing.
            retryCallback = {
                if (networkManager.isConnected()) {
                    viewModel.reload()
                } else {
                    showToast(R.string.error_network_connection)
                }
            }
        }
    }

    private val concatAdapter by lazy { adapter.withFooter(footerAdapter) }

    /**
     * Nullable and replaced in onViewCreated, so the refresh collector uses a safe call.
     */
    private var layoutManager: LinearLayoutManager? = null

    private var binding: FragmentLceBinding? = null
    /**
     * Valid only between onViewCreated and onDestroyView; any access outside that window throws.
     */
    private val b get() = binding!!

    /**
     * Results for other keys are ignored. For "filter-spec" the returned flags are merged into a
     * clone of the current selection, which is then assigned back. For example, selected {1=true,
     * 2=false} with ids {2=true, 3=false} gives {1=true, 2=true, 3=false}.
     */
    private fun handleFilterResult(requestKey: String, result: Bundle) {
        when (requestKey) {
            FILTER_REQUEST_KEY -> {
                when (result["name"]) {
                    "filter-spec" -> {
                        val states = viewModel.getEventsConfig().selected.clone()
                        val ids = result["ids"] as HashMap<Int, Boolean>

                        ids.forEach {
                            states[it.key] = it.value
                        }

                        viewModel.getEventsConfig().selected = states
                    }
                    "filter-city" -> {
                        // Bundle.getLong yields 0 when the key is absent.
                        val id = result.getLong("id")
                        viewModel.getEventsConfig().lastId = id
                    }
                }

                // Runs for any name under this key, including names matched by neither branch.
                viewModel.setLoaderActive()
            }
        }
    }

    private fun reloadEvents() {
        viewModel.refresh()
    }

    /**
     * The view is not used; a toolbar click scrolls to the top if the list has been scrolled.
     */
    private fun onNavigationClick(@Suppress("UNUSED_PARAMETER") v: View) {
        isLightStatusBar()
    }

    private fun onRefresh() {
        reloadEvents()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with the fragment as lifecycle owner, so results arrive only once it is
        // started. The key matches the one passed to FiltersFragment below.
        parentFragmentManager.setFragmentResultListener(FILTER_REQUEST_KEY, this) { key, result ->
            handleFilterResult(key, result)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter survives the view, so its listeners are detached here before the binding is
        // dropped.
        adapter.detachListeners()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        b.toolbar.listener.notifyDivider()
    }

    /**
     * Returns true only when it actually resets the list: it scrolls to position 0 and clears the
     * toolbar listener's scrolled flag.
     */
    override fun isLightStatusBar(): Boolean {
        return if (b.toolbar.listener.isScrolled()) {
            b.list.scrollToPosition(0)
            b.toolbar.listener.reset()
            true
        } else {
            false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentLceBinding.bind(view)

        WCompatUtil.Builder(view, b.swipeRefreshLayout, b.toolbar).build()

        b.toolbar.setTitleResources(R.string.events)
        b.toolbar.setOnClickListener(this::onNavigationClick)
        b.toolbar.setNavigationIcon(DrawableHelper.getTintedDrawable(requireContext(),
            R.drawable.osnova_theme_ic_nav_back,
            R.color.osnova_theme_skins_ButtonPrimaryDefault))
        b.toolbar.setNavigationIconClickListener { isBackHandled() }

        val menuItemIcon = DrawableHelper.getTintedDrawable(requireContext(),
            R.drawable.osnova_theme_ic_nav_filter,
            R.color.osnova_theme_skins_ButtonPrimaryDefault
        )

        // Menu icon slot 0 only toggles filter visibility in the model; the filter screen itself
        // opens when filterFlow emits.
        b.toolbar.addMenuIcon(0, menuItemIcon, R.string.filters) {
            viewModel.toggleFilterVisibility()
        }

        layoutManager = CustomLinearLayoutManager(requireContext())
        b.lceView.setLoadingType(LCEView.LoadingType.ProgressBar)
        b.lceView.setState(LCEView.State.Loading)
        // A retry from the error view re-enables the loader and scrolls back to the top, but only
        // when a connection is reported.
        b.lceView.showError(errorMessage = R.string.error_loading_data, emptyMessage = R.string.placeholder_empty,
            errorButtonCallback = {
                if (networkManager.isConnected()) {
                    viewModel.setLoaderActive(true)
                    isLightStatusBar()
                } else {
                    showToast(R.string.error_network_connection)
                }
            }
        )

        b.list.adapter = concatAdapter
        // Without an item animator, submitted data replaces rows without change animations.
        b.list.itemAnimator = null
        b.list.layoutManager = layoutManager
        b.list.addItemDecoration(AppItemDecoration(requireContext()))
        // The toolbar listener tracks scrolling, and isLightStatusBar and notifyDivider read that
        // state.
        b.list.addOnScrollListener(b.toolbar.listener)
        b.swipeRefreshLayout.setOnRefreshListener(this::onRefresh)
        b.swipeRefreshLayout.setColorSchemeResources(R.color.osnova_theme_colorAccentDark)
        b.swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.osnova_theme_skins_ButtonBackground)
        b.swipeRefreshLayout.setSwipeAnimations(configuration.swipeAnimations)

        // This uses the view's scope, so it is cancelled with the view; it writes only to the
        // adapter, which the fragment keeps across view recreation.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // Equal consecutive lists are skipped, and a newer list cancels a submit that is still
            // in progress.
            viewModel.listData.distinctUntilChanged().collectLatest { adapter.submitLoaderData(it) }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Every child collector starts each time the view reaches STARTED and is cancelled
            // when it stops.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.loaderStates.collectLatest {
                        // Load-more stays off while any load is running, so the end-of-list
                        // callback cannot stack loadMore calls.
                        adapter.setLoadMoreEnabled(!it.isLoading)
                    }
                }

                launch {
                    viewModel.loaderStates.collectLatest { states ->
                        val source = states.sourceState
                        val refresh = states.refreshNetworkState
                        val append = states.appendNetworkState

                        // Initial loads use the full-screen loader, other loads the swipe indicator
                        val refreshLoading = (source is LoaderState.Loading && source.isReload) ||
                                (refresh is LoaderState.Loading && refresh.isReload)
                        // Example: source is Loading with isReload=true and refresh is NotLoading.
                        // Then refreshLoading is true and refreshing is false, so the swipe
                        // indicator hides and the LCE view shows Loading.
                        val refreshing = (source is LoaderState.Loading && !source.isReload) ||
                                (refresh is LoaderState.Loading && !refresh.isReload)

                        // Every branch sets the swipe indicator the same way. A failed refresh
                        // shows the error view whatever the source state is.
                        when (refresh) {
                            is LoaderState.Failed -> {
                                b.swipeRefreshLayout.isRefreshing = refreshing
                                b.lceView.setState(LCEView.State.Error)
                            }
                            is LoaderState.Loading -> {
                                b.swipeRefreshLayout.isRefreshing = refreshing
                                b.lceView.setState(if (refreshLoading) LCEView.State.Loading else LCEView.State.Content)
                            }
                            is LoaderState.NotLoading -> {
                                b.swipeRefreshLayout.isRefreshing = refreshing
                                b.lceView.setState(if (refreshLoading) LCEView.State.Loading else LCEView.State.Content)
                            }
                        }

                        // Loading maps to 2, Failed to 1, and every other append state to -1.
                        val footerState = when (append) {
                            is LoaderState.Loading -> 2
                            is LoaderState.Failed -> 1
                            else -> -1
                        }
                        footerAdapter.setFooterState(footerState)
                    }
                }

                launch {
                    viewModel.refreshFlow.collectLatest {
                        // Each refresh signal jumps the list to the first item with no offset.
                        layoutManager?.scrollToPositionWithOffset(0, 0)
                    }
                }

                launch {
                    // Plain collect handles each event fully, unlike the collectLatest collectors
                    // above.
                    viewModel.eventFilterFlow.collect {
                        viewModel.resetFilters()
                    }
                }

                launch {
                    viewModel.eventClickFlow.collect {
                        // The emitted value is passed to the entry screen as a string.
                        AppLinksActivity.openEntry(requireContext(), it.toString())
                    }
                }

                launch {
                    viewModel.authFlow.collect {
                        addFragment(SignInSignUpFragment.newInstance())
                    }
                }

                launch {
                    viewModel.filterFlow.collect {
                        // The request key lets FiltersFragment's result reach handleFilterResult
                        // through the listener set in onCreate.
                        addFragment(FiltersFragment.newInstance(FILTER_REQUEST_KEY, it))
                    }
                }

                launch {
                    viewModel.toastFlow.collect {
                        showInAppToastData(it)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * The listener in onCreate and the FiltersFragment launched from filterFlow share this
         * key, so results from that filter screen route back to this fragment.
         */
        private const val FILTER_REQUEST_KEY = "filter-events-request-key"
    }
}
