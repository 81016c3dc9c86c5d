/*
 * Emits a widget link clicked in a comment on hashEvents.
 */
package ru.galnelio.osnova.mvvm.model.bookmarks

internal suspend fun BookmarksModel.commentListenerOnWidgetLinkClick(link: String) {
    hashEvents.emit(link)
}
