/*
 * Pins or unpins an entry within a subsite on the server, then records the new pin state for that
 * entry in the entries repository.
 */
package ru.galnelio.osnova.usecase.entry

import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.storage.EntriesRepo
import ru.galnelio.osnova.usecase.base.UseCase

class EntryPinUseCase @Inject constructor(
    private val entriesRepo: EntriesRepo,
    dispatcher: CoroutineDispatcher,
    private val api: API
) : UseCase<EntryPinUseCase.Params, Unit>(dispatcher) {

    data class Params(val entryId: Int, val subsiteId: Int, val isPinned: Boolean)

    override suspend fun execute(params: Params) {
        // Entry id 0 is sent when the entry is being unpinned
        val entryId = if (params.isPinned) params.entryId else 0
        api.methods().contentPin(entryId, params.subsiteId)

        /**
         * The repository gets the real entry id even when 0 was sent, so unpinning entry 42 still
         * marks entry 42 as not pinned locally.
         */
        entriesRepo.setEntryPinned(params.entryId, params.isPinned)
    }
}
