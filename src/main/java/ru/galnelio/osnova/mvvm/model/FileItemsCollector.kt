/*
 * Collects the uploader's file list and republishes it as list items. Only files whose
 * relationHash equals model.relationId are kept, each wrapped in a FileListItem wired to
 * model.fileListItemListener.
 */
package ru.galnelio.osnova.mvvm.model

import kotlinx.coroutines.flow.FlowCollector
import ru.galnelio.osnova.view.listitem.FileListItem
import ru.galnelio.osnova.view.widget.fileitem.FileUploader

internal class FileItemsCollector(private val model: MessengerChatModel) : FlowCollector<Array<FileUploader.FileData>> {

    override suspend fun emit(value: Array<FileUploader.FileData>) {
        updateFileItems(value)
    }

    internal suspend fun updateFileItems(datas: Array<FileUploader.FileData>) {
        // Assigning replaces the whole list, so having no matching files gives an empty list.
        model.listItemsFlow.value = datas.filter {
            it.relationHash == model.relationId
        }.map {
            FileListItem(it, true).apply { listener = model.fileListItemListener }
        }
    }

}
