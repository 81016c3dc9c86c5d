/*
 * Observes, saves and deletes comment drafts looked up by entry id; the observed value may be
 * null.
 */
package ru.galnelio.osnova.db.dao

import kotlinx.coroutines.flow.Flow

import ru.galnelio.osnova.db.entities.DBDraft

interface CommentsDraftDao {
    fun observeDraft(entryId: Int): Flow<DBDraft?>

    suspend fun insertDraft(commentsDraft: DBDraft)

    suspend fun deleteDraft(entryId: Int)
}
