/*
 * Suspending contract for entry actions: marking comments seen, subscribing, pinning, unpinning,
 * saving comment counts and reporting.
 */
package ru.galnelio.osnova.entry

import ru.galnelio.osnova.models.CommentsSeenCountModel

interface EntryUseCase {
    suspend fun setCommentsSeen(entryId: Int, count: Int)

    suspend fun subscribeThread(entryId: Int, subscribe: Boolean): Boolean

    /**
     * Pinning needs a site id and flag; unpinning only the entry id.
     */
    suspend fun pin(entryId: Int, siteId: Int, pinable: Boolean)

    suspend fun unpin(entryId: Int)

    suspend fun saveCommentsCount(entryId: Int, id: Int): CommentsSeenCountModel

    suspend fun report(entryId: Int, reason: Int)
}
