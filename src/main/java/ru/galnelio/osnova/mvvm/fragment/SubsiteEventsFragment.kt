/*
 * Shows a scrollable list of events for one subsite and asks its view model for more items when
 * the user scrolls to the end. The subsite id travels from newInstance through the arguments
 * bundle into the injected factory that builds the view model. Item lists, toasts and click events
 * come from the view model and are sent to the adapter, the toast helper and AppLinksActivity. The
 * loadMore flag is shared between the scroll listener and the booleanEvent observer so that only
 * one page request is outstanding at a time.
 */
package ru.galnelio.osnova.mvvm.fragment

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.galnelio.osnova.adapter.AppItemDecoration
import ru.galnelio.osnova.adapter.OsnovaListAdapter
import ru.galnelio.osnova.databinding.FragmentListInsideBinding
import ru.galnelio.osnova.ktx.collectIn
import ru.galnelio.osnova.livedata.EventObserver
import ru.galnelio.osnova.mvvm.model.SubsiteEventsModel
import ru.galnelio.osnova.view.activity.AppLinksActivity
import ru.galnelio.osnova.view.fragment.BaseFragment
import ru.galnelio.osnova.view.widget.recyclerview.CustomLinearLayoutManager
import ru.elbevik.app.torravo.R

@AndroidEntryPoint(BaseFragment::class)
class SubsiteEventsFragment : Hilt_SubsiteEventsFragment(R.layout.fragment_list_inside),
    SubsiteChildFragment {
    /**
     * Reads the key written by newInstance; the cast throws if the fragment was created without
     * it.
     */
    private val argSubsiteId: Int by lazy { requireArguments()["subsiteId"] as Int }

    @Inject
    lateinit var factory: SubsiteEventsModel.Factory

    private val viewModel: SubsiteEventsModel by createViewModelLazy(
        SubsiteEventsModel::class,
        { this.viewModelStore },
        factoryProducer = {
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    // The requested modelClass is ignored, so this factory can only produce
                    // SubsiteEventsModel instances.
                    return factory.create(argSubsiteId) as T
                }
            }
        }
    )
    private val adapter: OsnovaListAdapter by lazy { OsnovaListAdapter() }

    /**
     * Cleared when a page is requested and set again only by the value delivered through
     * booleanEvent.
     */
    private var loadMore: Boolean = true

    private var binding: FragmentListInsideBinding? = null
    /**
     * Throws if used after onDestroyView has cleared binding.
     */
    private val requireBinding get() = binding!!

    override fun onDestroyView() {
        super.onDestroyView()
        adapter.release()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentListInsideBinding.bind(view)

        val manager = CustomLinearLayoutManager(requireContext())
        requireBinding.list.adapter = adapter
        requireBinding.list.apply {
            itemAnimator = null
            layoutManager = manager
            addItemDecoration(AppItemDecoration(requireContext()))
            // Requests the next page once the end of the list is reached
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                private var visibleItemCount = 0
                private var totalItemCount = 0
                private var firstVisibleItem = 0

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Only downward scrolls are checked, so scrolling back up never triggers a
                    // request.
                    if (dy > 0) {
                        visibleItemCount = manager.childCount
                        totalItemCount = manager.itemCount
                        firstVisibleItem = manager.findFirstVisibleItemPosition()

                        // For example, 10 visible children starting at position 40 out of 50 items
                        // gives 50 >= 50, so the next page is requested.
                        if (loadMore && visibleItemCount + firstVisibleItem >= totalItemCount) {
                            loadMore = false
                            viewModel.loading(false)
                        }
                    }
                }
            })
        }

        observeModel(viewModel)
        viewModel.toastFlow.collectIn(viewLifecycleOwner) { showInAppToastData(it) }
        viewModel.listItems.observe(viewLifecycleOwner) { adapter.submitItems(it, true) }
        viewModel.flagEvent.observe(viewLifecycleOwner, EventObserver {
        })
        viewModel.booleanEvent.observe(viewLifecycleOwner, EventObserver {
            loadMore = it
        })
        viewModel.eventClicks.observe(viewLifecycleOwner, EventObserver {
            AppLinksActivity.openEntry(requireContext(), it.toString())
        })
        // The first load passes true, while later page requests from scrolling and update pass
        // false.
        viewModel.loading(true)
    }

    /**
     * Unlike the scroll listener, this path requests data without checking or clearing loadMore.
     */
    override fun update() {
        viewModel.loading(false)
    }

    companion object {
        /**
         * This stores the id under the same key that argSubsiteId reads.
         */
        fun newInstance(subsiteId: Int): SubsiteEventsFragment {
            return SubsiteEventsFragment().apply {
                arguments = bundleOf(
                    "subsiteId" to subsiteId
                )
            }
        }
    }
}
