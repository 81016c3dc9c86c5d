/*
 * Signals a disable click by emitting Unit on the model's entryActionFlow.
 */
package ru.galnelio.osnova.mvvm.model.homechild

import ru.galnelio.osnova.mvvm.model.HomeChildModel

suspend fun HomeChildModel.onDisableClickJob() {
    entryActionFlow.emit(Unit)
}
