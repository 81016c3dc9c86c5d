/*
 * Suspends while collecting repost-removed events from the view model, and hands each one to
 * RepostRemovedCollector.
 */
package ru.galnelio.osnova.mvvm.fragment

internal suspend fun collectRepostRemoved(fragment: ProfileVotesFragment) {
    ProfileVotesFragment.viewModelOf(fragment).repostRemovedEvents().collect(
        RepostRemovedCollector(fragment)
    )
}
