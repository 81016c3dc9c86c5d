/*
 * Emits the subsite id on hideBlurRequests, the same stream the subsite-click handler uses.
 */
package ru.galnelio.osnova.mvvm.model.bookmarks

internal suspend fun entryListenerOnReplySubsite(model: BookmarksModel, subsiteId: Int) {
    model.hideBlurRequests.emit(subsiteId)
}
