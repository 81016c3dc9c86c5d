/*
 * Emits the long-pressed media item unchanged on the model's mediaClicks stream for observers.
 */
package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.view.widget.media.MediaItem

internal class EntryListenerOnMediaLongClick(
    private val model: ProfileFavoritesModel,
    private val item: MediaItem
) {
    suspend operator fun invoke() {
        model.mediaClicks.emit(item)
    }
}
