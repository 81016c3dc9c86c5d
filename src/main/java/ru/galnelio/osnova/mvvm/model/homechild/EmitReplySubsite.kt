/*
 * Forwards a reply's subsite id into the model's countFlow, suspending in emit.
 */
package ru.galnelio.osnova.mvvm.model.homechild

import ru.galnelio.osnova.mvvm.model.HomeChildModel

internal suspend fun HomeChildModel.emitReplySubsite(subsiteId: Int) {
    countFlow.emit(subsiteId)
}
