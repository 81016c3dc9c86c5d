/*
 * Shows a search screen for adding either users or keywords to a blacklist, where the Int "mode"
 * argument picks the texts and is passed to the view model. Typed text goes to the view model's
 * fast search and a submitted query goes to its full search. The view model's flows are then
 * rendered back into the list, the refresh spinner, error display and navigation to a hashtag or
 * subsite screen. The binding exists only from onViewCreated until onDestroyView, so every view
 * access must fall between those calls.
 */
package ru.galnelio.osnova.mvvm.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.galnelio.osnova.OsnovaConfiguration
import ru.galnelio.osnova.adapter.AppItemDecoration
import ru.galnelio.osnova.adapter.OsnovaListAdapter
import ru.galnelio.osnova.databinding.FragmentListV2Binding
import ru.galnelio.osnova.ktx.hideKeyboard
import ru.galnelio.osnova.ktx.requestFocusAndShowKeyboard
import ru.galnelio.osnova.mvvm.model.BlacklistSearchModel
import ru.galnelio.osnova.util.WCompatUtil
import ru.galnelio.osnova.util.helper.DrawableHelper
import ru.galnelio.osnova.view.fragment.BaseFragment
import ru.galnelio.osnova.view.widget.recyclerview.CustomLinearLayoutManager
import ru.elbevik.app.torravo.R

@AndroidEntryPoint(BaseFragment::class)
class BlackListSearchFragment : Hilt_BlackListSearchFragment(R.layout.fragment_list_v2) {
    @Inject lateinit var factory: BlacklistSearchModel.Factory
    @Inject lateinit var configuration: OsnovaConfiguration

    private var _binding: FragmentListV2Binding? = null
    private val binding: FragmentListV2Binding
        get() = _binding!!

    /**
     * Read lazily from the argument that newInstance stores under "mode". Without arguments
     * requireArguments throws, and a missing key makes the cast fail.
     */
    private val mode: Int by lazy { requireArguments().get("mode") as Int }
    /**
     * The anonymous factory ignores modelClass and always builds the model through the injected
     * factory with the current mode. The first access therefore needs both injection and arguments
     * to be in place.
     */
    private val viewModel: BlacklistSearchModel by viewModels(
            ownerProducer = { this },
            factoryProducer = {
                object : ViewModelProvider.Factory {
                    @Suppress("UNCHECKED_CAST")
                    override fun <T : ViewModel> create(modelClass: Class<T>): T =
                            factory.create(mode) as T
                }
            }
    )

    private val osnovaAdapter by lazy { OsnovaListAdapter() }

    /**
     * If the toolbar's scroll listener reports the list as scrolled, this scrolls back to the top,
     * resets the listener and returns true. Otherwise it returns false and changes nothing.
     */
    override fun isLightStatusBar(): Boolean = with(binding) {
            if (toolbar.listener.isScrolled()) {
                list.smoothScrollToPosition(0)
                toolbar.listener.reset()

                true
            } else false
        }

    /**
     * The scroll listeners are cleared because the toolbar listener was attached in onViewCreated.
     * Nulling the binding stops the fragment from holding the destroyed view, and any later use of
     * binding throws.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        osnovaAdapter.release()
        binding.list.clearOnScrollListeners()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        binding.toolbar.listener.notifyDivider()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = FragmentListV2Binding.bind(view)

        WCompatUtil.Builder(view, binding.stateViewContainer, binding.toolbar).build()

        binding.toolbar.apply {
            // Mode 0 selects the user texts, and every other value selects the keyword texts; the
            // same rule applies to the hint below.
            setTitleResources(if (viewModel.mode == 0) R.string.title_user_add else R.string.title_word_add)
            setNavigationIcon(DrawableHelper.getTintedDrawable(requireContext(), R.drawable.osnova_theme_ic_nav_back, R.color.osnova_theme_skins_ButtonPrimaryDefault))
            setNavigationIconClickListener {
                binding.root.hideKeyboard()
                isBackHandled
            }
        }

        binding.toolbarSearchTextView.visibility = View.GONE
        binding.toolbarSearchEditText.apply {
            visibility = View.VISIBLE
            setHint(if (viewModel.mode == 0) R.string.blacklist_search_hint_users else R.string.blacklist_search_hint_keywords)

            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // The cancel button shows only while there is text. Fast search gets trimmed
                    // text, so "  ab " is sent as "ab".
                    binding.toolbarSearchCancel.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
                    viewModel.onFastSearchText(s.toString().trim())
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            })
            // Only the search action with non-empty text runs a full search, with the text
            // untrimmed, and consumes the event by returning true. Any other action returns false
            // and is left to default handling.
            setOnEditorActionListener { v, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH && !v.text.isNullOrEmpty()) {

                    viewModel.onSearchText(v.text.toString())
                    binding.toolbarSearchEditText.hideKeyboard()

                    true
                } else {
                    false
                }
            }
        }
        // setText(null) fires the text watcher first, which hides this button and sends an empty
        // fast search. clearFastSearchText then runs after that.
        binding.toolbarSearchCancel.setOnClickListener {
            binding.run {
                toolbarSearchEditText.setText(null)
                toolbarSearchEditText.requestFocusAndShowKeyboard()
            }

            viewModel.clearFastSearchText()
        }

        binding.list.apply {
            adapter = osnovaAdapter
            itemAnimator = null
            layoutManager = CustomLinearLayoutManager(requireContext())
            addItemDecoration(AppItemDecoration(requireContext()))
            addOnScrollListener(binding.toolbar.listener)
        }

        binding.refresh.apply {
            // Pull-to-refresh is disabled, so the layout serves only as a progress indicator
            // driven by loadingFlow.
            isEnabled = false
            setColorSchemeResources(R.color.osnova_theme_colorAccentDark)
            setProgressBackgroundColorSchemeResource(R.color.osnova_theme_skins_ButtonBackground)

            setSwipeAnimations(configuration.isSwipeAnimationsEnabled())
        }

        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            // collectLatest cancels a submission still in progress when a newer item list arrives.
            viewModel.itemsFlow.collectLatest { osnovaAdapter.submitItems(it, true) }
        }

        // Each keyword emitted opens a hashtag search screen, and each subsite below opens that
        // subsite. All these collectors run in the view's lifecycle scope, so they stop when the
        // view is destroyed.
        viewModel.keywordMuteFlow
                .onEach { addFragment(SearchHashtagFragment.newInstance(it)) }
                .launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.subsiteMuteFlow
                .onEach { addFragment(SubsiteFragment.newInstance(it)) }
                .launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.loadingFlow
                .onEach { binding.refresh.isRefreshing = it }
                .launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.errorFlow
                .onEach { showError(it) }
                .launchIn(viewLifecycleOwner.lifecycleScope)

        // Give the view a moment before focusing the search field and opening the keyboard
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            delay(100)
            binding.toolbarSearchEditText.run {
                requestFocus()
                requestFocusAndShowKeyboard()
            }
        }
    }

    companion object {
        /**
         * This is the key read by the lazy mode property, so the fragment should be created
         * through this method.
         */
        fun newInstance(mode: Int) = BlackListSearchFragment().apply {
            arguments = bundleOf("mode" to mode)
        }
    }
}
