/*
 * Each subsite id emitted into this collector pushes a new SubsiteFragment onto the bookmarks
 * fragment through addFragment.
 */
package ru.galnelio.osnova.mvvm.fragment

import kotlinx.coroutines.flow.FlowCollector

internal class SubsiteOpener(private val fragment: BookmarksFragment) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        openSubsite(value)
    }

    private fun openSubsite(id: Int) = with(fragment) {
        addFragment(SubsiteFragment.newInstance(id))
    }
}
