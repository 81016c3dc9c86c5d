/*
 * Shows a subsite's sorting options and hashtags as a list and returns the user's choice to the
 * caller. The arguments written by create are read lazily and passed through the injected factory
 * into SubsiteSortingsModel. The model's listItems are rendered by the adapter. When the model
 * emits selectData, the chosen sorting and hashtag positions are posted as a fragment result, and
 * then isBackHandled is called. The view binding exists only from onViewCreated until
 * onDestroyView, so requireBinding must be used only within that span.
 */
package ru.galnelio.osnova.mvvm.fragment

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.galnelio.osnova.adapter.AppItemDecoration
import ru.galnelio.osnova.adapter.OsnovaListAdapter
import ru.galnelio.osnova.databinding.FragmentListV2Binding
import ru.galnelio.osnova.db.entities.DBSubsite.SubsiteSubType
import ru.galnelio.osnova.ktx.hideKeyboard
import ru.galnelio.osnova.mvvm.model.SubsiteSortingsModel
import ru.galnelio.osnova.util.WCompatUtil
import ru.galnelio.osnova.util.helper.DrawableHelper
import ru.galnelio.osnova.view.fragment.BaseFragment
import ru.galnelio.osnova.view.widget.recyclerview.CustomLinearLayoutManager
import ru.elbevik.app.torravo.R

@AndroidEntryPoint(BaseFragment::class)
class SubsiteSortingsFragment : Hilt_SubsiteSortingsFragment(R.layout.fragment_list_v2) {

    @Inject
    lateinit var factory: SubsiteSortingsModel.Factory

    private var binding: FragmentListV2Binding? = null
    /**
     * Throws NullPointerException if read before onViewCreated sets the binding or after
     * onDestroyView clears it.
     */
    private val requireBinding get() = binding!!

    /**
     * Each argument is read on first access, so the keys must match those written in create. The
     * non-null casts throw if a key is missing, while subsiteType may be null.
     */
    private val screenType by lazy { requireArguments().get("screenType") as Int }
    private val sortingsSubsiteId by lazy { requireArguments().get("subsiteId") as Int }
    private val subsiteType by lazy { requireArguments().get("subsiteType") as SubsiteSubType? }
    private val sortingTitles by lazy { requireArguments().get("sortingTitles") as Collection<String> }
    private val hashtags by lazy { requireArguments().get("hashtags") as Collection<String> }
    private val selectedSorting by lazy { requireArguments().get("selectedSorting") as Int }
    private val selectedHashtag by lazy { requireArguments().get("selectedHashtag") as Int }

    private val adapter by lazy { OsnovaListAdapter() }
    private val viewModel by viewModels<SubsiteSortingsModel> {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // The factory ignores modelClass and always builds SubsiteSortingsModel from the
                // titles, hashtags and the two selected positions. The model is first requested in
                // onViewCreated, after the injected factory is set.
                return factory.create(sortingTitles, hashtags, selectedSorting, selectedHashtag) as T
            }
        }
    }

    /**
     * Returns whether the list is scrolled. When it is, the call also scrolls the list back to
     * position 0 and resets the divider listener, so calling it changes state.
     */
    override fun isLightStatusBar() = requireBinding.toolbarDivider.listener.isScrolled().also { isOpened ->
        if (isOpened) {
            requireBinding.list.scrollToPosition(0)
            requireBinding.toolbarDivider.listener.reset()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The keyboard is hidden through the search field while the binding still exists, because
        // requireBinding would throw once binding is set to null below.
        with (requireBinding.toolbarSearch) {
            hideKeyboard()
        }
        // The adapter is a fragment-level lazy value, so it outlives the view and is set on the
        // new list in each onViewCreated.
        adapter.release()
        binding = null
    }

    override fun onPause() {
        super.onPause()
        adapter.detachVisibleItems()
    }

    override fun onResume() {
        super.onResume()
        // Pairs with the detach in onPause, so visible items are attached only while the fragment
        // is resumed.
        adapter.attachVisibleItems()
        requireBinding.toolbarDivider.listener.notifyDivider()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        binding = FragmentListV2Binding.bind(view)

        WCompatUtil.Builder(view, requireBinding.stateViewContainer, requireBinding.toolbar).build()

        requireBinding.toolbarSearch.visibility = View.GONE

        requireBinding.toolbar.apply {
            setNavigationIcon(DrawableHelper.getTintedDrawable(
                requireContext(),
                R.drawable.osnova_theme_ic_nav_back,
                R.color.osnova_theme_skins_ButtonPrimaryDefault
            ))
            setNavigationIconClickListener { isBackHandled() }
            // The title is chosen from screenType and subsiteType. For example, screenType 2 with
            // COMPANY gives comments_company_sortings_title, screenType 1 with PERSONAL_BLOG gives
            // subsite_user_sortings_title, and a null subsiteType gives a section title.
            setTitleResources(
                title1 = when (screenType) {
                    // screen type 2 lists the comment sortings
                    2 -> {
                        when (subsiteType) {
                            SubsiteSubType.PERSONAL_BLOG -> R.string.comments_user_sortings_title
                            SubsiteSubType.COMPANY -> R.string.comments_company_sortings_title
                            else -> R.string.comments_section_sortings_title
                        }
                    }
                    else -> {
                        when (subsiteType) {
                            SubsiteSubType.PERSONAL_BLOG -> R.string.subsite_user_sortings_title
                            SubsiteSubType.COMPANY -> R.string.subsite_company_sortings_title
                            else -> R.string.subsite_section_sortings_title
                        }
                    }
                }
            )
        }

        requireBinding.list.apply {
            adapter = this@SubsiteSortingsFragment.adapter
            itemAnimator = null
            layoutManager = CustomLinearLayoutManager(requireContext())
            setActivity(requireActivity())
            addItemDecoration(AppItemDecoration(requireContext()))
            // This scroll listener tracks the scrolled state that isLightStatusBar reads and
            // resets.
            addOnScrollListener(requireBinding.toolbarDivider.listener)
        }

        requireBinding.refresh.isEnabled = false

        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, so the
        // callbacks never run after the binding is cleared.
        viewModel.listItems.observe(viewLifecycleOwner) {
            adapter.submitItems(it, queue = true)
        }
        // The result carries selected_sorting and selected_hashtag under one request key. If
        // rootFragmentManager is null, no result is sent, but the screen is still closed.
        viewModel.selectData.observe(viewLifecycleOwner) { data ->
            rootFragmentManager?.setFragmentResult(
                "SubsiteSortingsFragmentRequestKey",
                bundleOf(
                    "selected_sorting" to data.sortingPosition,
                    "selected_hashtag" to data.hashtagPosition
                )
            )
            isBackHandled()
        }
    }

    companion object {
        fun create(
            screenType: Int,
            subsiteId: Int,
            subsiteType: SubsiteSubType?,
            sortingTitles: Collection<String>,
            sortingValues: Collection<String>,
            hashtags: Collection<String>,
            selectedSorting: Int,
            selectedHashtag: Int
        ) = SubsiteSortingsFragment().apply {
            arguments = bundleOf(
                "screenType" to screenType,
                "subsiteId" to subsiteId,
                "subsiteType" to subsiteType,
                "sortingTitles" to sortingTitles,
                "sortingValues" to sortingValues,
                "hashtags" to hashtags,
                "selectedSorting" to selectedSorting,
                "selectedHashtag" to selectedHashtag
            )
        }

        /**
         * Converts the arrays to lists for create. If called with only screenType and subsiteType,
         * it passes empty titles and hashtags, subsiteId 0 and -1 for both selected positions.
         */
        fun createFromArrays(
            screenType: Int,
            subsiteId: Int = 0,
            subsiteType: SubsiteSubType?,
            sortingTitles: Array<String> = emptyArray(),
            sortingValues: Array<String> = emptyArray(),
            hashtags: Collection<String> = listOf(),
            selectedSorting: Int = -1,
            selectedHashtag: Int = -1
        ) = create(
            screenType,
            subsiteId,
            subsiteType,
            sortingTitles.toList(),
            sortingValues.toList(),
            hashtags,
            selectedSorting,
            selectedHashtag
        )
    }

}
