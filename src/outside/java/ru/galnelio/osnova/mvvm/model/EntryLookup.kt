/*
 * Calls getEntryUseCase for entryId, then returns the entry loaded from the repository under the
 * loader's tag, which may be null.
 */
package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.db.entities.DBEntry

internal class EntryLookup(
    private val model: SubsiteEntriesModel,
    private val entryId: Int,
    private val loader: SubsiteEntriesModel.DataLoader,
) {
    suspend operator fun invoke(): DBEntry? {
        model.getEntryUseCase.execute(entryId)
        return loader.entriesRepo.loadDbEntry(entryId, loader.entriesTag)
    }
}
