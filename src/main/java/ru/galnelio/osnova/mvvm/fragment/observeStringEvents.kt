/*
 * Collects string events and opens each through AppLinksActivity; collect suspends until
 * cancelled.
 */
package ru.galnelio.osnova.mvvm.fragment

import kotlinx.coroutines.flow.collect
import ru.galnelio.osnova.view.activity.AppLinksActivity

internal suspend fun ProfileFavoritesFragment.observeStringEvents() {
    viewModel.stringEvents.collect {
        AppLinksActivity.openLink(requireContext(), it)
    }
}
