/*
 * Forwards a long click on a chat media item to the model by posting that item as a one-shot
 * mediaEvent.
 */
package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.ktx.setEvent
import ru.galnelio.osnova.view.widget.media.MediaItem
import ru.galnelio.osnova.view.widget.media.MediaLongClickListener

internal class ChatMediaLongClickListener(private val model: MessengerChatModel) : MediaLongClickListener {

    override fun onLongClick(item: MediaItem) {
        model.mediaEvent.setEvent(item)
    }

}
