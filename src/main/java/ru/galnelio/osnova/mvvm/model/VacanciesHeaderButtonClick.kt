package ru.galnelio.osnova.mvvm.model

suspend fun HomeChildModel.emitNewJobClick() {
    // Goes to statusTextFlow, not sectionFlow; siteUrl() with "/job/new" appended forms the value.
    statusTextFlow.emit(configuration.siteUrl() + "/job/new")
}
