/*
 * Suspends while collecting the view model's votes flow, and passes each emitted pair to
 * VotesCollector.
 */
package ru.galnelio.osnova.mvvm.fragment

internal suspend fun collectProfileVotes(fragment: ProfileVotesFragment) {
    ProfileVotesFragment.viewModelOf(fragment).votesFlow().collect(
        VotesCollector(fragment)
    )
}
