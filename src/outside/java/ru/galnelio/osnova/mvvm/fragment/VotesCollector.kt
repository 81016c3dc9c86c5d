/*
 * Forwards each emitted Int and String pair to the view model's showVoteEntry, together with a
 * VoteEntryOpener bound to the fragment.
 */
package ru.galnelio.osnova.mvvm.fragment

import kotlinx.coroutines.flow.FlowCollector

internal class VotesCollector(
    private val fragment: ProfileVotesFragment
) : FlowCollector<Pair<Int, String>> {
    override suspend fun emit(value: Pair<Int, String>) {
        ProfileVotesFragment.viewModelOf(fragment).showVoteEntry(
            value.first, value.second, VoteEntryOpener(fragment)
        )
    }
}
