/*
 * Passes a long-clicked media item to EntryModel's mediaEvent as it is, including a null item.
 */
package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.ktx.sendEvent
import ru.galnelio.osnova.view.widget.media.MediaItem
import ru.galnelio.osnova.view.widget.media.MediaLongClickListener

class MediaLongListener(private val model: EntryModel) : MediaLongClickListener {
    override fun onLongClick(item: MediaItem?) {
        model.mediaEvent.sendEvent(item)
    }
}
