/*
 * Marks the entry with this id not visible in entriesRepo; failures propagate to the caller.
 */
package ru.galnelio.osnova.mvvm.model

internal class SubsiteEntriesModelHideAdultBlur(
    private val model: SubsiteEntriesModel,
    private val id: Int
) {
    suspend operator fun invoke() {
        model.entriesRepo.updateEntryVisibility(id, false)
    }
}
