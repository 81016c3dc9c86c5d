/*
 * Unlinks a social account from a subsite by passing the Params id and type to
 * subsiteSocialUnlink. It returns the raw Gson JsonElement response without mapping it to a model.
 */
package ru.galnelio.osnova.usecase.account

import com.google.gson.JsonElement
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.usecase.base.UseCase

class AccountSocialUnlinkUseCase @Inject constructor(
    dispatcher: CoroutineDispatcher,
    private val api: API
) : UseCase<AccountSocialUnlinkUseCase.Params, JsonElement>(dispatcher) {
    override suspend fun execute(params: Params) =
        api.methodsV2.subsiteSocialUnlink(params.id, params.type)

    data class Params(
        val id: String,
        val type: String
    )
}
