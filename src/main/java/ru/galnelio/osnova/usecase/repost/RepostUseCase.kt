/*
 * Creates or removes a repost of an entry for a subsite, as chosen by the action in Params. The
 * repost counts from the returned Repost are written into the entries repository before it is
 * handed back.
 */
package ru.galnelio.osnova.usecase.repost

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher

import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.sdk.model.Repost
import ru.galnelio.osnova.storage.EntriesRepo
import ru.galnelio.osnova.usecase.base.UseCase

class RepostUseCase @Inject constructor(
    private val entriesRepo: EntriesRepo,
    dispatcher: CoroutineDispatcher,
    private val api: API
) : UseCase<RepostUseCase.Params, Repost>(dispatcher) {
    data class Params(
        val entryId: Int,
        val subsiteId: Int,
        val action: Action
    ) {
        enum class Action {
            CREATE, REMOVE
        }
    }

    override suspend fun execute(params: Params): Repost = when (params.action) {
        Params.Action.CREATE -> api.methodsV2.createRepost(
            params.entryId,
            params.subsiteId
        ).result
        Params.Action.REMOVE -> api.methodsV2.removeRepost(
            params.entryId,
            params.subsiteId
        ).result
    }?.also {
        // Storage changes only after the server answers with a result; a null result skips the
        // update and throws.
        entriesRepo.updateRepostCounts(params.entryId, it)
    } ?: throw Exception("При запросе произошла ошибка")
}
