/*
 * Emits the clicked entry to the model's entryClicks flow as a new EntryObject with the same key,
 * native flag, action and comment id.
 */
package ru.galnelio.osnova.mvvm.model.bookmarks

import ru.galnelio.osnova.modules.entries.EntryObject

internal class OnEntryClick(
    private val model: BookmarksModel,
    private val entry: EntryObject,
) {
    suspend operator fun invoke() {
        model.entryClicks.emit(EntryObject(entry.entryKey, entry.isNative, entry.action, entry.commentId))
    }
}
