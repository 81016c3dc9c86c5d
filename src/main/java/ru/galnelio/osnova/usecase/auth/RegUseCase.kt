/*
 * Registers an account by sending the name, email and password to the V2 register method. The
 * response is not read, so execute returns Unit.
 */
package ru.galnelio.osnova.usecase.auth

import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.usecase.base.UseCase

class RegUseCase @Inject constructor(
    dispatcher: CoroutineDispatcher,
    private val api: API
) : UseCase<RegUseCase.Params, Unit>(dispatcher) {

    data class Params(val name: String, val email: String, val password: String)

    override suspend fun execute(params: Params) {
        api.methodsV2.register(params.name, params.email, params.password)
    }
}
