/*
 * Passes a non-null subsite id to the model's subsiteIds flow and ignores null.
 */
package ru.galnelio.osnova.mvvm.model.bookmarks

suspend fun BookmarksModel.eventClick(subsiteId: Int?) {
    if (subsiteId != null) {
        subsiteIds.emit(subsiteId)
    }
}
