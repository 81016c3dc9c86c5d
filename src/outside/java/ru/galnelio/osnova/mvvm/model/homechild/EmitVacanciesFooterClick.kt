/*
 * Emits the constant string "vacancies" on model.reasonFlow, taking no other input.
 */
package ru.galnelio.osnova.mvvm.model.homechild

import ru.galnelio.osnova.mvvm.model.HomeChildModel

suspend fun emitVacanciesFooterClick(model: HomeChildModel) {
    model.reasonFlow.emit("vacancies")
}
