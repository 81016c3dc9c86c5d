/*
 * Each entry-menu request, a type and id pair, loads that entry and then shows its menu.
 */
package ru.galnelio.osnova.mvvm.fragment

import kotlinx.coroutines.flow.collect

internal suspend fun BookmarksFragment.collectEntryMenuRequests() {
    model.entryMenuRequests.collect { (entryType, entryId) ->
        model.loadEntry(entryType, entryId) { entry ->
            showEntryMenu(entry)
        }
    }
}
