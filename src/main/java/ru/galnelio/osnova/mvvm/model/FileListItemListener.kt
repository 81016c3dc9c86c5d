/*
 * Routes file-list item callbacks to EntryModel: link clicks and long clicks are launched in
 * viewModelScope on Dispatchers.IO, and image opens are launched in viewModelScope without a
 * dispatcher. Item clicks run synchronously.
 */
package ru.galnelio.osnova.mvvm.model

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ru.galnelio.osnova.view.listitem.FileListItem
import ru.galnelio.osnova.view.widget.fileitem.FileUploader

class FileListItemListener(
    private val entryModel: EntryModel
) : FileListItem.Listener {
    override fun onLinkClick(link: String) {
        entryModel.viewModelScope.launch(context = Dispatchers.IO) {
            entryModel.onLinkClick()
        }
    }

    override fun onLinkLongClick(link: String) {
        entryModel.viewModelScope.launch(context = Dispatchers.IO) {
            entryModel.onLinkLongClick()
        }
    }

    /**
     * The item's uploader type picks the analytics event; an unknown id logs nothing, but
     * cancelUpload still runs for it.
     */
    override fun onItemClick(id: String) {
        val data = entryModel.fileUploader.findFile(id)
        when (data?.type) {
            FileUploader.Type.FILE_IMAGE, FileUploader.Type.LINK_IMAGE -> "newcomment_attachmedia_delete_tap"

            FileUploader.Type.FILE_VIDEO, FileUploader.Type.LINK_VIDEO -> "newcomment_attachgif_delete_tap"

            FileUploader.Type.LINK_EXTENDED -> "newcomment_attachlink_delete_tap"

            else -> null
        }?.let(entryModel.analyticsManager::logEvent)

        // Only an extended link clears the pending scroll flag.
        if (data?.type == FileUploader.Type.LINK_EXTENDED) {
            entryModel.hasPendingScroll = false
        }

        entryModel.fileUploader.cancelUpload(id)
    }

    override fun onImageOpen(uri: String) {
        entryModel.viewModelScope.launch {
            entryModel.onMediaClick(uri)
        }
    }
}
