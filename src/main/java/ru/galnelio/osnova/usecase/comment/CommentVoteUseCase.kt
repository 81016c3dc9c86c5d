/*
 * Sends a vote on a comment to the API, writes the returned likes into the comments repository,
 * and then logs an analytics event named after the vote's sign. The repository and analytics are
 * touched only after the server returns a non-null result.
 */
package ru.galnelio.osnova.usecase.comment

import androidx.core.os.bundleOf
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.sdk.model.LikesOld
import ru.galnelio.osnova.storage.CommentsRepo
import ru.galnelio.osnova.usecase.base.UseCase
import ru.galnelio.osnova.util.helper.AnalyticsManager

class CommentVoteUseCase @Inject constructor(
    private val commentsRepo: CommentsRepo,
    dispatcher: CoroutineDispatcher,
    private val api: API,
    private val analyticsManager: AnalyticsManager
) : UseCase<CommentVoteUseCase.Params, LikesOld>(dispatcher) {
    data class Params(
        val commentId: Int,
        val sign: Int
    )

    override suspend fun execute(params: Params): LikesOld {
        val result = api.methods
            .vote(params.commentId, "comment", params.sign)
            .result
            ?: throw Exception("При запросе произошла ошибка")

        commentsRepo.updateLikes(params.commentId, result)

        /**
         * Only the sign matters, not its size: a sign of 0 gives vote_reset, 1 or 5 gives vote_up,
         * and -1 gives vote_down.
         */
        val eventName = when {
            params.sign == 0 -> "vote_reset"
            params.sign > 0 -> "vote_up"
            else -> "vote_down"
        }

        analyticsManager.logEvent(eventName, bundleOf(eventName to "comment"))
        return result
    }

}
