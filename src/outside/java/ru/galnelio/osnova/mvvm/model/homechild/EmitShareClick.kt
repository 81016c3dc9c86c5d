package ru.galnelio.osnova.mvvm.model.homechild

/**
 * Emits the entry id, not a subsite id, into subsiteIdFlowOf.
 */
internal suspend fun HomeChildModel.emitShareClick(entryId: Int) {
    subsiteIdFlowOf.emit(entryId)
}
