/*
 * Fetches an entry's extra controls by id, with a one-second limit on the request, and stores them
 * in the entries repository. If the limit passes, withTimeout throws TimeoutCancellationException,
 * and a null result throws a plain Exception. In either case the repository is left unchanged.
 */
package ru.galnelio.osnova.usecase.entry

import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withTimeout
import ru.galnelio.osnova.sdk.methods.OsnovaMethodsV2
import ru.galnelio.osnova.storage.EntriesRepo
import ru.galnelio.osnova.usecase.base.UseCase

class EntryEtcControlsUseCase @Inject constructor(
    private val api: OsnovaMethodsV2.Methods,
    private val entriesRepo: EntriesRepo,
    dispatcher: CoroutineDispatcher
) : UseCase<Int, Unit>(dispatcher) {
    override suspend fun execute(params: Int) {
        // Only the network request is limited by the timeout
        val result = withTimeout(1000) {
            api
                .contentEtcControls(params)
                .result
        } ?: throw Exception("При запросе произошла ошибка")

        entriesRepo.updateEtcControls(params, result.etcControls)
    }
}
