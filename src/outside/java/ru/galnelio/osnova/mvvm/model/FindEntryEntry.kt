/*
 * Runs entryEtcControlsUseCase for the id first, then loads the entry by id and URL, which may be
 * null.
 */
package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.db.pojo.EntryPOJO

class FindEntryEntry(
    private val entryModel: EntryModel,
    private val entryId: Int,
    private val entryUrl: String,
) {
    suspend fun run(): EntryPOJO? {
        entryModel.entryEtcControlsUseCase.run(entryId)
        return entryModel.entriesRepo.loadEntryPojo(entryId, entryUrl)
    }
}
