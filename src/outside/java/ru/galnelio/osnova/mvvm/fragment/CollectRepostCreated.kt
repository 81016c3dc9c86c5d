/*
 * Suspends while collecting repost-created events from the view model, and hands each one to
 * RepostCreatedCollector.
 */
package ru.galnelio.osnova.mvvm.fragment

internal suspend fun collectRepostCreated(fragment: ProfileVotesFragment) {
    ProfileVotesFragment.viewModelOf(fragment).repostCreatedEvents().collect(
        RepostCreatedCollector(fragment)
    )
}
