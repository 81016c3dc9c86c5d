/*
 * Returns the comments whose tag is the draft text, or empty text when the draft is null.
 */
package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.db.pojo.CommentPOJO

private suspend fun EntryModel.loadCommentsForUpdate(): List<CommentPOJO> {
    return commentsRepo.getCommentsByTag(draftText.orEmpty())
}
