/*
 * Emits a request onto the favorites model's entry click flow to open an entry scrolled to one
 * comment.
 */
package ru.galnelio.osnova.mvvm.model

import kotlinx.coroutines.CoroutineScope
import ru.galnelio.osnova.modules.entries.EntryKey
import ru.galnelio.osnova.modules.entries.EntryObject

/**
 * The comment id goes last, paired with the SCROLL_TO_COMMENT action.
 */
private suspend fun CoroutineScope.emitCommentScroll(model: ProfileFavoritesModel, entryId: Int, commentId: Int) = model.entryClicks.emit(EntryObject(
    EntryKey(entryId, ""),
    null,
    EntryModel.Action.SCROLL_TO_COMMENT,
    commentId
))
