/*
 * Calls entryEtcControlsUseCase for the entry first, then returns the repository's EntryPOJO,
 * which may be null.
 */
package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.db.pojo.EntryPOJO

suspend fun SearchModel.findEntryPojo(entryId: Int, wrapper: String): EntryPOJO? {
	entryEtcControlsUseCase(entryId)
	return entriesRepo.loadEntryPojo(entryId, wrapper)
}
