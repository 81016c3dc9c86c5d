/*
 * Each invocation emits the entry given at construction, unchanged, on the model's entryFlow.
 */
package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.modules.entries.EntryObject

class FlashEntryClickAction(
    private val model: HomeChildModel,
    private val entry: EntryObject,
) {
    suspend operator fun invoke() {
        model.entryFlow.emit(entry)
    }
}
