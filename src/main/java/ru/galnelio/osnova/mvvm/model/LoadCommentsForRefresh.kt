/*
 * Fetches the comments tagged with the draft text; a null draft queries with empty text.
 */
package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.db.pojo.CommentPOJO

private suspend fun EntryModel.loadCommentsForRefresh(): List<CommentPOJO> {
    return commentsRepo.getCommentsByTag(draftText.orEmpty())
}
