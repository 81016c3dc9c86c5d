package ru.galnelio.osnova.comments;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import ru.galnelio.osnova.models.CommentDraftModel;

/**
 * Drafts are keyed by entry id. saveDraft and deleteDraft are Kotlin suspend functions that take a
 * Continuation.
 */
public interface CommentsRepository {
    Flow<CommentDraftModel> observeDraft(int entryId);

    Object saveDraft(
            CommentDraftModel model,
            Continuation<? super Unit> $completion
    );

    Object deleteDraft(
            int entryId,
            Continuation<? super Unit> $completion
    );
}
