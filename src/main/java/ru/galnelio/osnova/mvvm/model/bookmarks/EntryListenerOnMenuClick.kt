/*
 * Pairs the entry id with the menu tag and emits that pair on entryTagEvents.
 */
package ru.galnelio.osnova.mvvm.model.bookmarks

internal suspend fun entryListenerOnMenuClick(model: BookmarksModel, entryId: Int, tag: String) {
    model.entryTagEvents.emit(entryId to tag)
}
