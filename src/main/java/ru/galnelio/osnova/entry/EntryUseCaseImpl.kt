/*
 * Each entry action calls the remote service first and then, where local state has to follow,
 * writes the server's answer into the repository. If the service call throws, the repository
 * update is skipped. setCommentsSeen and report only reach the service.
 */
package ru.galnelio.osnova.entry

import javax.inject.Inject
import ru.galnelio.osnova.models.CommentsSeenCountModel
import ru.galnelio.osnova.models.SubscribeThreadModel

internal class EntryUseCaseImpl @Inject constructor(
    private val service: EntryService,
    private val repository: EntryRepository
) : EntryUseCase {
    override suspend fun setCommentsSeen(entryId: Int, count: Int) {
        service.saveSeenCommentsCount(entryId, count)
    }

    override suspend fun subscribeThread(entryId: Int, subscribe: Boolean): Boolean {
        val model: SubscribeThreadModel = service.subscribeThread(entryId, subscribe)
        // Stores the subscription state the server returned rather than the requested one, so
        // local data matches what the server accepted.
        repository.setEntryFlag(entryId, model.subscribed)
        return model.subscribed
    }

    override suspend fun pin(entryId: Int, siteId: Int, pinable: Boolean) {
        service.pinContent(entryId, siteId, pinable)
        repository.setEntryMark(entryId, pinable)
    }

    override suspend fun unpin(entryId: Int) {
        // Reuses pinContent with pinable false, and clears the local mark the same way.
        service.pinContent(entryId, 0, false)
        repository.setEntryMark(entryId, false)
    }

    override suspend fun saveCommentsCount(
        entryId: Int,
        id: Int
    ): CommentsSeenCountModel {
        val model = service.saveSeenCommentsCount(entryId, id)
        // The returned count is passed as the repository's type argument.
        repository.updateEntryDate(
            id = entryId,
            date = model.date,
            type = model.count
        )
        return model
    }

    override suspend fun report(entryId: Int, reason: Int) {
        service.report(entryId, reason)
    }
}
