/*
 * A favorites screen that shows one section at a time as a child fragment inside its container.
 * onCreate restores the saved tab positions, or derives the first one from the initial section
 * argument, so it must run before onViewCreated indexes sectionsValues with tabPosition.
 * onViewCreated and selectTab map the positions to resource values and call loadSection.
 * loadSection reuses or builds a child tagged by both values and swaps it into the container.
 * currentTag records the shown child so that isLightStatusBar can pass the question on to it.
 */
package ru.galnelio.osnova.mvvm.fragment

import android.os.Bundle
import android.view.View
import androidx.annotation.IntegerRes
import androidx.core.os.bundleOf
import ru.elbevik.app.torravo.R
import dagger.hilt.android.AndroidEntryPoint
import ru.galnelio.osnova.Main
import ru.galnelio.osnova.databinding.FragmentWithContainerBinding
import ru.galnelio.osnova.mvvm.model.bookmarks.BookmarksModel
import ru.galnelio.osnova.mvvm.model.votes.ProfileVotesModel
import ru.galnelio.osnova.util.WCompatUtil
import ru.galnelio.osnova.util.helper.DrawableHelper
import ru.galnelio.osnova.view.fragment.BaseFragment
import ru.galnelio.osnova.view.widget.FeedSortingView

@AndroidEntryPoint(BaseFragment::class)
class BookmarksContainerFragment : Hilt_BookmarksContainerFragment(
    R.layout.fragment_with_container
) {

    companion object {
        /**
         * The default opens the section whose value is R.integer.fave_tabs_all.
         */
        fun newInstance(@IntegerRes initSectionRes: Int = R.integer.fave_tabs_all) =
            BookmarksContainerFragment().apply {
                // The key must equal the property name initSectionRes, because ArgumentDelegate
                // looks arguments up by property name.
                arguments = bundleOf("initSectionRes" to initSectionRes)
            }
    }

    private var viewBinding: FragmentWithContainerBinding? = null
    /**
     * This is valid only between onViewCreated and onDestroyView. Outside that window the !!
     * throws.
     */
    private val binding get() = viewBinding!!

    private val initSectionRes: Int by ArgumentDelegate()

    /**
     * These are lazy because Fragment.getResources needs an attached context, which field
     * initializers run too early to have.
     */
    private val sectionsTitlesLazy = lazy { resources.getStringArray(R.array.fave_tabs_titles) }
    private val sectionsTitles by sectionsTitlesLazy
    private val sectionsValuesLazy = lazy { resources.getIntArray(R.array.fave_tabs_values) }
    private val sectionsValues by sectionsValuesLazy

    private val votesSecondarySectionsTitlesLazy =
        lazy { resources.getStringArray(R.array.votes_tabs_titles) }
    private val votesSecondarySectionsTitles by votesSecondarySectionsTitlesLazy
    private val votesSecondarySectionsValuesLazy =
        lazy { resources.getIntArray(R.array.votes_tabs_values) }
    private val votesSecondarySectionsValues by votesSecondarySectionsValuesLazy

    private var currentTag: String? = null

    /**
     * -1 means no tab has been chosen yet. For the secondary tab, -1 later falls back to index 0
     * through coerceAtLeast.
     */
    private var tabPosition = -1
    private var secTabPosition = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (savedInstanceState != null) {
            tabPosition = savedInstanceState.getInt("tabPosition", -1)
            secTabPosition = savedInstanceState.getInt("secTabPosition", -1)
        }

        // This runs only on a first start or when no position was saved. Example: if the initial
        // value is missing from sectionsValues, indexOf gives -1 and the first tab (0) is used.
        if (tabPosition == -1) {
            tabPosition = requireContext().resources.getInteger(initSectionRes).let { sortingValue ->
                sectionsValues.indexOf(sortingValue).let {
                    if (it < 0) 0 else it
                }
            }
        }
    }

    override fun onDestroyView() {
        // Clearing the binding first stops the fragment from keeping the destroyed view alive.
        viewBinding = null
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putInt("tabPosition", tabPosition)
        outState.putInt("secTabPosition", secTabPosition)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding = FragmentWithContainerBinding.bind(view)

        (requireActivity() as? Main)?.bottomNavBar?.let { bnv ->
            bnv.visibility = View.VISIBLE
        }

        WCompatUtil.Builder(
            view,
            binding.root,
            binding.toolbar,
        ).apply {
            build()
        }

        binding.toolbar.run {
            setTitleResources(R.string.title_favorites)
            setOnClickListener { isLightStatusBar() }
            setNavigationIcon(DrawableHelper.getTintedDrawable(
                requireContext(),
                R.drawable.osnova_theme_ic_nav_back,
                R.color.osnova_theme_skins_ButtonPrimaryDefault,
            ))
            setNavigationIconClickListener {
                parentFragmentManager.popBackStack()
            }
        }

        // With no saved secondary tab, secTabPosition is -1, so the first votes value is passed.
        loadSection(
            sectionsValues[tabPosition],
            votesSecondarySectionsValues[secTabPosition.coerceAtLeast(0)]
        )
    }

    private fun loadSection(sectionsValue: Int, secTabsValue: Int) {
        // A commit after the state is saved throws IllegalStateException, so the switch is skipped
        // instead.
        if (childFragmentManager.isStateSaved)
            return

        // The secondary value is part of the tag for every section. For example, value 3 with
        // secondary 1 gives "BookmarksContainer-3-1", so each votes subtab gets its own child.
        val tag = "BookmarksContainer-$sectionsValue-$secTabsValue"

        if (currentTag != tag)
            currentTag = tag

        val transaction = childFragmentManager.beginTransaction()
        // An existing child with this tag is reused, and a new one is built only when none is
        // found.
        val fragment = childFragmentManager.findFragmentByTag(tag) ?: run {
            val sortingData = FeedSortingView.SortingData(
                currentSortingValue = sectionsValue,
                sortingTitles = sectionsTitles,
                sortingValues = sectionsValues,
            )
            // Each branch compares against a resource integer. A value matching none of them
            // yields null, and the elvis below turns that into an exception.
            when (sectionsValue) {
                resources.getInteger(R.integer.fave_tabs_all) -> {
                    BookmarksFragment.newInstance(BookmarksModel.Section.ALL, sortingData)
                }
                resources.getInteger(R.integer.fave_tabs_entries) -> {
                    BookmarksFragment.newInstance(BookmarksModel.Section.ENTRIES, sortingData)
                }
                resources.getInteger(R.integer.fave_tabs_comments) -> {
                    BookmarksFragment.newInstance(BookmarksModel.Section.COMMENTS, sortingData)
                }
                resources.getInteger(R.integer.fave_tabs_jobs) -> {
                    BookmarksFragment.newInstance(BookmarksModel.Section.VACANCIES, sortingData)
                }
                resources.getInteger(R.integer.fave_tabs_events) -> {
                    BookmarksFragment.newInstance(BookmarksModel.Section.EVENTS, sortingData)
                }
                resources.getInteger(R.integer.fave_tabs_votes) -> {
                    // Any secondary value other than votes_tabs_negative, including the default
                    // first value, selects POSITIVE.
                    val mode =
                        if (secTabsValue == resources.getInteger(R.integer.votes_tabs_negative)) {
                            ProfileVotesModel.Section.NEGATIVE
                        } else {
                            ProfileVotesModel.Section.POSITIVE
                        }
                    ProfileVotesFragment.newInstance(
                        mode,
                        sortingData.copy(
                            currentSecondarySortingValue = secTabsValue,
                            sortingSecondaryTitles = votesSecondarySectionsTitles,
                            sortingSecondaryValues = votesSecondarySectionsValues,
                        )
                    )
                }
                else -> null
            }
        } ?: throw Exception("Fragment is null: invalid sortingValue=$sectionsValue")

        // replace removes whichever child was in the container before adding this one under the
        // tag.
        transaction.replace(R.id.container, fragment, tag)
        transaction.commit()
    }

    override fun isLightStatusBar(): Boolean {
        // This returns false when nothing is loaded yet or the child is not a BaseFragment.
        val fragment = currentTag?.let { childFragmentManager.findFragmentByTag(it) }
        return fragment is BaseFragment && fragment.isLightStatusBar()
    }

    /**
     * tab must be a valid index into sectionsValues, or the array access throws. A negative secTab
     * maps to the first secondary value.
     */
    fun selectTab(tab: Int, secTab: Int) {
        tabPosition = tab
        secTabPosition = secTab
        loadSection(sectionsValues[tab], votesSecondarySectionsValues[secTab.coerceAtLeast(0)])
    }
}
