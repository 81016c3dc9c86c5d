/*
 * Collects the model's hashEvents and hands each value to OpenLinkCollector, suspending while it
 * collects.
 */
package ru.galnelio.osnova.mvvm.fragment

internal suspend fun observeOpenLink(fragment: BookmarksFragment) {
    BookmarksFragment.modelOf(fragment)
        .hashEvents
        .collect(OpenLinkCollector(fragment))
}
