package ru.galnelio.osnova.comments;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import ru.galnelio.osnova.models.CommentDraftModel;

public interface CommentsUseCase {
    Flow<CommentDraftModel> observeDraft(int entryId);

    /**
     * replyToId is a boxed Integer and may be null, unlike the primitive entryId.
     */
    Object sendComment(
            int entryId,
            String text,
            Integer replyToId,
            Continuation<? super Unit> $completion
    );

    Object deleteDraft(
            int entryId,
            Continuation<? super Unit> $completion
    );
}
