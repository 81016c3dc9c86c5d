/*
 * Shows a discovery list screen: it binds the list layout, wires a toolbar search field and
 * pull-to-refresh, and renders the items and load state published by the DiscoveryModel view
 * model. onViewCreated sets up the views and subscribes observers scoped to the view lifecycle,
 * while the private companion holds the handlers, each taking the fragment explicitly. The binding
 * is valid only between onViewCreated and onDestroyView, where it is cleared. A submitted search
 * opens SearchFragment, tag events open SubsitesByTagFragment, and link events show actions whose
 * hashtag choice is sent back to the view model to mute it.
 */
package ru.galnelio.osnova.mvvm.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.elbevik.app.torravo.R
import ru.galnelio.osnova.Main
import ru.galnelio.osnova.OsnovaConfiguration
import ru.galnelio.osnova.adapter.AppItemDecoration
import ru.galnelio.osnova.adapter.OsnovaListAdapter
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.FragmentListV2Binding
import ru.galnelio.osnova.ktx.hideKeyboard
import ru.galnelio.osnova.ktx.observeFlow
import ru.galnelio.osnova.livedata.EventObserver
import ru.galnelio.osnova.mvvm.model.DiscoveryModel
import ru.galnelio.osnova.mvvm.model.DiscoveryModel.NetworkState
import ru.galnelio.osnova.mvvm.model.DiscoveryModel.NetworkState.Status
import ru.galnelio.osnova.util.WCompatUtil
import ru.galnelio.osnova.view.fragment.BaseFragment
import ru.galnelio.osnova.view.widget.recyclerview.CustomLinearLayoutManager

@AndroidEntryPoint(BaseFragment::class)
class DiscoveryFragment : Hilt_DiscoveryFragment(R.layout.fragment_list_v2) {

    /**
     * The lazy adapter belongs to the fragment rather than the view, so the same instance is
     * reattached to a new list each time the view is recreated.
     */
    private val adapter by lazy { OsnovaListAdapter() }
    private val viewModel by viewModels<DiscoveryModel>()

    private var _binding: FragmentListV2Binding? = null
    /**
     * Throws if read before onViewCreated or after onDestroyView, because _binding is null outside
     * that window.
     */
    private val binding get() = _binding!!

    @Inject
    lateinit var configuration: OsnovaConfiguration

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = FragmentListV2Binding.bind(view)

        bindDrawer()

        (requireActivity() as? Main)?.bottomNavBar?.visibility = View.VISIBLE
        WCompatUtil.Builder(view, binding.root, binding.toolbar).build()
        binding.toolbar.setTitleResources(R.string.overview)
        binding.toolbar.setOnClickListener { onToolbarClick(this, it) }

        val layoutManager = CustomLinearLayoutManager(requireContext())
        binding.list.adapter = adapter
        binding.list.itemAnimator = null
        binding.list.layoutManager = layoutManager
        binding.list.setActivity(requireActivity())
        binding.list.addItemDecoration(AppItemDecoration(requireContext()))
        // The divider listener tracks the list's scroll position; isLightStatusBar reads and
        // resets that state, and onResume re-syncs it.
        binding.list.addOnScrollListener(binding.toolbarDivider.listener)
        binding.refresh.setOnRefreshListener { onRefresh(this) }
        binding.refresh.setColorSchemeResources(R.color.osnova_theme_colorAccentDark)
        binding.refresh.setProgressBackgroundColorSchemeResource(R.color.osnova_theme_skins_ButtonBackground)

        binding.refresh.setSwipeAnimations(configuration.isSwipeAnimationsEnabled)

        binding.toolbarSearchTextView.isGone = true
        binding.toolbarSearchEditText.isVisible = true
        binding.toolbarSearchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable?) {
                // The cancel button is shown only while the field holds text, so setText(null) in
                // the handlers below also hides it through this callback.
                binding.toolbarSearchCancel.isVisible = !s.isNullOrEmpty()
            }
        })
        binding.toolbarSearchEditText.setOnEditorActionListener { textView, actionId, event ->
            onSearchEditorAction(this, textView, actionId, event)
        }

        binding.toolbarSearchCancel.setOnClickListener { onSearchCancelClick(this, it) }

        observeModel(viewModel)

        viewModel.toastFlow.observeFlow(viewLifecycleOwner) { message ->
            showInAppToastData(message)
        }

        // Network state drives the refresh spinner and the state container, while the items
        // observer feeds the adapter on its own.
        viewModel.networkState.observe(viewLifecycleOwner) { onNetworkStateChanged(this, it) }
        viewModel.items.observe(viewLifecycleOwner) { onItemsChanged(this, it) }
        // The first pair value is the section title, the second the section's subsites tag.
        viewModel.toastEvent.observe(viewLifecycleOwner, EventObserver {
            openFragment(
                SubsitesByTagFragment.newInstance(
                    titleRes = it.first,
                    subsitesRepoTag = it.second
                )
            )
        })
        viewModel.linkEvent.observe(
            viewLifecycleOwner,
            EventObserver {
                // The lambda receives the hashtag picked from the link actions and passes it to
                // the view model to mute it.
                showLinkActions(it.first, it.second) { hashtag ->
                    viewModel.hashtagMute(hashtag)
                }
            }
        )
    }

    override fun onPause() {
        super.onPause()
        // This pairs with attachVisibleItems in onResume, so visible items are detached whenever
        // the screen is not in the foreground.
        adapter.detachVisibleItems()
    }

    override fun onResume() {
        super.onResume()
        adapter.attachVisibleItems()
        // Refreshes the divider from the current scroll state, which may have changed while the
        // fragment was paused.
        binding.toolbarDivider.listener.notifyDivider()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        requireActivity().hideKeyboard()
        // The adapter outlives the view, so it is released here along with the list's scroll
        // listeners, before the binding is dropped.
        adapter.release()
        binding.list.clearOnScrollListeners()
        _binding = null
    }

    /**
     * When the list is scrolled, it jumps to the top, resets the divider state and returns true.
     * Otherwise it returns false and changes nothing. The toolbar click reuses it as a
     * scroll-to-top action.
     */
    override fun isLightStatusBar(): Boolean {
        return if (binding.toolbarDivider.listener.isScrolled()) {
            binding.list.scrollToPosition(0)
            binding.toolbarDivider.listener.reset()
            true
        } else {
            false
        }
    }

    private companion object {
        private fun onToolbarClick(fragment: DiscoveryFragment, view: View) {
            fragment.isLightStatusBar()
        }

        private fun onRefresh(fragment: DiscoveryFragment) {
            fragment.viewModel.refresh()
        }

        private fun onSearchEditorAction(
            fragment: DiscoveryFragment,
            textView: TextView,
            actionId: Int,
            event: KeyEvent?
        ): Boolean {
            // The length check uses the untrimmed text, so "  a" (length 3) passes and searches
            // for "a". Returning false for any other action leaves the editor's default handling
            // in place.
            if (actionId == EditorInfo.IME_ACTION_SEARCH && textView.text.length > 2) {
                val text = textView.text.toString().trim()

                // The field is emptied and unfocused before navigating, so it is blank when the
                // user returns. Clearing it also hides the cancel button.
                fragment.binding.toolbarSearchEditText.setText(null)
                fragment.binding.toolbarSearchEditText.clearFocus()

                fragment.openFragment(SearchFragment.newInstance(R.string.overview, text))
                return true
            }
            return false
        }

        private fun onSearchCancelClick(fragment: DiscoveryFragment, view: View) {
            fragment.binding.toolbarSearchEditText.setText(null)
            fragment.binding.toolbarSearchEditText.hideKeyboard()
        }

        /**
         * RUNNING shows the loading view but leaves the pull-to-refresh spinner unchanged. SUCCESS
         * and FAILED both stop the spinner.
         */
        private fun onNetworkStateChanged(fragment: DiscoveryFragment, state: NetworkState) {
            when (state.status) {
                Status.SUCCESS -> {
                    fragment.binding.refresh.setRefreshing(false)
                    fragment.binding.stateViewContainer.showContent()
                }
                Status.FAILED -> {
                    fragment.binding.refresh.setRefreshing(false)
                    // The error view replaces the list only when nothing is loaded. If earlier
                    // items are already shown, a failed refresh keeps them visible.
                    if (fragment.adapter.itemCount == 0) {
                        fragment.binding.stateViewContainer.showError(
                            R.string.error_loading_wrong
                        ) { onRetryClick(fragment, it) }
                    } else {
                        fragment.binding.stateViewContainer.showContent()
                    }
                }
                Status.RUNNING -> {
                    fragment.binding.stateViewContainer.showLoading()
                }
            }
        }

        /**
         * Retry follows the same path as pull-to-refresh, so a new RUNNING state brings back the
         * loading view.
         */
        private fun onRetryClick(fragment: DiscoveryFragment, view: View) {
            fragment.viewModel.refresh()
        }

        private fun onItemsChanged(fragment: DiscoveryFragment, items: List<OsnovaListItem>) {
            fragment.adapter.submitItems(items, true)
        }
    }
}
