package ru.galnelio.osnova.mvvm.model

/**
 * The vacancies footer and header clicks also emit into this same sectionFlow.
 */
suspend fun HomeChildModel.emitRatingFooterClick(it: String) {
    sectionFlow.emit(it)
}
