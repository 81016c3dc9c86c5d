package ru.galnelio.osnova.mvvm.model.homechild

internal suspend fun HomeChildModel.emitSubsiteOpen(subsiteId: Int) {
    // Collectors of countFlow receive the id of the subsite to open.
    countFlow.emit(subsiteId)
}
