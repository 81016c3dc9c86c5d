/*
 * Runs entryEtcControlsUseCase for the entry id, then returns that entry's EntryPOJO from
 * entriesRepo, or null.
 */
package ru.galnelio.osnova.mvvm.model

import kotlinx.coroutines.coroutineScope

import ru.galnelio.osnova.db.pojo.EntryPOJO

internal suspend inline fun ProfileFavoritesModel.loadEntryPojo(id: Int, type: String): EntryPOJO? = coroutineScope {
    entryEtcControlsUseCase(id)

    // Load entry
    entriesRepo.loadEntryPojo(id, type)
}
