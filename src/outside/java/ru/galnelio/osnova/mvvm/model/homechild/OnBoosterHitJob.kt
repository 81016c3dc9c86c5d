/*
 * Reports a booster hit for each id only once per seenIds. The id is recorded before the use case
 * runs, so a call that fails is not repeated for that id.
 */
package ru.galnelio.osnova.mvvm.model.homechild

import ru.galnelio.osnova.mvvm.model.HomeChildModel
import ru.galnelio.osnova.usecase.booster.BoosterHitsUseCase

suspend fun HomeChildModel.onBoosterHitJob(id: Long, place: String) {
    if (seenIds.contains(id)) return
    seenIds.add(id)

    boosterHitsUseCase.execute(
        BoosterHitsUseCase.Params(
            id = id,
            place = place,
            embedPlayerInfo = configuration.embedPlayerInfo
        )
    )
}
