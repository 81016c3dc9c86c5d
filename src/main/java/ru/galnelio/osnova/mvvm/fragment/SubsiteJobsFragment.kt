/*
 * Shows a subsite's job list in a RecyclerView, using a SubsiteJobsModel built for the subsite id
 * taken from the fragment arguments. Items from the model's listItems feed the adapter. Scrolling
 * down to the end of the list calls loading(false) once, then waits for booleanEvent to say
 * whether more can load. The first load runs with loading(true) in onViewCreated, and update()
 * calls loading(false).
 */
package ru.galnelio.osnova.mvvm.fragment

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.galnelio.osnova.adapter.AppItemDecoration
import ru.galnelio.osnova.adapter.OsnovaListAdapter
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.FragmentListInsideBinding
import ru.galnelio.osnova.ktx.observeFlow
import ru.galnelio.osnova.livedata.EventObserver
import ru.galnelio.osnova.mvvm.model.SubsiteJobsModel
import ru.galnelio.osnova.view.activity.AppLinksActivity
import ru.galnelio.osnova.view.widget.recyclerview.CustomLinearLayoutManager
import ru.elbevik.app.torravo.R

@AndroidEntryPoint(ActivityItemsFragment::class)
class SubsiteJobsFragment : Hilt_SubsiteJobsFragment(R.layout.fragment_list_inside),
    SubsiteChildFragment {
    @Inject
    lateinit var factory: SubsiteJobsModel.Factory

    private var _binding: FragmentListInsideBinding? = null
    /**
     * Throws if read before onViewCreated or after onDestroyView, because _binding is null then.
     */
    private val binding: FragmentListInsideBinding get() = _binding!!
    /**
     * Read lazily from the arguments that newInstance sets, so a fragment created without an Int
     * "subsiteId" fails on first access.
     */
    private val argSubsiteId: Int by lazy { requireArguments().get("subsiteId") as Int }

    /**
     * The custom factory passes the subsite id to the injected factory; the unchecked cast works
     * only because this property requests SubsiteJobsModel alone.
     */
    private val viewModel: SubsiteJobsModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                factory.create(argSubsiteId) as T
        }
    }

    private val adapter: OsnovaListAdapter by lazy { OsnovaListAdapter() }

    /**
     * Paging gate: scrolling clears it before requesting more, and only booleanEvent sets it
     * again, so further scrolling sends no new request until then.
     */
    private var hasMore = true

    companion object {
        fun newInstance(subsiteId: Int) = SubsiteJobsFragment().also {
            it.arguments = bundleOf("subsiteId" to subsiteId)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter is created once per fragment and reused across views, so it is released each
        // time the view is destroyed.
        adapter.release()
        _binding = null
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)
        _binding = FragmentListInsideBinding.bind(v)

        val layoutManager = CustomLinearLayoutManager(requireContext())

        with(binding) {
            list.adapter = adapter

            list.run {
                itemAnimator = null
                this.layoutManager = layoutManager
                addItemDecoration(AppItemDecoration(requireContext()))
            }

            // Подгружаем следующую страницу при прокрутке
            list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                private var visibleItemCount = 0
                private var totalItemCount = 0
                private var firstVisibleItem = 0

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    if (dy > 0) { // - Если скроллим вниз
                        visibleItemCount = layoutManager.childCount
                        totalItemCount = layoutManager.itemCount
                        firstVisibleItem = layoutManager.findFirstVisibleItemPosition()

                        if (hasMore) {
                            // True when the last visible row is the last item, e.g. 5 visible rows
                            // starting at position 15 out of 20 items gives 20 >= 20.
                            if (visibleItemCount + firstVisibleItem >= totalItemCount) {
                                hasMore = false
                                viewModel.loading(false)
                            }
                        }
                    }
                }
            })
        }

        observeModel(viewModel)

        viewModel.toastFlow.observeFlow(viewLifecycleOwner) { showInAppToastData(it) }
        viewModel.listItems.observe(viewLifecycleOwner, ::onItemsChanged)
        // Events are consumed without any action.
        viewModel.flagEvent.observe(viewLifecycleOwner, EventObserver {})
        viewModel.booleanEvent.observe(viewLifecycleOwner, EventObserver { hasMore = it })

        // - Открываем вакансию
        viewModel.openVacancyEvent.observe(viewLifecycleOwner, EventObserver {
            AppLinksActivity.openEntry(requireContext(), it.toString())
        })

        // The initial load passes true, while scroll paging and update() pass false.
        viewModel.loading(true)
    }

    override fun update() {
        viewModel.loading(false)
    }

    private fun onItemsChanged(list: List<OsnovaListItem>) {
        adapter.submitItems(list, true)
    }
}
