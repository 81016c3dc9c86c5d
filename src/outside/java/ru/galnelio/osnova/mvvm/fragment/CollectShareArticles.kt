/*
 * Suspends while collecting share events from the view model, and hands each article id to
 * ShareArticleCollector.
 */
package ru.galnelio.osnova.mvvm.fragment

internal suspend fun collectShareArticles(fragment: ProfileVotesFragment) {
    ProfileVotesFragment.viewModelOf(fragment).shareEvents().collect(
        ShareArticleCollector(fragment)
    )
}
