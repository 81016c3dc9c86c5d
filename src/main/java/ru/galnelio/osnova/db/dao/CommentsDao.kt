/*
 * Data access for cached comments grouped by a tag string, together with the entries, subsites and
 * attaches stored beside them. Callers insert whole lists, read CommentPOJO or CommentProfilePojo
 * views, and patch single fields such as date, rating, votes, text, hidden or deleted flags by
 * comment id instead of rewriting rows. Nearly every call is a suspend function. The exception is
 * observeCommentProfiles, whose LiveData is observed on the main thread.
 */
package ru.galnelio.osnova.db.dao

import androidx.lifecycle.LiveData

import ru.galnelio.osnova.db.entities.DBAttach
import ru.galnelio.osnova.db.entities.DBComment
import ru.galnelio.osnova.db.entities.DBEntry
import ru.galnelio.osnova.db.entities.DBSubsite
import ru.galnelio.osnova.db.pojo.CommentPOJO
import ru.galnelio.osnova.db.pojo.CommentProfilePojo

interface CommentsDao {
    suspend fun getCommentsByTag(tag: String): List<CommentPOJO>

    /**
     * The count comes back as Int?, so callers must decide what a null result means.
     */
    suspend fun countCommentsByTag(tag: String): Int?

    suspend fun getCommentById(commentId: Int): CommentPOJO?

    suspend fun getCommentByIdAndUser(commentId: Int, tag: String): CommentPOJO?

    suspend fun countCommentsForEntry(entryId: Int, tag: String, maxLevel: Int, ignorePinned: Boolean): Int?

    suspend fun deleteCommentsForEntry(entryId: Int)

    suspend fun deleteCommentsByIds(commentIds: List<Int>)

    suspend fun deleteCommentsByTag(tag: String)

    suspend fun deleteCommentsByEntryType(entityType: String)

    suspend fun deleteCommentById(commentId: Int)

    suspend fun insertComments(list: List<DBComment>)

    suspend fun deleteAllComments()

    suspend fun setCommentHidden(commentId: Int, isHidden: Boolean)

    /**
     * Takes an entry id, not a comment id, so the flag applies to that entry's comments as a
     * group.
     */
    suspend fun setCommentsDeleted(entryId: Int, isDead: Boolean)

    suspend fun markCommentsRead(commentIds: List<Int>)

    suspend fun updateCommentDate(date: Long, commentId: Int)

    /**
     * lastModificationDate is the first argument, as in updateCommentDate, ahead of the comment
     * id.
     */
    suspend fun updateCommentRating(lastModificationDate: Long, commentId: Int, rating: Int)

    suspend fun insertEntries(list: List<DBEntry>)

    suspend fun insertSubsites(list: List<DBSubsite>)

    suspend fun insertAttaches(list: List<DBAttach>)

    /**
     * After the comment id come likes, donate and position, all plain Ints, so a swapped pair
     * still compiles; keep this order at every call.
     */
    suspend fun updateCommentVotes(commentId: Int, likes: Int, donate: Int, position: Int, isFavorited: Boolean)

    fun observeCommentProfiles(tag: String): LiveData<List<CommentProfilePojo>>

    /**
     * Returns null when no profile matches the id and tag.
     */
    suspend fun getCommentProfile(commentId: Int, tag: String): CommentProfilePojo?

    suspend fun updateCommentState(authorId: Int, tag: String, isDead: Boolean, tag2: String, isIgnored: Boolean)

    suspend fun deleteCommentsByTagAndUser(tag: String)

    /**
     * The author id is a String here, while countCommentsByAuthor takes it as an Int.
     */
    suspend fun deleteCommentsByUser(authorId: String)

    /**
     * Keep the order: commentId and tag, then the edited, full, isPinned and isIgnored flags, then
     * likes, donated and total_level, then text. Swapped Booleans or Ints still compile.
     */
    suspend fun updateCommentFull(commentId: Int, tag: String, edited: Boolean, full: Boolean, isPinned: Boolean, isIgnored: Boolean, likes: Int, donated: Int, total_level: Int, text: String?)

    suspend fun updateCommentText(commentId: Int, text: String?)

    suspend fun replaceAttaches(attach: List<DBAttach>)

    suspend fun countCommentsByAuthor(authorId: Int, tag: String): Int?

    suspend fun countCommentsFiltered(tag: String, is_dead: Boolean, is_ignored: Boolean): Int?

    suspend fun updateCommentContent(id: Int, text: String, hasConfetti: Boolean, isEdited: Boolean, isFavorited: Boolean, isPinned: Boolean, rating: Int, likes: Int, liked: Int, attaches: String)

    /**
     * Attaches are passed as one String here, unlike the DBAttach lists used by insertAttaches and
     * replaceAttaches.
     */
    suspend fun updateCommentEdit(id: Int, text: String, hasConfetti: Boolean, attaches: String, loading: Boolean)

    suspend fun deleteAttachesByCommentId(commentId: Int)
}
