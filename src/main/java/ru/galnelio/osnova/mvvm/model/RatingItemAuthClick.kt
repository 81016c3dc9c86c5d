/*
 * Signals an auth click by emitting true into the model's messageFlow.
 */
package ru.galnelio.osnova.mvvm.model

suspend fun HomeChildModel.emitAuthClick() {
    messageFlow.emit(true)
}
