/*
 * Sets the visibility of entry id to false through the model's entries repository.
 */
package ru.galnelio.osnova.mvvm.model.votes

internal class OnHideAdultBlurJob(
	private val model: ProfileVotesModel,
	private val id: Int,
) {
	suspend operator fun invoke() = model.entriesRepo.updateEntryVisibility(id, false)
}
