/*
 * Shows a paged list in a drawer and passes the model's cell selections and subsite click counts
 * to the host activity, then opens its main page. The binding exists only from onViewCreated to
 * onDestroyView. Flows are collected while the view is at least STARTED. reloadContent reloads the
 * user and the paged data together.
 */
package ru.galnelio.osnova.mvvm.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import ru.galnelio.osnova.Main
import ru.galnelio.osnova.adapter.paging.PagingItemDecoration
import ru.galnelio.osnova.adapter.paging.PagingListAdapter
import ru.galnelio.osnova.databinding.FragmentDrawerBinding
import ru.galnelio.osnova.mvvm.model.DrawerModel
import ru.galnelio.osnova.view.fragment.BaseFragment
import ru.elbevik.app.torravo.R

@AndroidEntryPoint(BaseFragment::class)
class DrawerFragment : Hilt_DrawerFragment(R.layout.fragment_drawer) {
    private var _binding: FragmentDrawerBinding? = null
    /**
     * Throws if read before onViewCreated binds the view or after onDestroyView clears it.
     */
    private val binding get() = _binding!!

    private val viewModelDelegate: DrawerModel by viewModels()
    private val drawerModel get() = viewModelDelegate

    private val pagingAdapterDelegate: PagingListAdapter by lazy { PagingListAdapter() }
    private val pagingAdapter get() = pagingAdapterDelegate

    fun reloadContent() {
        drawerModel.loadUser()
        pagingAdapter.refresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        _binding = FragmentDrawerBinding.bind(view)

        binding.list.adapter = pagingAdapter
        // With no item animator, paging updates redraw rows without change animations.
        binding.list.itemAnimator = null
        binding.list.addItemDecoration(PagingItemDecoration(requireContext()))

        val state = Lifecycle.State.STARTED
        viewLifecycleOwner.lifecycleScope.launch {
            // All three collectors stop when the view drops below STARTED and restart when it
            // returns.
            viewLifecycleOwner.repeatOnLifecycle(state) {
                // collectLatest cancels a pending submitData once a newer paging value arrives.
                launch { drawerModel.items.collectLatest(pagingAdapter::submitData) }
                launch { drawerModel.cellFlow.collect { emitCell(it) } }
                launch { drawerModel.subsiteClicks.collect { emitCount(it) } }
            }
        }

        setRefreshCallback { reloadContent() }
    }

    private suspend fun emitCell(cell: DrawerModel.Cell) {
        // If the host is not Main, the as? cast gives null and both calls are skipped, so the cell
        // is dropped.
        val main = requireActivity() as? Main

        main?.drawerCells?.emit(cell)
        main?.showMainPage()
    }

    private suspend fun emitCount(count: Int) {
        val main = requireActivity() as? Main

        main?.tabFlow?.emit(count)
        main?.showMainPage()
    }
}
