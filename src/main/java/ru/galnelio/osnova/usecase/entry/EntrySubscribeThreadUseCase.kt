/*
 * Sends a subscribe or unsubscribe request for an entry's comment thread and, only when the server
 * reports success, stores the response through the entries repository before returning the
 * subscription flag from that response.
 */
package ru.galnelio.osnova.usecase.entry

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher

import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.storage.EntriesRepo
import ru.galnelio.osnova.usecase.base.UseCase

/**
 * Подписывает на ветку комментариев записи или отписывает от неё
 */
class EntrySubscribeThreadUseCase @Inject constructor(
    private val entriesRepo: EntriesRepo,
    dispatcher: CoroutineDispatcher,
    private val api: API
) : UseCase<EntrySubscribeThreadUseCase.Params, Boolean>(dispatcher) {

    override suspend fun execute(parameters: Params): Boolean {
        val response = api.methods.subscribeThread(
            parameters.entryId, if (parameters.subscribe) "subscribe" else "unsubscribe"
        ).result

        // A missing result counts as failure, so nothing is saved and false is returned.
        response ?: return false

        return if (!response.result) {
            false
        } else {
            entriesRepo.saveSubscribeThread(parameters.entryId, response)
            return response.subscribe
        }
    }

    data class Params(
        val entryId: Int,
        val subscribe: Boolean
    )
}
