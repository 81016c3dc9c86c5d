/*
 * Emits the long-pressed link string, unchanged, on the model's linkEvents stream.
 */
package ru.galnelio.osnova.mvvm.model.bookmarks

internal suspend fun entryListenerOnWidgetLinkLongClick(model: BookmarksModel, link: String) {
    model.linkEvents.emit(link)
}
