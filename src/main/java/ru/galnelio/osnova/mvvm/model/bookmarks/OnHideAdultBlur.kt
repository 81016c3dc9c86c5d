/*
 * Calls the entries repository's updateEntryVisibility with the entry id and false.
 */
package ru.galnelio.osnova.mvvm.model.bookmarks

internal class OnHideAdultBlur(
    private val model: BookmarksModel,
    private val id: Int,
) {
    suspend operator fun invoke() {
        model.entriesRepo.updateEntryVisibility(id, false)
    }
}
