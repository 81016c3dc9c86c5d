/*
 * Suspends until the model's messageFlow accepts true, signalling an auth click to its collectors.
 */
package ru.galnelio.osnova.mvvm.model.homechild

import ru.galnelio.osnova.mvvm.model.HomeChildModel

internal suspend fun HomeChildModel.emitAuthClick() {
    messageFlow.emit(true)
}
