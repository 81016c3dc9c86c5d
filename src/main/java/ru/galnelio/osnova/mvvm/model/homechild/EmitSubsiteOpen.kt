/*
 * Passes the given subsite id to the model's countFlow, suspending until it is emitted.
 */
package ru.galnelio.osnova.mvvm.model.homechild

import ru.galnelio.osnova.mvvm.model.HomeChildModel

internal suspend fun HomeChildModel.emitSubsiteOpen(subsiteId: Int) {
    countFlow.emit(subsiteId)
}
