/*
 * Stores the given rating against this entry's id in the entries repository.
 */
package ru.galnelio.osnova.mvvm.model

private suspend fun EntryModel.updateEntryRating(rating: Int) {
    entriesRepo.updateEntryRating(entryId, rating)
}
