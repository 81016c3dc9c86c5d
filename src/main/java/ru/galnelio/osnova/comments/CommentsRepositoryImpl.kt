/*
 * Stores and observes comment drafts through the draft DAO, using the mapper to convert between
 * database entities and CommentDraftModel in both directions.
 */
package ru.galnelio.osnova.comments

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import ru.galnelio.osnova.db.dao.CommentsDao
import ru.galnelio.osnova.db.dao.CommentsDraftDao
import ru.galnelio.osnova.mapper.CommentDraftMapper
import ru.galnelio.osnova.models.CommentDraftModel

class CommentsRepositoryImpl @Inject constructor(
    private val commentsDao: CommentsDao,
    private val commentsDraftDao: CommentsDraftDao,
    private val commentDraftMapper: CommentDraftMapper,
): CommentsRepository {
    /**
     * Each DAO emission is mapped; a null emission passes through as null and never reaches the
     * mapper.
     */
    override fun observeDraft(id: Int): Flow<CommentDraftModel?> = commentsDraftDao.observeDraft(id).map { it?.let { commentDraftMapper.toModel(it) } }

    override suspend fun saveDraft(model: CommentDraftModel) {
        commentsDraftDao.insertDraft(commentDraftMapper.toEntity(model))
    }

    override suspend fun deleteDraft(id: Int) {
        commentsDraftDao.deleteDraft(id)
    }
}
