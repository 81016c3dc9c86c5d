/*
 * Loads the entry by the model's entryId and subsiteUrl, passing a null result through.
 */
package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.db.pojo.EntryPOJO

class LoadEntryEntry(
    private val entryModel: EntryModel
) {
    suspend fun run(): EntryPOJO? = entryModel.entriesRepo.loadEntryPojo(entryModel.entryId, entryModel.subsiteUrl)
}
