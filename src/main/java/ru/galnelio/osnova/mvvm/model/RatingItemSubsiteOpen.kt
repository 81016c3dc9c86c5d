/*
 * Forwards the clicked Int value unchanged into the model's positionFlow.
 */
package ru.galnelio.osnova.mvvm.model

suspend fun HomeChildModel.emitSubsiteOpen(it: Int) {
    positionFlow.emit(it)
}
