package ru.galnelio.osnova.mvvm.model.bookmarks

/**
 * Sends the entry id, unchanged, to the model's repostIds stream.
 */
internal suspend fun entryListenerOnShareClick(model: BookmarksModel, entryId: Int) {
    model.repostIds.emit(entryId)
}
