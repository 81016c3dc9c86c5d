/*
 * Forwards the given entry to the model's entryFlow when invoked from a coroutine; constructing
 * the action alone emits nothing.
 */
package ru.galnelio.osnova.mvvm.model.homechild

import ru.galnelio.osnova.modules.entries.EntryObject
import ru.galnelio.osnova.mvvm.model.HomeChildModel

internal class OnEntryClickAction(
    private val model: HomeChildModel,
    private val entryObject: EntryObject,
) {
    suspend operator fun invoke() {
        model.entryFlow.emit(entryObject)
    }
}
