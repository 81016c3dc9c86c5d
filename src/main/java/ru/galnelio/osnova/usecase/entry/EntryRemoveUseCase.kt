/*
 * Deletes a stored entry and then lowers the entry count of the subsite it belonged to. The entry
 * is removed first. A subsiteId of 0 stops there. Otherwise the current user's own subsite is
 * adjusted through Auth, and any other subsite through SubsitesRepo.
 */
package ru.galnelio.osnova.usecase.entry

import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import ru.galnelio.osnova.modules.auth.Auth
import ru.galnelio.osnova.storage.EntriesRepo
import ru.galnelio.osnova.storage.SubsitesRepo
import ru.galnelio.osnova.usecase.base.UseCase

class EntryRemoveUseCase @Inject constructor(
    private val entriesRepo: EntriesRepo,
    private val subsitesRepo: SubsitesRepo,
    private val auth: Auth,
    dispatcher: CoroutineDispatcher
) : UseCase<EntryRemoveUseCase.Params, Unit>(dispatcher) {

    data class Params(val entryId: Int, val subsiteId: Int)

    override suspend fun execute(params: Params) {
        entriesRepo.removeEntry(params.entryId)

        /**
         * A subsiteId of 0 skips every counter change, so only the entry removal takes effect.
         */
        if (params.subsiteId == 0) return

        if (auth.isCurrentSubsite(params.subsiteId)) {
            auth.subsite?.let { currentSubsite ->
                currentSubsite.counters?.entries = currentSubsite.counters?.entries?.minus(1)
                auth.saveSubsite(currentSubsite)
            }
        } else {
            val count = subsitesRepo.getSubsiteCount(params.subsiteId)
            subsitesRepo.updateSubsiteOrder(params.subsiteId, count.minus(1))
        }
    }
}
