/*
 * Runs the user use case with the entry id first, then returns the repository's entry for it.
 */
package ru.galnelio.osnova.mvvm.model.votes

import ru.galnelio.osnova.db.pojo.EntryPOJO

suspend fun ProfileVotesModel.findEntryEntry(entryId: Int, url: String): EntryPOJO {
    userUseCase.execute(entryId)
    return entriesRepo.loadEntryPojo(entryId, url)
}
