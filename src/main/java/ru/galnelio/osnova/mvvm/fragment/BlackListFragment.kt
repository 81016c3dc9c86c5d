/*
 * Runs the blacklist screen. It binds the shared loading/content/error layout and fills a list
 * from the view model's items flow. A single toolbar action switches between edit and save as the
 * view model's editing state changes. The binding exists only between onViewCreated and
 * onDestroyView. The view model's event flows open search, hashtag and subsite screens or show
 * errors, each collected with the view lifecycle scope.
 */
package ru.galnelio.osnova.mvvm.fragment

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import ru.galnelio.osnova.adapter.OsnovaListAdapter
import ru.galnelio.osnova.adapter.paging.PagingItemDecoration
import ru.galnelio.osnova.databinding.FragmentLceBinding
import ru.galnelio.osnova.ktx.collectIn
import ru.galnelio.osnova.mvvm.model.BlacklistModel
import ru.galnelio.osnova.util.WCompatUtil
import ru.galnelio.osnova.util.helper.DrawableHelper
import ru.galnelio.osnova.view.LCEView
import ru.galnelio.osnova.view.fragment.BaseFragment
import ru.elbevik.app.torravo.R

@AndroidEntryPoint(BaseFragment::class)
class BlackListFragment : Hilt_BlackListFragment(R.layout.fragment_lce) {

    /**
     * Set in onViewCreated and cleared in onDestroyView, so it is null whenever the fragment has
     * no view.
     */
    private var bindingOrNull: FragmentLceBinding? = null
    /**
     * Throws NullPointerException if read while bindingOrNull is null, so it is only used during
     * the view's lifetime.
     */
    private val binding get() = bindingOrNull!!

    private val viewModel: BlacklistModel by viewModels()
    private val adapter: OsnovaListAdapter by lazy { OsnovaListAdapter() }

    /**
     * Builds the one menu icon from editing.value: a check mark and the save label when true, a
     * pencil and the edit label when false. Runs on view creation, on each editing emission and on
     * each add click.
     */
    private fun refreshToolbarMenu() {
        // editing.value is read again at click time, so the click calls save or edit based on the
        // state at that moment.
        val onClickListener = f@{ _: View ->
            if (viewModel.editing.value) viewModel.save() else viewModel.edit()
            return@f
        }
        binding.toolbar.clearMenu()
        binding.toolbar.addMenuIcon(
            0,
            DrawableHelper.getTintedDrawable(
                requireContext(),
                if (viewModel.editing.value) R.drawable.osnova_theme_ic_nav_check else R.drawable.osnova_theme_ic_nav_edit,
                R.color.osnova_theme_skins_ButtonPrimaryDefault
            ),
            if (viewModel.editing.value) R.string.action_save else R.string.action_edit,
            onClickListener
        )
    }

    /**
     * When the toolbar listener reports a scrolled list, this jumps the list back to the top,
     * resets the listener and returns true. The null check covers calls made while no view exists.
     */
    override fun isLightStatusBar(): Boolean {
        if (bindingOrNull != null && binding.toolbar.listener.isScrolled()) {
            binding.list.scrollToPosition(0)
            binding.toolbar.listener.reset()
            return true
        }
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter is created lazily on the fragment, not the view, so it is released here each
        // time the view goes away.
        adapter.release()
        // Removes the toolbar scroll listener added in onViewCreated before the binding is
        // dropped.
        binding.list.clearOnScrollListeners()
        bindingOrNull = null
    }

    override fun onResume() {
        super.onResume()
        binding.toolbar.listener.notifyDivider()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindingOrNull = FragmentLceBinding.bind(view)
        WCompatUtil
            .Builder(view, binding.root, binding.toolbar)
            .build()
        binding.toolbar.apply {
            setNavigationIcon(
                DrawableHelper.getTintedDrawable(
                    requireContext(),
                    R.drawable.osnova_theme_ic_nav_back,
                    R.color.osnova_theme_skins_ButtonPrimaryDefault
                )
            )
            setNavigationIconClickListener { isBackHandled() }
            setTitleResources(R.string.blacklist)
        }
        binding.lceView.apply {
            setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.osnova_theme_skins_BgContentDefault))
            setState(LCEView.State.Content)
        }
        // Pull-to-refresh is switched off for this screen.
        binding.swipeRefreshLayout.isEnabled = false
        binding.list.apply {
            adapter = this@BlackListFragment.adapter
            // With no item animator, list changes appear without animations.
            itemAnimator = null
            addOnScrollListener(binding.toolbar.listener)
            addItemDecoration(PagingItemDecoration(requireContext()))
        }
        refreshToolbarMenu()
        // Each emitted items list is handed to the adapter with the flag set to true.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            viewModel.itemsFlow.collect { items -> adapter.submitItems(items, true) }
        }
        // The toolbar is rebuilt before the search screen opens with the emitted value.
        viewModel.addClicks.onEach {
            refreshToolbarMenu()
            openFragment(BlackListSearchFragment.newInstance(it))
        }.collectIn(viewLifecycleOwner.lifecycleScope)
        viewModel.keywordMuteEvents.onEach { keyword ->
            openFragment(SearchHashtagFragment.newInstance(keyword))
        }.collectIn(viewLifecycleOwner.lifecycleScope)
        viewModel.subsiteMuteEvents.onEach { subsite ->
            openFragment(SubsiteFragment.newInstance(subsite))
        }.collectIn(viewLifecycleOwner.lifecycleScope)
        viewModel.errors.onEach { error ->
            showError(error)
        }.collectIn(viewLifecycleOwner.lifecycleScope)
        viewModel.editing.onEach {
            refreshToolbarMenu()
        }.collectIn(viewLifecycleOwner.lifecycleScope)
        // Keeps the LiveData active; its values are not used here.
        viewModel.mediator.observe(viewLifecycleOwner) { }
    }

}
