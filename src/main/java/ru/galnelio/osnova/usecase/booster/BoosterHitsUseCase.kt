/*
 * Waits a fixed 2000 ms, then reports hits for a booster item by passing id, site and place to
 * BoosterMethods.hits. Its return value is ignored.
 */
package ru.galnelio.osnova.usecase.booster

import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import ru.galnelio.osnova.sdk.methods.BoosterMethods
import ru.galnelio.osnova.usecase.base.UseCase

class BoosterHitsUseCase @Inject constructor(
        dispatcher: CoroutineDispatcher,
        private val boosterMethods: BoosterMethods.Methods
) : UseCase<BoosterHitsUseCase.Params, Unit>(dispatcher) {

    override suspend fun execute(params: Params) {
        // delay suspends rather than blocks, so cancelling during the wait skips the hits call.
        delay(2000)

        boosterMethods.hits(
                id = params.id,
                site = params.site,
                place = params.place
        )
    }

    /**
     * The fields are in the order id, place, site, unlike the click Params, so positional
     * construction must follow this order.
     */
    data class Params(
            val id: Long,
            val place: String,
            val site: String
    )

}
