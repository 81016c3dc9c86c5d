/*
 * Emits clickData unchanged to the model's eventFlow from the caller's coroutine.
 */
package ru.galnelio.osnova.mvvm.model

suspend fun emitVacancyClick(model: HomeChildModel, clickData: Any) {
    model.eventFlow.emit(clickData)
}
