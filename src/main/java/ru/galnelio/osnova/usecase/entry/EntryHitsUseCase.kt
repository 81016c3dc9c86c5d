/*
 * Passes an entry's hits value as given to the entries repository's updateEntryStatus, keyed by
 * entryId, without any network call.
 */
package ru.galnelio.osnova.usecase.entry

import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import ru.galnelio.osnova.storage.EntriesRepo
import ru.galnelio.osnova.usecase.base.UseCase

class EntryHitsUseCase @Inject constructor(
    private val entriesRepo: EntriesRepo,
    dispatcher: CoroutineDispatcher
) : UseCase<EntryHitsUseCase.Params, Unit>(dispatcher) {

    data class Params(
        val entryId: Int,
        val hits: Int
    )

    override suspend fun execute(params: Params) {
        entriesRepo.updateEntryStatus(params.entryId, params.hits)
    }

}
