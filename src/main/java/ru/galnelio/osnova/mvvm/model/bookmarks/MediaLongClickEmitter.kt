/*
 * Forwards one media item into the bookmarks model's media click stream; run suspends until the
 * emit returns.
 */
package ru.galnelio.osnova.mvvm.model.bookmarks

import ru.galnelio.osnova.view.widget.media.MediaItem

class MediaLongClickEmitter(
    private val model: BookmarksModel,
    private val item: MediaItem
) {
    suspend fun run() {
        model._mediaClicks.emit(item)
    }
}
