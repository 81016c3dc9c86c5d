/*
 * Collects upload snapshots and keeps only the current comment's files. It wraps them as
 * FileListItems listening to model.subsitesUseCase, replaces model.savedState, and passes the file
 * count to setCommentPosition.
 */
package ru.galnelio.osnova.mvvm.model

import kotlinx.coroutines.flow.FlowCollector
import ru.galnelio.osnova.view.listitem.FileListItem
import ru.galnelio.osnova.view.widget.fileitem.FileUploader

class FileCollector(private val model: EntryModel) : FlowCollector<Array<FileUploader.FileData>> {
    override suspend fun emit(value: Array<FileUploader.FileData>) {
        val items: MutableList<FileUploader.FileData> = mutableListOf()
        value.forEach {
            // Only files whose relationHash equals model.commentFilesKey() are kept. Uploads with any other hash
            // are dropped.
            if (it.relationHash == model.commentFilesKey()) {
                items.add(it)
            }
        }
        val newList: List<FileListItem> = items.map { item ->
            FileListItem(item, true).also { fli ->
                fli.setListener(model.subsitesUseCase)
            }
        }
        // Each emission replaces the whole list; an empty array clears it.
        model.savedState.value = newList
        model.setCommentPosition(newList.size)
    }
}
