/*
 * Stores the new rating for the current entry in the entries repository.
 */
package ru.galnelio.osnova.mvvm.model

internal class NewCommentRatingUpdate(
	private val model: EntryModel,
	private val rating: Int
) {
	suspend operator fun invoke() {
		model.entriesRepo.updateEntryRating(model.entryId, rating)
	}
}
