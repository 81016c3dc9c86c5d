/*
 * Sends a ban of a user within a subsite through the API, passing the day count, reason text and
 * action string unchanged.
 */
package ru.galnelio.osnova.usecase.subsite

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher

import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.usecase.base.UseCase

class BanInSubsiteUseCase @Inject constructor(
    dispatcher: CoroutineDispatcher,
    private val api: API
) : UseCase<BanInSubsiteUseCase.Params, Unit>(dispatcher) {
    data class Params(
        val subsiteId: Int,
        val userId: Int,
        val days: Int,
        val reason: String,
        val action: String
    )

    override suspend fun execute(params: Params) {
        /**
         * The ids cross over here: userId goes to bannedSubsiteId and subsiteId goes to
         * bannedForSubsiteId. The response is discarded, so completion returns Unit.
         */
        api.methods.subsiteBan(
            bannedSubsiteId = params.userId,
            bannedForSubsiteId = params.subsiteId,
            days = params.days,
            reasonText = params.reason,
            action = params.action
        )
    }
}
