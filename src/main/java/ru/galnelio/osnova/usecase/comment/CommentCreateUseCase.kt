/*
 * Posts a new comment to an entry through the API and returns the comment the server created. The
 * attachments are turned into a JSON string with Gson before sending. After a successful post it
 * sets the nesting level for replies, clears the entry's draft and logs analytics events.
 */
package ru.galnelio.osnova.usecase.comment

import com.google.gson.Gson
import com.google.gson.JsonElement
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import ru.galnelio.osnova.comments.CommentsRepository
import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.sdk.model.CommentOld
import ru.galnelio.osnova.usecase.base.UseCase
import ru.galnelio.osnova.util.helper.AnalyticsManager

class CommentCreateUseCase @Inject constructor(
    private val commentsRepository: CommentsRepository,
    dispatcher: CoroutineDispatcher,
    private val gson: Gson,
    private val api: API,
    private val analyticsManager: AnalyticsManager
) : UseCase<CommentCreateUseCase.Params, CommentOld>(dispatcher) {
    override suspend fun execute(params: Params): CommentOld {
        // A null result throws before any local step, so the draft is kept when sending fails.
        val comment = api.methods.commentAdd(
            params.entryId,
            params.text,
            params.replyId,
            gson.toJson(params.attaches)
        ).result ?: throw Exception("При запросе произошла ошибка")

        // A reply goes one level below its parent, so replying at level 2 gives level 3. Without
        // replyLevel the server's level stands.
        params.replyLevel?.let {
            comment.level = it + 1
        }

        commentsRepository.deleteDraft(params.entryId)

        analyticsManager.logEvent("comment_sent")
        if (params.replyLevel != null) {
            analyticsManager.logEvent("comment_reply")
        }

        return comment
    }

    data class Params(
        val entryId: Int,
        val text: String,
        val replyId: String,
        val replyLevel: Int?,
        val attaches: List<JsonElement>,
    )
}
