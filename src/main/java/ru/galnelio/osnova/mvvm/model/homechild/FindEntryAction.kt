/*
 * Loads one entry by id and tag, first running the model's entry controls use case for that id,
 * then querying the entries repository.
 */
package ru.galnelio.osnova.mvvm.model.homechild

import ru.galnelio.osnova.db.pojo.EntryPOJO
import ru.galnelio.osnova.mvvm.model.HomeChildModel

internal class FindEntryAction(
    private val model: HomeChildModel,
    private val entryId: Int,
    private val tag: String,
) {
    suspend operator fun invoke() : EntryPOJO? {
        // This call completes before the repository load starts.
        model.entryEtcControlsUseCase(entryId)
        return model.entriesRepo.loadEntryPojo(entryId, tag)
    }
}
