/*
 * Collects entry clicks and opens an EntryFragment for each one.
 */
package ru.galnelio.osnova.mvvm.fragment

import kotlinx.coroutines.flow.collect
import ru.galnelio.osnova.mvvm.model.ProfileFavoritesModel

internal suspend fun ProfileFavoritesFragment.observeEntryOpens() {
    viewModel.entryClicks.collect {
        // The type is passed as its ordinal, and the last flag is true only while
        // viewModel.section is ENTRIES.
        openFragment(
            EntryFragment.newInstance(
                it.entryId,
                it.entry,
                it.type.ordinal,
                it.commentId,
                viewModel.section == ProfileFavoritesModel.Section.ENTRIES
            )
        )
    }
}
