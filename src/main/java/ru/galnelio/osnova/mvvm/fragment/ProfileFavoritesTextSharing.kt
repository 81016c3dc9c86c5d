/*
 * Hands each text emitted by the view model's text flow to the share helper, suspending while the
 * flow is collected.
 */
package ru.galnelio.osnova.mvvm.fragment

import kotlinx.coroutines.flow.collect
import ru.galnelio.osnova.util.helper.ShareHelper

internal suspend fun ProfileFavoritesFragment.shareTextEvents() {
    viewModel.textEvents.collect { text ->
        ShareHelper.shareText(requireContext(), text)
    }
}
