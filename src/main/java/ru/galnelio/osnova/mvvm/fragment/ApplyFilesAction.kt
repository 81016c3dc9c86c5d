/*
 * Captures a list of file items and, when invoked with an EntryBottomView, sets them as that
 * view's attachments.
 */
package ru.galnelio.osnova.mvvm.fragment

import ru.galnelio.osnova.view.listitem.FileListItem
import ru.galnelio.osnova.view.widget.EntryBottomView

private class ApplyFilesAction(private val files: List<FileListItem>) : (EntryBottomView) -> Unit {
    override fun invoke(it: EntryBottomView) = applyFiles(it)
    private fun applyFiles(it: EntryBottomView) = it.setAttachments(files)
}
