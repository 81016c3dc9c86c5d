/*
 * Emits the clicked url on urlFlow; collectors decide what follows.
 */
package ru.galnelio.osnova.mvvm.model.homechild

import ru.galnelio.osnova.mvvm.model.HomeChildModel

suspend fun HomeChildModel.onLinkClickV2UrlJob(url: String) {
    urlFlow.emit(url)
}
