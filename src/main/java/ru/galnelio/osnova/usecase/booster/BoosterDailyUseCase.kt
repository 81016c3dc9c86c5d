/*
 * Fetches the relevant booster for a site and returns it only when it exists and isSupported is
 * true. Otherwise it throws, and the base invoke turns that into Either.Failure.
 */
package ru.galnelio.osnova.usecase.booster

import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import ru.galnelio.osnova.sdk.methods.BoosterMethods
import ru.galnelio.osnova.sdk.model.Booster
import ru.galnelio.osnova.usecase.base.UseCase

class BoosterDailyUseCase @Inject constructor(
        dispatcher: CoroutineDispatcher,
        private val boosterMethods: BoosterMethods.Methods
) : UseCase<BoosterDailyUseCase.Params, Booster>(dispatcher) {

    override suspend fun execute(params: Params): Booster {
        // Null data and an unsupported booster lead to the same exception.
        return boosterMethods.relevant(params.site).data.takeIf { it?.isSupported() == true }
                ?: throw Exception("При запросе произошла ошибка")
    }

    data class Params(
            val site: String
    )

}
