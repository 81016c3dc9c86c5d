/*
 * Refreshes entries through the entry use case, passing null and true.
 */
package ru.galnelio.osnova.mvvm.model

internal suspend fun approveAdultEntries(model: SubsiteEntriesModel) {
    model.entryUseCase.refresh(null, true)
}
