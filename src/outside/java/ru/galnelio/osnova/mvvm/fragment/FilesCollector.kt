/*
 * Collects attachment file lists, replaces the adapter's items with each new list, then refreshes
 * the attachments view.
 */
package ru.galnelio.osnova.mvvm.fragment

import kotlinx.coroutines.flow.FlowCollector
import ru.galnelio.osnova.view.listitem.FileListItem

internal class FilesCollector(
    private val fragment: EntryNewFragment
) : FlowCollector<List<FileListItem>> {
    override suspend fun emit(value: List<FileListItem>) = fragment.run {
        attachmentsAdapter.setItems(value)
        updateAttachmentsView()
    }
}
