/*
 * Shows a paged list of subsites, configured entirely by values that newInstance stores in the
 * fragment's bundle. The argument properties read those values, and the view model is built from
 * them through the injected factory. onViewCreated binds the views, wires the toolbar, search,
 * swipe-refresh and paging listeners, and observes the model's LiveData and flows. Paging requests
 * are gated by isIdle, which the list scroll listener clears and the refresh-state observer sets
 * again. A chosen subsite is handed to an activity-scoped view model, so other screens in the same
 * activity can receive it. The binding exists only between onViewCreated and onDestroyView.
 */
package ru.galnelio.osnova.mvvm.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.galnelio.osnova.OsnovaConfiguration
import ru.galnelio.osnova.adapter.AppItemDecoration
import ru.galnelio.osnova.adapter.OsnovaListAdapterWithFooter
import ru.galnelio.osnova.databinding.FragmentListV2Binding
import ru.galnelio.osnova.ktx.collectWithLifecycle
import ru.galnelio.osnova.ktx.hideKeyboard
import ru.galnelio.osnova.livedata.EventObserver
import ru.galnelio.osnova.mvvm.BaseViewModel
import ru.galnelio.osnova.mvvm.model.SubsitesByTagModel
import ru.galnelio.osnova.util.WCompatUtil
import ru.galnelio.osnova.util.argumentDelegate
import ru.galnelio.osnova.util.helper.DrawableHelper
import ru.galnelio.osnova.view.fragment.BaseFragment
import ru.galnelio.osnova.view.widget.recyclerview.CustomLinearLayoutManager
import ru.elbevik.app.torravo.R

/**
 * Hilt injects factory and configuration before the view is created, so the lazily built model can
 * use them in onViewCreated.
 */
@AndroidEntryPoint(BaseFragment::class)
class SubsitesByTagFragment : Hilt_SubsitesByTagFragment(R.layout.fragment_list_v2) {
    // Property names are the argument keys read from the fragment's bundle
    private val argSubsiteId by argumentDelegate<Int?>()
    /**
     * Non-null, so the key must be present in the bundle; newInstance always writes it, with 0 as
     * the default.
     */
    private val subsiteSelectedId by argumentDelegate<Int>()
    private val subsitesRepoTag by argumentDelegate<String>()
    private val apiFromSection by argumentDelegate<Int>()
    private val isSubsitesSmallSize by argumentDelegate<Boolean>()
    private val isSearchFilterEnabled by argumentDelegate<Boolean>()
    private val isSelectionEnabled by argumentDelegate<Boolean>()
    private val isSubscriptionEnabled by argumentDelegate<Boolean>()
    private val isSettingsEnabled by argumentDelegate<Boolean>()
    private val isSearchByButtonClick by argumentDelegate<Boolean>()
    private val titleRes by argumentDelegate<Int>()
    /**
     * When true, delivering a selected subsite also runs the same back handling as the toolbar
     * navigation icon.
     */
    private val finishUntilSelected by argumentDelegate<Boolean>()

    @Inject
    lateinit var factory: SubsitesByTagModel.Factory

    @Inject
    lateinit var configuration: OsnovaConfiguration

    /**
     * The factory ignores modelClass and always builds a SubsitesByTagModel from the bundle
     * arguments, hence the unchecked cast. The creation is lazy, so arguments and the injected
     * factory must be in place before the first access, which happens in onViewCreated.
     */
    private val model by viewModels<SubsitesByTagModel>(factoryProducer = {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return factory.create(
                    SubsitesByTagModel.Params(
                        argSubsiteId,
                        subsiteSelectedId,
                        subsitesRepoTag,
                        apiFromSection,
                        isSubsitesSmallSize,
                        isSearchFilterEnabled,
                        isSelectionEnabled,
                        isSubscriptionEnabled,
                        isSettingsEnabled
                    )
                ) as T
            }
        }
    })

    /**
     * Nullable so the view hierarchy is not held after onDestroyView. requireBinding throws if it
     * is used outside the view lifetime.
     */
    private var binding: FragmentListV2Binding? = null
    private val requireBinding: FragmentListV2Binding get() = binding!!

    /**
     * Prevents repeated next-page requests while one is running. The scroll listener sets it to
     * false, and the refreshState observer sets it back once the status is no longer RUNNING.
     */
    private var isIdle = true

    /**
     * Held by the fragment rather than the view, so the same adapter is reattached each time the
     * view is recreated.
     */
    private val listAdapter by lazy {
        OsnovaListAdapterWithFooter()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter outlives the view, so its scrolling is stopped before the binding is
        // dropped.
        listAdapter.stopScrolling()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentListV2Binding.bind(view)

        WCompatUtil.Builder(view, requireBinding.stateViewContainer, requireBinding.toolbar)
            .build()

        requireBinding.appbar.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.osnova_theme_skins_BgContentDefault))

        with(requireBinding.toolbar) {
            setNavigationIcon(
                DrawableHelper.getTintedDrawable(
                    requireContext(),
                    R.drawable.osnova_theme_ic_nav_back,
                    R.color.osnova_theme_skins_ButtonPrimaryDefault
                )
            )
            setNavigationIconClickListener { isBackHandled() }
            setTitleResources(titleRes)
        }

        val layoutManager = CustomLinearLayoutManager(requireContext())

        with(requireBinding.list) {
            adapter = listAdapter
            itemAnimator = null
            setLayoutManager(layoutManager)
            setActivity(requireActivity())
            addItemDecoration(AppItemDecoration(requireContext()))
            addOnScrollListener(requireBinding.toolbarDivider.listener)
            // Loads the next page when scrolling down close to the end of the list
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                private var firstVisibleItem = 0
                private var visibleItemCount = 0
                private var totalItemCount = 0

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Only downward scrolls can trigger paging; scrolling up or a zero delta is
                    // ignored.
                    if (dy > 0) {
                        visibleItemCount = layoutManager.childCount
                        totalItemCount = layoutManager.itemCount
                        firstVisibleItem = layoutManager.findFirstVisibleItemPosition()

                        // With few children a margin of 3 rows is added, and otherwise none. For
                        // example, with 3 visible, first 14 and total 20, the check is
                        // 14+3+3=20>=20, so it loads. With 8 visible, first 12 gives 12+8+0=20,
                        // which loads, while first 11 gives 19, which does not.
                        val threshold = if (visibleItemCount > 3) 0 else 3
                        val isAdapterItemExists = listAdapter.itemCount > firstVisibleItem
                        // firstVisibleItem > 0 excludes the top of the list and the -1 returned
                        // when no item is visible, so an unscrolled or empty list never pages.
                        if (isIdle && firstVisibleItem > 0 && isAdapterItemExists && firstVisibleItem + visibleItemCount + threshold >= totalItemCount) {
                            isIdle = false
                            model.loadNextPage()
                        }
                    }
                }
            })
        }

        with(requireBinding.refresh) {
            // Swipe-to-refresh is disabled for the default apiFromSection of 0.
            isEnabled = apiFromSection != 0
            setOnRefreshListener { model.refresh() }
            setColorSchemeResources(R.color.osnova_theme_colorAccentDark)
            setProgressBackgroundColorSchemeResource(R.color.osnova_theme_skins_ButtonBackground)
            setSwipeAnimations(configuration.isSwipeAnimationsEnabled())
        }

        // The plain search label and the editable field are mutually exclusive: exactly one of
        // them is visible.
        requireBinding.toolbarSearchTextView.visibility =
            if (!isSearchFilterEnabled) View.VISIBLE else View.GONE
        requireBinding.toolbarSearchEditText.visibility =
            if (isSearchFilterEnabled) View.VISIBLE else View.GONE

        if (isSearchFilterEnabled) {
            requireBinding.toolbarSearch.visibility = View.VISIBLE

            requireBinding.toolbarSearchEditText.addTextChangedListener(object :
                TextWatcher {
                // The cancel button shows only while there is text. In live mode, every edit sends
                // the trimmed text to the model.
                override fun afterTextChanged(s: Editable?) {
                    requireBinding.toolbarSearchCancel.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
                    if (!isSearchByButtonClick) {
                        model.search(s.toString().trim())
                    }
                }
                override fun beforeTextChanged(sequence: CharSequence?, i: Int, i2: Int, i3: Int) {}
                override fun onTextChanged(sequence: CharSequence?, i: Int, i2: Int, i3: Int) {}
            })
            // Only the IME search action with non-empty text is consumed. In live mode it just
            // hides the keyboard, because the watcher has already searched.
            requireBinding.toolbarSearchEditText.setOnEditorActionListener { v, actionId, _ ->
                val text = v.text.toString()
                if (actionId == EditorInfo.IME_ACTION_SEARCH && text.isNotEmpty()) {
                    requireBinding.toolbarSearchEditText.hideKeyboard()
                    // Button mode clears both fields before opening SearchFragment with the typed
                    // text. Clearing fires the watcher, but it does not search in this mode.
                    if (isSearchByButtonClick) {
                        requireBinding.toolbarSearchTextView
                            .text = ""
                        requireBinding.toolbarSearchEditText
                            .text
                            ?.clear()
                        requireBinding.toolbarSearchCancel.visibility = View.GONE
                        addFragment(
                            SearchFragment.newInstance(
                                R.string.subscribers,
                                text,
                                2
                            ),
                            SearchFragment.createTag()
                        )
                    }
                    return@setOnEditorActionListener true
                }
                return@setOnEditorActionListener false
            }
            // Clearing the text fires the watcher first, so in live mode the model receives an
            // empty query before the explicit null reset.
            requireBinding.toolbarSearchCancel.setOnClickListener {
                requireBinding.toolbarSearchEditText.text = null
                requireBinding.toolbarSearchEditText.hideKeyboard()
                model.search(null)
            }
        } else {
            // Without the inline filter, sections 1 and 2 make the toolbar open the same
            // SearchFragment type, differing only in title. Other values hide the search bar.
            when (apiFromSection) {
                1 ->
                    with(requireBinding.toolbarSearch) {
                        visibility = View.VISIBLE
                        setOnClickListener {
                            addFragment(
                                SearchFragment.newInstance(
                                    R.string.title_subs,
                                    type = 2
                                ),
                                SearchFragment.createTag()
                            )
                        }
                    }
                2 ->
                    with(requireBinding.toolbarSearch) {
                        visibility = View.VISIBLE
                        setOnClickListener {
                            addFragment(
                                SearchFragment.newInstance(
                                    R.string.subscribers,
                                    type = 2
                                ),
                                SearchFragment.createTag()
                            )
                        }
                    }
                else ->
                    requireBinding.toolbarSearch.visibility = View.GONE
            }
        }

        observeModel(model)
        model.toastFlow.collectWithLifecycle(viewLifecycleOwner) {
            showInAppToastData(it)
        }
        model.getItems().observe(viewLifecycleOwner) {
            listAdapter.submitItems(it, true)
        }
        model.networkState().observe(viewLifecycleOwner) {
            // These are whole-screen states. RUNNING shows the full loader, and either finished
            // status also stops the swipe spinner.
            when (it.status) {
                BaseViewModel.NetworkState.Status.RUNNING -> requireBinding.stateViewContainer.showLoading()
                BaseViewModel.NetworkState.Status.SUCCESS -> {
                    requireBinding.refresh.isRefreshing = false
                    requireBinding.stateViewContainer.showContent()
                }
                BaseViewModel.NetworkState.Status.FAILED -> {
                    requireBinding.refresh.isRefreshing = false
                    // Uses the state's own message when present, otherwise the generic error.
                    // Retrying reloads through refresh.
                    requireBinding.stateViewContainer.showError(
                        it.text ?: R.string.error_loading_wrong,
                        View.OnClickListener { model.refresh() }
                    )
                }
            }
        }
        // Tracks paging loads rather than the initial load. It drives the footer and re-enables
        // the scroll trigger once nothing is running.
        model.refreshState().observe(viewLifecycleOwner) {
            isIdle = it.status != BaseViewModel.NetworkState.Status.RUNNING
            // Footer: 1 - error, 2 - progress, -1 - none
            listAdapter.setFooterType(
                when (it.status) {
                    BaseViewModel.NetworkState.Status.FAILED -> 1
                    BaseViewModel.NetworkState.Status.RUNNING -> 2
                    else -> -1
                }
            )
        }
        model.intEvent.observe(viewLifecycleOwner, EventObserver {
            // The event carries an Int that becomes the argument of the opened SubsiteFragment.
            openFragment(SubsiteFragment.newInstance(it))
        })

        model.getSelectedSubsiteEvent().observe(viewLifecycleOwner, EventObserver {
            // Scoped to the activity, so the selection reaches whichever fragment shares that view
            // model, even after this one closes.
            selectShareViewModel.selectSubsite(it)

            if (finishUntilSelected) {
                isBackHandled()
            }
        })

        setRefreshCallback { model.refresh() }
    }

    /**
     * Declared after onViewCreated but resolved lazily, so it is available when the selection
     * observer first fires.
     */
    private val selectShareViewModel by activityViewModels<SubsitesByTagModel.SelectShareViewModel>()

    companion object {
        fun newInstance(
            subsiteId: Int? = null,
            @StringRes titleRes: Int,
            subsitesRepoTag: String,
            apiFromSection: Int = 0,
            isSubsitesSmallSize: Boolean = true,
            isSearchFilterEnabled: Boolean = false,
            isSelectionEnabled: Boolean = false,
            finishUntilSelected: Boolean = false,
            subsiteSelectedId: Int = 0,
            isSubscriptionEnabled: Boolean = true,
            isSettingsEnabled: Boolean = false,
            isSearchByButtonClick: Boolean = false
        ) = SubsitesByTagFragment().apply {
            // The keys must match the argument property names exactly, since each delegate reads
            // the key equal to its property name. A null subsiteId is stored as null, which
            // matches the nullable argSubsiteId.
            arguments = bundleOf(
                "argSubsiteId" to subsiteId,
                "titleRes" to titleRes,
                "subsitesRepoTag" to subsitesRepoTag,
                "apiFromSection" to apiFromSection,
                "isSubsitesSmallSize" to isSubsitesSmallSize,
                "isSearchFilterEnabled" to isSearchFilterEnabled,
                "isSelectionEnabled" to isSelectionEnabled,
                "finishUntilSelected" to finishUntilSelected,
                "subsiteSelectedId" to subsiteSelectedId,
                "isSubscriptionEnabled" to isSubscriptionEnabled,
                "isSettingsEnabled" to isSettingsEnabled,
                "isSearchByButtonClick" to isSearchByButtonClick
            )
        }
    }
}
