package ru.galnelio.osnova.models

/**
 * Comment unsent draft model
 *
 * @param entryId Id of entry this unsent comment's under
 * @param text Text of an unsent comment
 * @param replyCommentId Id of comment we're replying to. null if we're answering entry
 */
data class CommentDraftModel(
    val entryId: Int,
    val text: String,
    val replyCommentId: Int?
)
