package ru.galnelio.osnova.db.dao;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import ru.galnelio.osnova.db.entities.DBDraft;

/**
 * Drafts are addressed by entryId. observeDraft returns a Flow, so callers collect it rather than
 * suspend.
 */
public interface CommentsDraftDao {
    Flow<DBDraft> observeDraft(int entryId);

    Object insertDraft(DBDraft commentsDraft, Continuation<? super Unit> continuation);

    Object deleteDraft(int entryId, Continuation<? super Unit> continuation);
}
