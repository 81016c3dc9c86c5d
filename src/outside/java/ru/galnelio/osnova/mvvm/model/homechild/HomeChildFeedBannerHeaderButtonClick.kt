/*
 * Emits the configured base URL with "/events/new" appended on the URL flow.
 */
package ru.galnelio.osnova.mvvm.model.homechild

import ru.galnelio.osnova.mvvm.model.HomeChildModel

internal suspend fun HomeChildModel.homeChildFeedBannerHeaderButtonClick() {
    urlFlow.emit("${configuration.baseUrl()}/events/new")
}
