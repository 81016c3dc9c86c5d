/*
 * Files a complaint about one entry, with a reason id, through the API, running on the dispatcher
 * given to the base use case.
 */
package ru.galnelio.osnova.usecase.entry

import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.usecase.base.UseCase

class EntryReportUseCase @Inject constructor(
    dispatcher: CoroutineDispatcher,
    private val api: API
) : UseCase<EntryReportUseCase.Params, Unit>(dispatcher) {

    data class Params(val entryId: Int, val reasonId: Int)

    override suspend fun execute(params: Params) {
        /**
         * The nested result is read and then dropped, so a null result ends the call without an
         * error.
         */
        api.methods
            .contentComplaint(params.entryId, params.reasonId)
            .result
            ?.result
    }
}
