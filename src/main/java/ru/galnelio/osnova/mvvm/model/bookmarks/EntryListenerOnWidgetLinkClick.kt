/*
 * Emits the tapped link string, unchanged, on the model's hashEvents stream.
 */
package ru.galnelio.osnova.mvvm.model.bookmarks

internal suspend fun entryListenerOnWidgetLinkClick(model: BookmarksModel, link: String) {
    model.hashEvents.emit(link)
}
