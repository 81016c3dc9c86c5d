/*
 * Sends a new description for one subsite through the V2 API.
 */
package ru.galnelio.osnova.usecase.subsite

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher

import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.usecase.base.UseCase

class SubsiteUpdateUseCase @Inject constructor(
    dispatcher: CoroutineDispatcher,
    private val api: API
) : UseCase<SubsiteUpdateUseCase.Params, Unit>(dispatcher) {

    override suspend fun execute(params: Params) {
        // Unlike the subscribe use cases, this adds no check on the call's result and updates
        // nothing locally.
        api.methodsV2.subsiteUpdate(params.subsiteId, params.description)
    }

    data class Params(
        val subsiteId: Number,
        val description: String
    )
}
