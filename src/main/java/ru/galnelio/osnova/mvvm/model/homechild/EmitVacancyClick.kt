package ru.galnelio.osnova.mvvm.model.homechild

import ru.galnelio.osnova.mvvm.model.HomeChildModel

/**
 * Passes the clicked vacancy to actionFlow unchanged.
 */
suspend fun emitVacancyClick(model: HomeChildModel, vacancy: Any) {
    model.actionFlow.emit(vacancy)
}
