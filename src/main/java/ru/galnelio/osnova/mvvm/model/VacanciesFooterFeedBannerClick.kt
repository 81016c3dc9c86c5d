package ru.galnelio.osnova.mvvm.model

/**
 * Uses the same sectionFlow as the rating footer click.
 */
suspend fun HomeChildModel.emitVacanciesFooterClick(it: String) {
    sectionFlow.emit(it)
}
