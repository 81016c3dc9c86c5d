/*
 * Suspending extension that puts a click's articleId, advId, creativeId, url and
 * baseVerificationUrl into one Params, by position, and passes it to the model's
 * boosterClickUseCase.
 */
package ru.galnelio.osnova.mvvm.model.homechild

import ru.galnelio.osnova.mvvm.model.HomeChildModel
import ru.galnelio.osnova.usecase.booster.BoosterClickUseCase

suspend fun HomeChildModel.onLinkClickV2Job(articleId: Long, advId: String, creativeId: String, url: String, baseVerificationUrl: String) {
    boosterClickUseCase(BoosterClickUseCase.Params(
        articleId,
        advId,
        creativeId,
        url,
        baseVerificationUrl
    ))
}
