/*
 * Routes actions on file list items to the model. Link clicks and image opens both go to linkFlow,
 * long clicks go to stringEvents, and clicking an item cancels its upload by id.
 */
package ru.galnelio.osnova.mvvm.model

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ru.galnelio.osnova.view.listitem.FileListItem

internal class MessengerChatFileListItemListener(private val model: MessengerChatModel) : FileListItem.Listener {

    override fun onLinkClick(link: String) {
        // Emits run on Dispatchers.IO inside viewModelScope, so they stop when the model is
        // cleared.
        model.viewModelScope.launch(Dispatchers.IO) {
            model.linkFlow.emit(link)
        }
    }

    override fun onLinkLongClick(link: String) {
        model.viewModelScope.launch(Dispatchers.IO) {
            model.stringEvents.emit(link)
        }
    }

    /**
     * An image is opened by its address, as a link is.
     */
    override fun onImageOpen(uri: String) {
        model.viewModelScope.launch(Dispatchers.IO) {
            model.linkFlow.emit(uri)
        }
    }

    override fun onItemClick(id: String) {
        model.fileUploader.cancelUpload(id)
    }

}
