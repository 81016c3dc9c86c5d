/*
 * Fetches the entry's stored comments from the repository, using the draft text as the tag.
 */
package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.db.pojo.CommentPOJO

internal suspend inline fun EntryModel.loadComments(): List<CommentPOJO> {
    return this.commentsRepo.getCommentsByTag(this.draftText.orEmpty())
}
