/*
 * When invoked, emits its stored entry on the model's entryFlow so that collectors of that flow
 * receive the click.
 */
package ru.galnelio.osnova.mvvm.model

import kotlinx.coroutines.CoroutineScope
import ru.galnelio.osnova.modules.entries.EntryObject

class EntryClickJob(
    private val model: HomeChildModel,
    private val entry: EntryObject
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        model.entryFlow.emit(entry)
    }
}
