/*
 * Wraps a bare entry id in an EntryObject and emits it on entryClicks.
 */
package ru.galnelio.osnova.mvvm.model.bookmarks

import ru.galnelio.osnova.modules.entries.EntryKey
import ru.galnelio.osnova.modules.entries.EntryObject
import ru.galnelio.osnova.mvvm.model.EntryModel

internal suspend fun entryListenerOnReplyEntry(model: BookmarksModel, entryId: Int) {
    // Only the id is filled in; the action is NONE and both nullable arguments are null.
    model.entryClicks.emit(EntryObject(EntryKey(entryId, ""), null, EntryModel.Action.NONE, null))
}
