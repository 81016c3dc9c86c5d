package ru.galnelio.osnova.mvvm.model

/**
 * The vacancies footer and header clicks also emit into this same textFlow.
 */
suspend fun HomeChildModel.emitRatingFooterClick(it: String) {
    textFlow.emit(it)
}
