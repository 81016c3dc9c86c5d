package ru.galnelio.osnova.mvvm.model.homechild

import ru.galnelio.osnova.mvvm.model.HomeChildModel

suspend fun HomeChildModel.onLinkClickJob(url: String) {
    // The model only emits the url; statusTextFlow collectors decide how to open it.
    statusTextFlow.emit(url)
}
