/*
 * Asks the API to change a subsite's e-mail address. The use case takes a Params pair and returns
 * the API's OsnovaResult of ResultMessageResult as it is.
 */
package ru.galnelio.osnova.usecase.account

import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.sdk.model.OsnovaResult
import ru.galnelio.osnova.sdk.model.results.ResultMessageResult
import ru.galnelio.osnova.usecase.base.UseCase

class AccountEmailChangeUseCase @Inject constructor(
    dispatcher: CoroutineDispatcher,
    private val api: API
) : UseCase<AccountEmailChangeUseCase.Params, OsnovaResult<ResultMessageResult>>(dispatcher) {
    override suspend fun execute(params: Params) =
        api.methodsV2.subsiteEmailChange(params.subsiteId, params.newEmail)

    /**
     * Both fields go to subsiteEmailChange unchanged; subsiteId is typed Number, so any numeric id
     * type is accepted.
     */
    data class Params(
        val subsiteId: Number,
        val newEmail: String
    )
}
