package ru.galnelio.osnova.mvvm.model.homechild

import ru.galnelio.osnova.mvvm.model.HomeChildModel

suspend fun HomeChildModel.onLinkClickJob(url: String) {
    // The model only emits the url; urlFlow collectors decide how to open it.
    urlFlow.emit(url)
}
