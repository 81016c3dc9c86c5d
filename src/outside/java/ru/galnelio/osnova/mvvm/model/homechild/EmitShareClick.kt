/*
 * Emits the clicked entry's id on the model's subsiteIdFlowOf shared flow.
 */
package ru.galnelio.osnova.mvvm.model.homechild

import ru.galnelio.osnova.mvvm.model.HomeChildModel

internal suspend fun HomeChildModel.emitShareClick(entryId: Int) {
    subsiteIdFlowOf.emit(entryId)
}
