/*
 * Forwards a clicked entry into the model's entry flow so its collectors receive it.
 */
package ru.galnelio.osnova.mvvm.model.homechild

import ru.galnelio.osnova.modules.entries.EntryObject
import ru.galnelio.osnova.mvvm.model.HomeChildModel

internal suspend fun HomeChildModel.emitEntryClick(entry: EntryObject) {
    entryFlow.emit(entry)
}
