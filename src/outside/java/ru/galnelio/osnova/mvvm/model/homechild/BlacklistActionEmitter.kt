/*
 * Sends a subsite id into the model's blacklist action flow for its collectors.
 */
package ru.galnelio.osnova.mvvm.model.homechild

import ru.galnelio.osnova.mvvm.model.HomeChildModel

internal suspend fun HomeChildModel.emitBlacklistAction(subsiteId: Int) {
    blacklistActionFlow.emit(subsiteId)
}
