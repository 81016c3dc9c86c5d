package ru.galnelio.osnova.db.dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import ru.galnelio.osnova.db.entities.DBAttach;
import ru.galnelio.osnova.db.entities.DBComment;
import ru.galnelio.osnova.db.entities.DBEntry;
import ru.galnelio.osnova.db.entities.DBSubsite;
import ru.galnelio.osnova.db.pojo.CommentPOJO;
import ru.galnelio.osnova.db.pojo.CommentProfilePojo;

/**
 * Methods taking a Continuation are Kotlin suspend functions seen from Java. The Object they
 * return is either the result or the coroutine suspension marker.
 */
public interface CommentsDao {
    Object getCommentsByTag(String tag, Continuation<? super List<CommentPOJO>> continuation);

    /**
     * Counts come back boxed as Integer through the continuation.
     */
    Object countCommentsByTag(String tag, Continuation<? super Integer> continuation);

    Object getCommentById(int commentId, Continuation<? super CommentPOJO> continuation);

    Object getCommentByIdAndUser(int commentId, String tag, Continuation<? super CommentPOJO> _continuation);

    Object countCommentsForEntry(int entryId, String tag, int maxLevel, boolean ignorePinned, Continuation<? super Integer> continuation);

    Object deleteCommentsForEntry(int entryId, Continuation<? super Unit> continuation);

    Object deleteCommentsByIds(List<Integer> commentIds, Continuation<? super Unit> continuation);

    Object deleteCommentsByTag(String tag, Continuation<? super Unit> continuation);

    Object deleteCommentsByEntryType(String entityType, Continuation<? super Unit> continuation);

    Object deleteCommentById(int commentId, Continuation<? super Unit> continuation);

    Object insertComments(List<DBComment> list, Continuation<? super Unit> continuation);

    Object deleteAllComments(Continuation<? super Unit> continuation);

    Object setCommentHidden(int commentId, boolean isHidden, Continuation<? super Unit> continuation);

    Object setCommentsDeleted(int entryId, boolean isDead, Continuation<? super Unit> continuation);

    Object markCommentsRead(List<Integer> commentIds, Continuation<? super Unit> continuation);

    Object updateCommentDate(long date, int commentId, Continuation<? super Unit> continuation);

    Object updateCommentRating(long lastModificationDate, int commentId, int rating, Continuation<? super Unit> continuation);

    Object insertEntries(List<DBEntry> list, Continuation<? super Unit> continuation);

    Object insertSubsites(List<DBSubsite> list, Continuation<? super Unit> continuation);

    Object insertAttaches(List<DBAttach> list, Continuation<? super Unit> continuation);

    Object updateCommentVotes(int commentId, int likes, int donate, int position, boolean isFavorited, Continuation<? super Unit> continuation);

    /**
     * Unlike the other methods, this one does not suspend. Callers observe the LiveData instead.
     */
    LiveData<List<CommentProfilePojo>> observeCommentProfiles(String tag);

    Object getCommentProfile(int commentId, String tag, Continuation<? super CommentProfilePojo> _continuation);

    /**
     * The two tag arguments are independent parameters and may be passed different values.
     */
    Object updateCommentState(int authorId, String tag, boolean isDead, String tag2, boolean isIgnored, Continuation<? super Unit> _continuation);

    Object deleteCommentsByTagAndUser(String tag, Continuation<? super Unit> continuation);

    /**
     * authorId is a String here, while countCommentsByAuthor takes an int.
     */
    Object deleteCommentsByUser(String authorId, Continuation<? super Unit> continuation);

    Object updateCommentFull(int commentId, String tag, boolean edited, boolean full, boolean isPinned, boolean isIgnored, int likes, int donated, int total_level, String text, Continuation<? super Unit> _continuation);

    Object updateCommentText(int commentId, String text, Continuation<? super Unit> continuation);

    Object replaceAttaches(List<DBAttach> attach, Continuation<? super Unit> continuation);

    Object countCommentsByAuthor(int authorId, String tag, Continuation<? super Integer> continuation);

    Object countCommentsFiltered(String tag, boolean is_dead, boolean is_ignored, Continuation<? super Integer> _continuation);
}
