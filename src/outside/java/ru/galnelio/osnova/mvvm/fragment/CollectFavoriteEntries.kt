/*
 * Collects entry menu requests, passes each pair's two values to loadEntry, and shows the menu for
 * the entry its callback receives.
 */
package ru.galnelio.osnova.mvvm.fragment

import kotlinx.coroutines.flow.collect

suspend fun ProfileFavoritesFragment.collectFavoriteEntries() {
    viewModel.entryMenuRequests().collect {
        viewModel.loadEntry(it.first, it.second) { entry ->
            showEntryMenu(entry)
        }
    }
}
