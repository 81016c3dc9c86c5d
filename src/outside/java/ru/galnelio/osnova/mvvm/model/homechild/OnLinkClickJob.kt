package ru.galnelio.osnova.mvvm.model.homechild

suspend fun HomeChildModel.onLinkClickJob(url: String) {
    // The model only emits the url; urlFlow collectors decide how to open it.
    urlFlow.emit(url)
}
