/*
 * Maps each section key from a flow to a newly created fragment, which the host fragment then
 * opens.
 */
package ru.galnelio.osnova.mvvm.fragment

import kotlinx.coroutines.flow.FlowCollector

class SectionCollector(private val fragment: HomeChildFragment) : FlowCollector<String> {
    override suspend fun emit(value: String) = openSection(value)

    /**
     * Matching is exact and case-sensitive, so "Events" or an unknown key falls to Unit and does
     * nothing. Each emission builds a fresh fragment instance.
     */
    private suspend fun openSection(section: String) = when (section) {
        "events" -> fragment.openFragment(EventsFragment())
        "rating" -> fragment.openFragment(RatingTabsFragment())
        "vacancies" -> fragment.openFragment(JobsFragment())
        else -> Unit
    }
}
