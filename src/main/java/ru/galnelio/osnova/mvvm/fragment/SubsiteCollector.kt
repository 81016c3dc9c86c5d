/*
 * For every emitted Int, opens a SubsiteFragment built from that value through the owning
 * fragment's openFragment.
 */
package ru.galnelio.osnova.mvvm.fragment

import kotlinx.coroutines.flow.FlowCollector

internal class SubsiteCollector(private val fragment: HomeChildFragment) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        fragment.openFragment(SubsiteFragment.newInstance(value))
    }
}
