/*
 * Collects the model's hideBlurRequests and passes each one to an OpenSubsiteCollector for this
 * fragment.
 */
package ru.galnelio.osnova.mvvm.fragment

internal suspend fun observeOpenSubsite(fragment: BookmarksFragment) {
    BookmarksFragment.modelOf(fragment)
        .hideBlurRequests
        .collect(OpenSubsiteCollector(fragment))
}
