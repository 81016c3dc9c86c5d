/*
 * Suspends while collecting repost events from the view model, and hands each id to
 * RepostsCollector.
 */
package ru.galnelio.osnova.mvvm.fragment

internal suspend fun collectReposts(fragment: ProfileVotesFragment) {
    ProfileVotesFragment.viewModelOf(fragment).repostEvents().collect(
        RepostsCollector(fragment)
    )
}
