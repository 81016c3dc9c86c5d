/*
 * Collects the model's linkEvents and shares each link through ShareLinkCollector, suspending
 * while it collects.
 */
package ru.galnelio.osnova.mvvm.fragment

internal suspend fun observeShareLink(fragment: BookmarksFragment) {
    BookmarksFragment.modelOf(fragment)
        .linkEvents
        .collect(ShareLinkCollector(fragment))
}
