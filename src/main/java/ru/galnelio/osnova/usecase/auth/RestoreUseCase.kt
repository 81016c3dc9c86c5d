/*
 * Asks the V2 API to start password restoration for one email address. The response is not read,
 * so execute returns Unit.
 */
package ru.galnelio.osnova.usecase.auth

import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.usecase.base.UseCase

class RestoreUseCase @Inject constructor(
    dispatcher: CoroutineDispatcher,
    private val api: API
) : UseCase<RestoreUseCase.Params, Unit>(dispatcher) {

    data class Params(val email: String)

    override suspend fun execute(params: Params) {
        api.methodsV2.restorePassword(params.email)
    }
}
