/*
 * Changes the account password through the API's authPasswordChange call. The use case takes one
 * bare String instead of a Params class and returns the API's OsnovaResult unchanged.
 */
package ru.galnelio.osnova.usecase.account

import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.sdk.model.OsnovaResult
import ru.galnelio.osnova.sdk.model.results.ResultMessageResult
import ru.galnelio.osnova.usecase.base.UseCase

class AccountPasswordChangeUseCase @Inject constructor(
    dispatcher: CoroutineDispatcher,
    private val api: API
) : UseCase<String, OsnovaResult<ResultMessageResult>>(dispatcher) {
    override suspend fun execute(params: String) = api.methodsV2.authPasswordChange(params)
}
