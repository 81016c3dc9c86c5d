/*
 * Emits a new EntryObject, rebuilt from the clicked item's id, subsite, comment and position, into
 * _entryClicks.
 */
package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.modules.entries.EntryObject

internal suspend fun ProfileVotesModel.emitEntryClick(item: EntryObject) {
    _entryClicks.emit(EntryObject(item.id, item.subsiteId, item.commentId, item.position))
}
