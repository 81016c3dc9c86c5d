/*
 * Holds a trimmed comment, the type BookmarkItem keeps in its comment slot: ids, date, text,
 * likes, donation, attachments and a smaller entry and author. The nested EntryPojo and AuthorPojo
 * carry only the title, and the name, avatar and verified flag. They are types separate from the
 * like-named ones in CommentPOJO, so instances of the two never compare equal. equals and hashCode
 * cover the same fields, in the same order.
 */
package ru.galnelio.osnova.db.pojo

import ru.galnelio.osnova.db.Embeds
import ru.galnelio.osnova.db.entities.DBAttach

/**
 * All properties are val, so unlike CommentPOJO an instance keeps the same hash for its lifetime,
 * as long as its nested objects and list do not change.
 */
class CommentProfilePojo(
    val entryId: Int?,
    val commentId: Int,
    val authorId: Int?,
    val date: Long?,
    val text: String?,
    val entityHash: String,
    val donate: Embeds.Donate?,
    val likes: Embeds.CommentLikes?,
    val entry: EntryPojo?,
    val author: AuthorPojo?,
    val attaches: List<DBAttach>
) {
    /**
     * Compares entryId first, then the rest in constructor order, and leaves nested values and the
     * attaches list to their own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CommentProfilePojo) return false

        if (entryId != other.entryId) return false
        if (commentId != other.commentId) return false
        if (authorId != other.authorId) return false
        if (date != other.date) return false
        if (text != other.text) return false
        if (entityHash != other.entityHash) return false
        if (donate != other.donate) return false
        if (likes != other.likes) return false
        if (entry != other.entry) return false
        if (author != other.author) return false
        if (attaches != other.attaches) return false

        return true
    }

    override fun hashCode(): Int {
        // A null entryId and an entryId of 0 both start the hash at 0; equals still tells them
        // apart, so this only causes a collision. For example, a null entryId and commentId 3 give
        // 31 * 0 + 3 = 3 after the next line.
        var result = entryId ?: 0
        result = 31 * result + commentId
        // Nullable Ints go in by value, with null counting as 0, which matches the ?.hashCode()
        // form used for the other fields.
        result = 31 * result + (authorId ?: 0)
        result = 31 * result + (date?.hashCode() ?: 0)
        result = 31 * result + (text?.hashCode() ?: 0)
        result = 31 * result + entityHash.hashCode()
        result = 31 * result + (donate?.hashCode() ?: 0)
        result = 31 * result + (likes?.hashCode() ?: 0)
        result = 31 * result + (entry?.hashCode() ?: 0)
        result = 31 * result + (author?.hashCode() ?: 0)
        result = 31 * result + attaches.hashCode()
        return result
    }

    override fun toString(): String {
        return "CommentProfilePojo(entryId=$entryId, commentId=$commentId, authorId=$authorId, date=$date, " +
            "text=$text, entityHash=$entityHash, donate=$donate, likes=$likes, entry=$entry, author=$author, " +
            "attaches=$attaches)"
    }

    /**
     * Entry reduced to its title; a null title equals only another null title and hashes to 0.
     */
    class EntryPojo(
        val title: String?
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is EntryPojo) return false

            if (title != other.title) return false

            return true
        }

        override fun hashCode(): Int {
            return title?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "EntryPojo(title=$title)"
        }
    }

    /**
     * Author reduced to name, avatar and verified flag; equality needs all three to match.
     */
    class AuthorPojo(
        val name: String?,
        val avatarUrl: String?,
        val isVerified: Boolean
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AuthorPojo) return false

            if (name != other.name) return false
            if (avatarUrl != other.avatarUrl) return false
            if (isVerified != other.isVerified) return false

            return true
        }

        override fun hashCode(): Int {
            var result = name?.hashCode() ?: 0
            result = 31 * result + (avatarUrl?.hashCode() ?: 0)
            // a boolean contributes 1 or 0
            result = 31 * result + (if (isVerified) 1 else 0)
            return result
        }

        override fun toString(): String {
            return "AuthorPojo(name=$name, avatarUrl=$avatarUrl, isVerified=$isVerified)"
        }
    }
}
