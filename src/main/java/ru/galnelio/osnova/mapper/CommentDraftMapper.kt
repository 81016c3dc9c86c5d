/*
 * Converts comment drafts both ways between the DBDraft entity and CommentDraftModel, keeping
 * entry id, text and reply comment id. convert takes Any but needs a DBDraft, since the cast
 * throws otherwise.
 */
package ru.galnelio.osnova.mapper

import javax.inject.Inject

import ru.galnelio.osnova.db.entities.DBDraft
import ru.galnelio.osnova.models.CommentDraftModel

class CommentDraftMapper @Inject constructor(): Mapper<Any, Any> {
    fun toModel(data: DBDraft): CommentDraftModel {
        return CommentDraftModel(data.entryId, data.commentText, data.replyCommentId)
    }

    fun toEntity(data: CommentDraftModel): DBDraft {
        return DBDraft(data.entryId, data.text, data.replyCommentId)
    }

    override fun convert(data: Any): Any {
        return toModel(data as DBDraft)
    }
}
