/*
 * Collects the model's section keys, opening the events, rating or jobs fragment for each match;
 * other keys are ignored.
 */
package ru.galnelio.osnova.mvvm.fragment

import kotlinx.coroutines.flow.collect

internal suspend fun HomeChildFragment.collectSectionFlow() {
    model.sectionFlow.collect {
        when (it) {
            "events" -> openFragment(EventsFragment())
            "rating" -> openFragment(RatingTabsFragment())
            "vacancies" -> openFragment(JobsFragment())
        }
    }
}
