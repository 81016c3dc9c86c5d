/*
 * Sends entry actions to the remote API through api.methods. Where a result comes back, it is
 * mapped to a model. Failures from the API calls propagate to the caller.
 */
package ru.galnelio.osnova.entry

import javax.inject.Inject
import ru.galnelio.osnova.mapper.CommentsSeenCountMapper
import ru.galnelio.osnova.mapper.SubscribeThreadMapper
import ru.galnelio.osnova.models.CommentsSeenCountModel
import ru.galnelio.osnova.models.SubscribeThreadModel
import ru.galnelio.osnova.sdk.API

class EntryServiceImpl @Inject constructor(
    private val api: API,
    private val commentsSeenCountMapper: CommentsSeenCountMapper,
    private val subscribeThreadMapper: SubscribeThreadMapper
) : EntryService {
    override suspend fun report(id: Int, type: Int) {
        // The complaint result is not returned, so the caller learns only whether the call threw.
        api.methods.contentComplaint(id, type).result?.result
    }

    override suspend fun subscribeThread(id: Int, isSubscribed: Boolean): SubscribeThreadModel {
        // A true isSubscribed sends subscribe, and false sends unsubscribe.
        val action = if (isSubscribed) "subscribe" else "unsubscribe"
        val response = api.methods.subscribeThread(id, action)
        // A null result becomes a generic Exception with a fixed message, so callers get either a
        // mapped model or an exception.
        val result = response.result ?: throw Exception("При запросе произошла ошибка")
        return subscribeThreadMapper.convert(result)
    }

    override suspend fun pinContent(id: Int, pos: Int, on: Boolean) {
        // Turning a pin off sends id 0 for the same position, so pinContent(42, 1, false) calls
        // contentPin(0, 1).
        val entryId = if (!on) 0 else id
        api.methods.contentPin(entryId, pos)
    }

    override suspend fun saveSeenCommentsCount(id: Int, count: Int): CommentsSeenCountModel {
        val response = api.methods.saveSeenCommentsCount(id, count)
        val result = response.result ?: throw Exception("При запросе произошла ошибка")
        return commentsSeenCountMapper.convert(result)
    }

    override suspend fun saveHitsCount(id: Int) {
        api.methods.entrySaveHitsCount(id)
    }
}
