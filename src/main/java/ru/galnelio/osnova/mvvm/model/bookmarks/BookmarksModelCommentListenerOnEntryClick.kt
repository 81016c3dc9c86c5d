/*
 * Turns an entry click inside a comment into an EntryObject on entryClicks, asking the entry
 * screen to scroll to the comment given by commentId.
 */
package ru.galnelio.osnova.mvvm.model.bookmarks

import ru.galnelio.osnova.modules.entries.EntryKey
import ru.galnelio.osnova.modules.entries.EntryObject
import ru.galnelio.osnova.mvvm.model.EntryModel

internal suspend fun BookmarksModel.commentListenerOnEntryClick(
    entryId: Int,
    commentId: Int
) {
    entryClicks.emit(
        EntryObject(
            EntryKey(entryId, ""),
            null,
            EntryModel.Action.SCROLL_TO_COMMENT,
            commentId
        )
    )
}
