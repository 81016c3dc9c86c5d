/*
 * Renames a subsite by passing its id and the new name straight to the V2 API. The response is not
 * read, and no local cache or auth state is updated.
 */
package ru.galnelio.osnova.usecase.subsite

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher

import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.usecase.base.UseCase

class SubsiteNameChangeUseCase @Inject constructor(
    dispatcher: CoroutineDispatcher,
    private val api: API
) : UseCase<SubsiteNameChangeUseCase.Params, Unit>(dispatcher) {

    override suspend fun execute(params: Params) {
        api.methodsV2.subsiteNameChange(params.subsiteId, params.name)
    }

    data class Params(
        val subsiteId: Number,
        val name: String
    )

}
