/*
 * Loads one stored entry by id and hash, first running the model's entry controls use case for
 * that id.
 */
package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.db.pojo.EntryPOJO

class FindEntry(
    private val model: SearchHashtagModel,
    private val entryId: Int,
    private val hash: String
) {
    suspend fun load(): EntryPOJO? {
        model.entryEtcControlsUseCase(entryId)
        return model.entriesRepo.loadEntryPojo(entryId, hash)
    }
}
