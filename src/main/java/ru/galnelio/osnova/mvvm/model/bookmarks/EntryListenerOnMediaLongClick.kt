/*
 * Forwards a long-pressed media item, unchanged, to the model's mediaClicks stream.
 */
package ru.galnelio.osnova.mvvm.model.bookmarks

import ru.galnelio.osnova.view.widget.media.MediaItem

internal suspend fun entryListenerOnMediaLongClick(model: BookmarksModel, item: MediaItem) {
    model.mediaClicks.emit(item)
}
