/*
 * Finds an entry by first awaiting the controls use case for its id, then reading it by id and
 * hash.
 */
package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.db.pojo.EntryPOJO

class EntryFinder(
    private val model: HomeChildEntriesModel,
    private val id: Int,
    private val hash: String
) {
    suspend fun find(): EntryPOJO {
        model.entryEtcControlsUseCase.execute(id)
        return model.entriesRepo.getEntry(id, hash)
    }
}
