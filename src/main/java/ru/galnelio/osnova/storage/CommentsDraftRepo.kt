/*
 * Keeps comment drafts keyed by an Int id through CommentsDraftDao: saveDraft wraps the text in a
 * DBDraft, observeDraft streams it, and deleteDraft removes it.
 */
package ru.galnelio.osnova.storage

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

import ru.galnelio.osnova.db.AppDatabase
import ru.galnelio.osnova.db.dao.CommentsDraftDao
import ru.galnelio.osnova.db.entities.DBDraft

class CommentsDraftRepo @Inject constructor(
    database: AppDatabase,
    private val dao: CommentsDraftDao
) : Repo<CommentsDraftRepo>(database) {
    suspend fun saveDraft(id: Int, text: String) {
        dao.insertDraft(DBDraft(id, text))
    }

    /**
     * Emits null while no draft row exists for this id, so callers get the text or null, never the
     * entity.
     */
    fun observeDraft(id: Int): Flow<String?> = dao.observeDraft(id).map { it?.commentText }

    suspend fun deleteDraft(id: Int) {
        dao.deleteDraft(id)
    }
}
