/*
 * Emits a clicked subsite id on the model's countFlow, suspending in emit.
 */
package ru.galnelio.osnova.mvvm.model.homechild

import ru.galnelio.osnova.mvvm.model.HomeChildModel

internal suspend fun HomeChildModel.emitSubsiteClick(id: Int) {
    countFlow.emit(id)
}
