package ru.galnelio.osnova.mvvm.model

/**
 * Uses the same textFlow as the rating footer click.
 */
suspend fun HomeChildModel.emitVacanciesFooterClick(it: String) {
    textFlow.emit(it)
}
