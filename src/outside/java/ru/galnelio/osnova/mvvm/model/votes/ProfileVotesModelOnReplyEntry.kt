/*
 * Reply-to-entry requests become an EntryObject emitted on entryFlow, built from the id alone.
 */
package ru.galnelio.osnova.mvvm.model.votes

import ru.galnelio.osnova.modules.entries.EntryKey
import ru.galnelio.osnova.modules.entries.EntryObject
import ru.galnelio.osnova.mvvm.model.EntryModel

/**
 * The key's string part is empty, the action is NONE and both remaining fields are null.
 */
suspend fun ProfileVotesModel.onReplyEntry(id: Int) = entryFlow.emit(EntryObject(EntryKey(id, ""), null, EntryModel.Action.NONE, null))
