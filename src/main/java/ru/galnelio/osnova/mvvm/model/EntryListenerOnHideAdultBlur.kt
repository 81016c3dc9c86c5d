/*
 * Tells the entries repository to set this entry id's visibility flag to false.
 */
package ru.galnelio.osnova.mvvm.model

internal class EntryListenerOnHideAdultBlur(
    private val model: ProfileFavoritesModel,
    private val entryId: Int
) {
    suspend operator fun invoke() {
        model.entriesRepo.updateEntryVisibility(entryId, false)
    }
}
