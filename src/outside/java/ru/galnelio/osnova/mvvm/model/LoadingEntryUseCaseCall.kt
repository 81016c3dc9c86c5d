/*
 * Loads the entry by id, wrapping any thrown exception in a Result.
 */
package ru.galnelio.osnova.mvvm.model

internal class LoadingEntryUseCaseCall(private val model: EntryModel) {
	suspend operator fun invoke() = runCatching {
		model.entryUseCase.loadEntry(model.entryId)
	}
}
