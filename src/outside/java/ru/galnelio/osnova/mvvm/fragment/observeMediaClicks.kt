/*
 * Collects media clicks and passes each to showMedia until cancelled.
 */
package ru.galnelio.osnova.mvvm.fragment

import kotlinx.coroutines.flow.collect

internal suspend fun ProfileFavoritesFragment.observeMediaClicks() {
    viewModel.mediaClicks.collect {
        showMedia(it)
    }
}
