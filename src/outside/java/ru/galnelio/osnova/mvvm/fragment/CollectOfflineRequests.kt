/*
 * Each offline request opens a new PreferencesOfflineFragment; the emitted value is ignored.
 */
package ru.galnelio.osnova.mvvm.fragment

import kotlinx.coroutines.flow.collect

internal suspend fun BookmarksFragment.collectOfflineRequests() {
    model.offlineRequests.collect {
        openFragment(PreferencesOfflineFragment())
    }
}
