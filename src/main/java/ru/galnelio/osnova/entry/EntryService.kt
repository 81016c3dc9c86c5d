/*
 * Suspending contract for entry actions keyed by id: reporting, thread subscription, pinning, and
 * saving seen-comment and hit counts.
 */
package ru.galnelio.osnova.entry

import ru.galnelio.osnova.models.CommentsSeenCountModel
import ru.galnelio.osnova.models.SubscribeThreadModel

interface EntryService {
    suspend fun report(id: Int, type: Int)

    /**
     * Returns the resulting subscription model.
     */
    suspend fun subscribeThread(id: Int, isSubscribed: Boolean): SubscribeThreadModel

    suspend fun pinContent(id: Int, pos: Int, on: Boolean)

    suspend fun saveSeenCommentsCount(id: Int, count: Int): CommentsSeenCountModel

    suspend fun saveHitsCount(id: Int)
}
