/*
 * When invoked, emits the configured base URL followed by the /job/new path into the model's URL
 * flow.
 */
package ru.galnelio.osnova.mvvm.model.homechild

import ru.galnelio.osnova.mvvm.model.HomeChildModel

internal class FeedBannerHeaderButtonClickedAction(
    private val model: HomeChildModel,
) {
    suspend operator fun invoke() {
        model.urlFlow.emit("${model.config.baseUrl}/job/new")
    }
}
