/*
 * Each invocation emits the configured base URL plus "/events/new" on statusTextFlow.
 */
package ru.galnelio.osnova.mvvm.model

class FeedBannerHeaderButtonAction(
    private val model: HomeChildModel,
) {
    suspend operator fun invoke() {
        model.statusTextFlow.emit(model.configuration.baseUrl + "/events/new")
    }
}
