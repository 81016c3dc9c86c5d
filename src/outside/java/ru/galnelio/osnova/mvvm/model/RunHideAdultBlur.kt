/*
 * Marks the given entry as not visible in the model's entries repository.
 */
package ru.galnelio.osnova.mvvm.model

internal suspend fun runHideAdultBlur(model: HomeChildEntriesModel, entryId: Int) {
    val repo = model.entriesRepo
    repo.updateEntryVisibility(entryId, false)
}
