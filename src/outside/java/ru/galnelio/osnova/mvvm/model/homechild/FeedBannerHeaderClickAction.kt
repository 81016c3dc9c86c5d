/*
 * When invoked, emits the fixed reason string "vacancies" into the model's reason flow.
 */
package ru.galnelio.osnova.mvvm.model.homechild

import ru.galnelio.osnova.mvvm.model.HomeChildModel

internal class FeedBannerHeaderClickAction(private val model: HomeChildModel) {
    suspend operator fun invoke() {
        model.reasonFlow.emit("vacancies")
    }
}
