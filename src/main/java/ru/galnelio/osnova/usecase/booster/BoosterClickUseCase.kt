/*
 * Reports a click on a booster item by passing all five Params fields unchanged to
 * BoosterMethods.redirect. The call's return value is discarded, so the use case yields Unit and
 * fails only if redirect throws.
 */
package ru.galnelio.osnova.usecase.booster

import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import ru.galnelio.osnova.sdk.methods.BoosterMethods
import ru.galnelio.osnova.usecase.base.UseCase

class BoosterClickUseCase @Inject constructor(
        dispatcher: CoroutineDispatcher,
        private val boosterMethods: BoosterMethods.Methods
) : UseCase<BoosterClickUseCase.Params, Unit>(dispatcher) {

    override suspend fun execute(params: Params) {
        boosterMethods.redirect(
                id = params.id,
                site = params.site,
                place = params.place,
                url = params.url,
                hash = params.hash
        )
    }

    data class Params(
            val id: Long,
            val site: String,
            val place: String,
            val url: String,
            val hash: String
    )

}
