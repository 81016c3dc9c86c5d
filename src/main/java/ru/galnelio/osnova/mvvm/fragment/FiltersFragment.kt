package ru.galnelio.osnova.mvvm.fragment

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.createViewModelLazy
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.galnelio.osnova.adapter.AppItemDecoration
import ru.galnelio.osnova.adapter.OsnovaListAdapter
import ru.galnelio.osnova.databinding.FragmentFiltersBinding
import ru.galnelio.osnova.livedata.EventObserver
import ru.galnelio.osnova.mvvm.model.FiltersModel
import ru.galnelio.osnova.util.WCompatUtil
import ru.galnelio.osnova.util.helper.DrawableHelper
import ru.galnelio.osnova.view.widget.recyclerview.CustomLinearLayoutManager
import ru.elbevik.app.torravo.R

@AndroidEntryPoint(OsnovaFragment::class)
class FiltersFragment : Hilt_FiltersFragment(R.layout.fragment_filters) {

    @Inject
    lateinit var factory: FiltersModel.Factory

    // The view model is built by the assisted factory from the fragment arguments
    private val viewModel: FiltersModel by createViewModelLazy(
        FiltersModel::class,
        { this.viewModelStore },
        factoryProducer = {
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    // requireArguments() throws if the fragment has no arguments, so the fragment
                    // must be created through newInstance, which supplies the "from" and "filter"
                    // entries the factory reads.
                    return factory.create(requireArguments()) as T
                }
            }
        }
    )
    private val adapter by lazy { OsnovaListAdapter() }
    private var _binding: FragmentFiltersBinding? = null
    /**
     * Valid only between onViewCreated, which binds the view, and onDestroyView, which clears it;
     * any access outside that window throws a NullPointerException.
     */
    private val binding: FragmentFiltersBinding get() = _binding!!

    /**
     * Stays 0 until currentIdLiveData delivers a non-null id; whatever value it holds is sent as
     * "id" when the user saves.
     */
    private var itemId: Long = 0
    /**
     * Replaced as a whole by each checkedStatesLiveData event rather than merged, and sent as
     * "ids" on save.
     */
    private var selectedIds: HashMap<Int, Boolean> = hashMapOf()

    /**
     * Returns true only if the toolbar's scroll listener reports the list as scrolled; in that
     * case it also jumps the list back to the top and resets the listener, so a second call
     * returns false until the user scrolls again.
     */
    override fun isLightStatusBar(): Boolean {
        return if (binding.toolbar.listener.isScrolled()) {
            binding.list.scrollToPosition(0)
            binding.toolbar.listener.reset()
            true
        } else {
            false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        adapter.release()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        binding.toolbar.listener.notifyDivider()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        _binding = FragmentFiltersBinding.bind(view)

        WCompatUtil.Builder(
            view = view,
            bottomView = binding.list,
            topView = binding.toolbar
        ).build()

        binding.toolbar.apply {
            setTitleResources(viewModel.filter.title)

            setOnClickListener { this@FiltersFragment.onToolbarClick(it) }
            setNavigationIconClickListener { parentFragmentManager.popBackStack() }
            addMenuIcon(
                0,
                DrawableHelper.getTintedDrawable(
                    requireContext(),
                    R.drawable.osnova_theme_ic_nav_check,
                    R.color.osnova_theme_skins_ButtonPrimaryDefault
                ),
                R.string.action_save
            ) {
                // The result key is the "from" string passed to newInstance, so only a listener
                // registered under that same key receives the name, id and checked-state map.
                this@FiltersFragment.setFragmentResult(
                    viewModel.from.toString(),
                    bundleOf(
                        "name" to viewModel.filter.name,
                        "id" to itemId,
                        "ids" to selectedIds
                    )
                )
                isBackHandled()
            }
        }

        binding.list.adapter = adapter
        // With no item animator, resubmitted items are redrawn without change animations.
        binding.list.itemAnimator = null
        binding.list.layoutManager = CustomLinearLayoutManager(requireContext())
        binding.list.addItemDecoration(AppItemDecoration(requireContext()))
        // Feeds list scrolling into the same toolbar listener that isLightStatusBar queries and
        // resets.
        binding.list.addOnScrollListener(binding.toolbar.listener)

        viewModel.itemsLiveData.observe(viewLifecycleOwner) {
            adapter.submitItems(it, true)
        }

        // A null id is ignored, so the last non-null id, or the initial 0, is kept.
        viewModel.currentIdLiveData.observe(viewLifecycleOwner, EventObserver { id: Long? ->
            if (id != null) {
                itemId = id
            }
        })
        viewModel.checkedStatesLiveData.observe(viewLifecycleOwner, EventObserver { selectedIds = it })
    }

    private fun onToolbarClick(view: View) {
        // Tapping the toolbar scrolls the list back to the top if it has been scrolled; the
        // Boolean result is not used here.
        isLightStatusBar()
    }

    companion object {
        /**
         * The "from" value becomes the fragment result key, and filter provides the toolbar title
         * and the "name" sent back on save.
         */
        fun newInstance(from: String, filter: FiltersModel.Filter) =
            FiltersFragment().apply {
                arguments = bundleOf(
                    "from" to from,
                    "filter" to filter
                )
            }
    }
}
