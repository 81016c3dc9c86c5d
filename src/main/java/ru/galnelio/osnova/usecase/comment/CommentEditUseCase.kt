/*
 * Edits a comment on the server, then copies the new text and attachments into the local comments
 * store and logs a comment_edit event. The attachments come already serialized as a string and go
 * unchanged to both places.
 */
package ru.galnelio.osnova.usecase.comment

import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import ru.galnelio.osnova.sdk.methods.OsnovaMethods
import ru.galnelio.osnova.storage.CommentsRepo
import ru.galnelio.osnova.usecase.base.UseCase
import ru.galnelio.osnova.util.helper.AnalyticsManager

class CommentEditUseCase @Inject constructor(
    private val methods: OsnovaMethods.Methods,
    private val commentsRepo: CommentsRepo,
    private val analyticsManager: AnalyticsManager,
    dispatcher: CoroutineDispatcher
) : UseCase<CommentEditUseCase.Params, Unit>(dispatcher) {

    override suspend fun execute(params: Params) {
        // A null result throws here, so the local copy is updated only after the server accepts
        // the edit.
        methods.commentEdit(
            params.commentId,
            params.entryId,
            params.text,
            params.attaches
        ).result ?: throw Exception("При запросе произошла ошибка")

        commentsRepo.updateComment(
            params.commentId,
            params.entryId,
            params.tag,
            params.text,
            params.attaches
        )

        analyticsManager.logEvent("comment_edit")
    }

    data class Params(
        val commentId: Int,
        val entryId: Int,
        val tag: String,
        val text: String,
        val attaches: String
    )
}
