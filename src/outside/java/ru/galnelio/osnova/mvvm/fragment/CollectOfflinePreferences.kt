/*
 * Suspends while collecting offline preferences requests, showing a new PreferencesOfflineFragment
 * for each request received.
 */
package ru.galnelio.osnova.mvvm.fragment

import kotlinx.coroutines.flow.collect

suspend fun ProfileFavoritesFragment.collectOfflinePreferences() {
    viewModel.offlinePreferencesRequests().collect {
        showFragment(PreferencesOfflineFragment())
    }
}
