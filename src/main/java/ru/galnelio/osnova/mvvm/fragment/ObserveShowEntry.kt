/*
 * Collects the model's entryClicks and opens each entry through ShowEntryCollector, suspending
 * while it collects.
 */
package ru.galnelio.osnova.mvvm.fragment

internal suspend fun observeShowEntry(fragment: BookmarksFragment) {
    BookmarksFragment.modelOf(fragment)
        .entryClicks
        .collect(ShowEntryCollector(fragment))
}
