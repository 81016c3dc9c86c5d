package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.modules.entries.EntryKey
import ru.galnelio.osnova.modules.entries.EntryObject

/**
 * Opens the comment's entry scrolled to that comment. Only ids are known here: the key's second
 * field is empty and the second argument null.
 */
internal suspend fun commentEntryClick(model: ProfileFavoritesModel, entryId: Int, commentId: Int) {
    model.entryClicks.emit(EntryObject(EntryKey(entryId, ""), null, EntryModel.Action.SCROLL_TO_COMMENT, commentId))
}
