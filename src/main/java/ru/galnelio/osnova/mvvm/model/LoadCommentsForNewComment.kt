/*
 * Loads the comments tagged with the draft text, using empty text when there is no draft.
 */
package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.db.pojo.CommentPOJO

private suspend fun EntryModel.loadCommentsForNewComment(): List<CommentPOJO> {
    return commentsRepo.getCommentsByTag(draftText.orEmpty())
}
