/*
 * Unpublishes an entry on the server and then mirrors that locally by removing the stored entry
 * and decrementing the owning subsite's entry count. The server call comes first, so a failed
 * request throws before any local data changes. The rest follows the same path as in
 * EntryRemoveUseCase: Auth handles the current user's subsite and SubsitesRepo handles others.
 */
package ru.galnelio.osnova.usecase.entry

import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import ru.galnelio.osnova.modules.auth.Auth
import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.storage.EntriesRepo
import ru.galnelio.osnova.storage.SubsitesRepo
import ru.galnelio.osnova.usecase.base.UseCase

class EntryUnpublishUseCase @Inject constructor(
    private val entriesRepo: EntriesRepo,
    private val subsitesRepo: SubsitesRepo,
    private val auth: Auth,
    dispatcher: CoroutineDispatcher,
    private val api: API
) : UseCase<EntryUnpublishUseCase.Params, Unit>(dispatcher) {

    data class Params(val entryId: Int, val reason: String, val subsiteId: Int)

    override suspend fun execute(params: Params) {
        val unpublishResult = api.methods.contentUnpublish(params.entryId, params.reason).result
        /**
         * Both a null result and a false result flag throw, leaving the stored entry and counters
         * untouched.
         */
        if (unpublishResult == null || !unpublishResult.result) throw Exception("При запросе произошла ошибка")

        entriesRepo.removeEntry(params.entryId)

        /**
         * A subsiteId of 0 means no counter update is made.
         */
        if (params.subsiteId == 0) return

        if (auth.isCurrentSubsite(params.subsiteId)) {
            auth.subsite?.let { currentSubsite ->
                currentSubsite.counters?.entries = currentSubsite.counters?.entries?.minus(1)
                auth.saveSubsite(currentSubsite)
            }
        } else {
            // For a subsite other than the current user's, the stored count is read and written
            // back one lower, so 12 becomes 11.
            val count = subsitesRepo.getSubsiteCount(params.subsiteId)
            subsitesRepo.updateSubsiteOrder(params.subsiteId, count.minus(1))
        }
    }
}
