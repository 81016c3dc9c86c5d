/*
 * Emits the subsite id clicked in a comment on hideBlurRequests.
 */
package ru.galnelio.osnova.mvvm.model.bookmarks

internal suspend fun BookmarksModel.commentListenerOnSubsiteClick(subsiteId: Int) {
    hideBlurRequests.emit(subsiteId)
}
