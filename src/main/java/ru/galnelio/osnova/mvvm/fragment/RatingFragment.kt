/*
 * Shows a rating list whose order comes from a sorting tag passed as a fragment argument.
 * Repository rows for that tag go into RatingModel through updateScreen. The model's adapter items
 * come back and are set on the list adapter, and each batch also chooses the item animator. The
 * view binding exists only between onViewCreated and onDestroyView. The toolbar divider's listener
 * follows list scrolling and is notified again on every resume.
 */
package ru.galnelio.osnova.mvvm.fragment

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.distinctUntilChanged
import androidx.recyclerview.widget.DefaultItemAnimator
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.galnelio.osnova.adapter.AppItemDecoration
import ru.galnelio.osnova.adapter.OsnovaListAdapter
import ru.galnelio.osnova.databinding.FragmentListInsideBinding
import ru.galnelio.osnova.db.pojo.RatingPOJO
import ru.galnelio.osnova.ktx.collectWithLifecycle
import ru.galnelio.osnova.models.AdapterItems
import ru.galnelio.osnova.mvvm.model.RatingModel
import ru.galnelio.osnova.storage.RatingsRepo
import ru.galnelio.osnova.storage.RepoTags
import ru.galnelio.osnova.view.fragment.BaseFragment
import ru.galnelio.osnova.view.widget.recyclerview.CustomLinearLayoutManager
import ru.elbevik.app.torravo.R

@AndroidEntryPoint(BaseFragment::class)
class RatingFragment : Hilt_RatingFragment(R.layout.fragment_list_inside) {
    companion object {
        fun newInstance(sortingTag: String): RatingFragment {
            return RatingFragment().apply {
                // The key must match the one sortingTag reads. A fragment built without
                // newInstance has no arguments, so reading sortingTag would make requireArguments
                // throw.
                arguments = bundleOf("sortingTag" to sortingTag)
            }
        }
    }

    @Inject
    lateinit var ratingsRepo: RatingsRepo

    val sortingTag: String? by lazy { requireArguments().get("sortingTag") as String? }

    private var _binding: FragmentListInsideBinding? = null
    /**
     * Throws if used before onViewCreated or after onDestroyView.
     */
    private val binding get() = _binding!!

    private val model by viewModels<RatingModel>()
    private val adapter by lazy { OsnovaListAdapter() }

    private fun applyItems(items: AdapterItems) {
        // Each batch decides animation: when itemAnimator is false, updates apply without
        // animation.
        binding.list.itemAnimator =
            if (items.itemAnimator) DefaultItemAnimator() else null

        adapter.setItems(items.list)
    }

    private fun pushItems(items: List<RatingPOJO>) {
        model.updateScreen(items)
    }

    // Returns true when the list was scrolled back to its start.
    override fun isLightStatusBar() = when (_binding?.toolbarDivider?.listener?.isScrolled() == true) {
        true -> {
            binding.list.scrollToPosition(0)
            binding.toolbarDivider.listener.reset()
            true
        }
        false -> false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter is scoped to the fragment, not the view, so it is released here while the
        // fragment may live on.
        adapter.release()

        _binding = null
    }

    override fun onResume() {
        super.onResume()
        binding.toolbarDivider.listener.notifyDivider()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = FragmentListInsideBinding.bind(view)

        binding.list.setAdapter(adapter)
        // Starts with no animator; applyItems sets one per update.
        binding.list.setItemAnimator(null)
        binding.list.setLayoutManager(CustomLinearLayoutManager(requireContext()))
        // The divider listener gets the list's scroll events, which isLightStatusBar later checks.
        binding.list.addOnScrollListener(binding.toolbarDivider.listener)
        binding.list.addItemDecoration(AppItemDecoration(requireContext()))

        observeModel(model)

        model.toastEvents.collectWithLifecycle(viewLifecycleOwner) {
            showInAppToastData(it)
        }
        model.adapterItems.distinctUntilChanged()
            .observe(viewLifecycleOwner) {
                applyItems(it)
            }

        // Without a tag no repository observation starts. distinctUntilChanged keeps an equal list
        // from reaching updateScreen again.
        sortingTag?.let {
            ratingsRepo.observeRating(RepoTags.screenRating(), it)
                .distinctUntilChanged()
                .observe(viewLifecycleOwner) {
                    pushItems(it)
                }
        }
    }
}
