/*
 * Emits an entry object built from only the id onto the same entryFlow that OnEntryClickAction
 * uses, so that flow's collectors get both kinds.
 */
package ru.galnelio.osnova.mvvm.model.homechild

import ru.galnelio.osnova.modules.entries.EntryKey
import ru.galnelio.osnova.modules.entries.EntryObject
import ru.galnelio.osnova.mvvm.model.EntryModel
import ru.galnelio.osnova.mvvm.model.HomeChildModel

internal class OnReplyEntryAction(
    private val model: HomeChildModel,
    private val id: Int,
) {
    suspend operator fun invoke() {
        model.entryFlow.emit(
            EntryObject(
                EntryKey(id, ""),
                null,
                EntryModel.Action.NONE,
                null
            )
        )
    }
}
