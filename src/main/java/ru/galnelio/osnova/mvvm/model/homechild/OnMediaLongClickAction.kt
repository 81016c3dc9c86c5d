/*
 * Sends the given media item to the model's mediaFlow when invoked from a coroutine; nothing else
 * changes.
 */
package ru.galnelio.osnova.mvvm.model.homechild

import ru.galnelio.osnova.mvvm.model.HomeChildModel
import ru.galnelio.osnova.view.widget.media.MediaItem

internal class OnMediaLongClickAction(
    private val model: HomeChildModel,
    private val mediaItem: MediaItem,
) {
    suspend operator fun invoke() = with(model) {
        mediaFlow.emit(mediaItem)
    }
}
