/*
 * Emits a long-pressed widget link from a comment on linkEvents.
 */
package ru.galnelio.osnova.mvvm.model.bookmarks

internal suspend fun BookmarksModel.commentListenerOnWidgetLinkLongClick(link: String) {
    linkEvents.emit(link)
}
