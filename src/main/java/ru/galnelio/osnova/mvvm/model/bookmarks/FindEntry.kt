/*
 * Runs the entry controls use case, then loads the stored entry for the given screen.
 */
package ru.galnelio.osnova.mvvm.model.bookmarks

import ru.galnelio.osnova.db.pojo.EntryPOJO

suspend fun BookmarksModel.findEntry(entryId: Int, sourceScreen: String): EntryPOJO? {
    entryControlsUseCase(entryId)
    return entriesRepo.loadEntryPojo(entryId, sourceScreen)
}
