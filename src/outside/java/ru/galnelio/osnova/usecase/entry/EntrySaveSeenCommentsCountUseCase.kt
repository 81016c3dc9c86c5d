/*
 * Tells the server how many comments of an entry have been seen, stores the server's answer with
 * that entry, and returns the answer converted by the mapper into the database embed type.
 */
package ru.galnelio.osnova.usecase.entry

import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import ru.galnelio.osnova.db.Embeds
import ru.galnelio.osnova.mapper.embeds.CommentsSeenCountMapper
import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.storage.EntriesRepo
import ru.galnelio.osnova.usecase.base.UseCase

class EntrySaveSeenCommentsCountUseCase @Inject constructor(
    dispatcher: CoroutineDispatcher,
    private val entriesRepo: EntriesRepo,
    private val commentsSeenCountMapper: CommentsSeenCountMapper,
    private val api: API
) : UseCase<EntrySaveSeenCommentsCountUseCase.Params, Embeds.CommentsSeenCount>(dispatcher) {

    data class Params(val entryId: Int, val commentsCount: Int)

    override suspend fun execute(params: Params): Embeds.CommentsSeenCount {
        /**
         * The result may be null here and is passed to the repository as it is.
         */
        val apiOut = api.methods().saveSeenCommentsCount(params.entryId, params.commentsCount).result
        entriesRepo.saveCommentsSeen(params.entryId, apiOut)
        /**
         * The exception is thrown only after saveCommentsSeen has run, so a null answer reaches
         * the repository before the caller sees the error.
         */
        return apiOut?.let {
            commentsSeenCountMapper.convert(it)
        } ?: throw Exception("При запросе произошла ошибка")
    }
}
