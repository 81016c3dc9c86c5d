/*
 * Holds one comment together with its embedded likes, controls, donation, linked entry, author and
 * attachment rows, using the nested EntryPojo and AuthorPojo for the joined parts. Every
 * constructor property takes part in equals, hashCode and toString, so equality is a full value
 * comparison rather than an id match. Two instances with the same commentId but different text or
 * likes are unequal. The nested classes follow the same pattern on their own few fields.
 */
package ru.galnelio.osnova.db.pojo

import ru.galnelio.osnova.db.Embeds
import ru.galnelio.osnova.db.entities.DBAttach

/**
 * Most properties are nullable; inAppPosition, inAppTagName, inAppSaveForever, entityHash and
 * dbAttaches are not, which is why hashCode adds them without a null check. The String attaches
 * and the list dbAttaches are kept and compared separately. Many properties are var and feed both
 * equals and hashCode, so changing one while the object sits in a hashed collection strands it
 * there.
 */
class CommentPOJO(
    val commentId: Int,
    val authorId: Int?,
    var date: Long?,
    val lastModificationDate: Long?,
    var isFavorited: Boolean?,
    val dateFavorite: Long?,
    var isEdited: Boolean?,
    val entryId: Int?,
    var level: Int?,
    var isPinned: Boolean?,
    var isIgnored: Boolean?,
    var isRemoved: Boolean?,
    val replyTo: Int?,
    var text: String?,
    var attaches: String?,
    val hasBranch: Boolean?,
    var isPinnedTop: Boolean?,
    val isPinnedBottom: Boolean?,
    val inAppHasParty: Boolean?,
    val inAppPosition: Int,
    val inAppTagName: String,
    val inAppSaveForever: Boolean,
    val entityHash: String,
    var likes: Embeds.CommentLikes?,
    val etcControls: Embeds.CommentEtcControls?,
    val donate: Embeds.Donate?,
    val entry: EntryPojo?,
    val author: AuthorPojo?,
    val dbAttaches: List<DBAttach>
) {
    /**
     * Checks run in constructor order and stop at the first mismatch. Nested values use their own
     * equals, and dbAttaches uses list equality, which needs the same elements in the same order.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CommentPOJO) return false

        if (commentId != other.commentId) return false
        if (authorId != other.authorId) return false
        if (date != other.date) return false
        if (lastModificationDate != other.lastModificationDate) return false
        if (isFavorited != other.isFavorited) return false
        if (dateFavorite != other.dateFavorite) return false
        if (isEdited != other.isEdited) return false
        if (entryId != other.entryId) return false
        if (level != other.level) return false
        if (isPinned != other.isPinned) return false
        if (isIgnored != other.isIgnored) return false
        if (isRemoved != other.isRemoved) return false
        if (replyTo != other.replyTo) return false
        if (text != other.text) return false
        if (attaches != other.attaches) return false
        if (hasBranch != other.hasBranch) return false
        if (isPinnedTop != other.isPinnedTop) return false
        if (isPinnedBottom != other.isPinnedBottom) return false
        if (inAppHasParty != other.inAppHasParty) return false
        if (inAppPosition != other.inAppPosition) return false
        if (inAppTagName != other.inAppTagName) return false
        if (inAppSaveForever != other.inAppSaveForever) return false
        if (entityHash != other.entityHash) return false
        if (likes != other.likes) return false
        if (etcControls != other.etcControls) return false
        if (donate != other.donate) return false
        if (entry != other.entry) return false
        if (author != other.author) return false
        if (dbAttaches != other.dbAttaches) return false

        return true
    }

    /**
     * Folds each field in as result = 31 * result + fieldHash, with a null field giving 0. It
     * covers exactly the fields equals compares, so equal objects always hash alike. Int
     * arithmetic wraps silently on overflow, which only changes the hash value.
     */
    override fun hashCode(): Int {
        // Starts from commentId itself; for example, commentId 5 and authorId 7 give 31 * 5 + 7 =
        // 162 after the next step.
        var result = commentId
        result = 31 * result + (authorId?.hashCode() ?: 0)
        result = 31 * result + (date?.hashCode() ?: 0)
        result = 31 * result + (lastModificationDate?.hashCode() ?: 0)
        // Nullable booleans use the boxed hashCode, so null gives 0 while false and true give
        // their own non-zero hashes, unlike the 1 or 0 used for the non-null booleans below.
        result = 31 * result + (isFavorited?.hashCode() ?: 0)
        result = 31 * result + (dateFavorite?.hashCode() ?: 0)
        result = 31 * result + (isEdited?.hashCode() ?: 0)
        result = 31 * result + (entryId?.hashCode() ?: 0)
        result = 31 * result + (level?.hashCode() ?: 0)
        result = 31 * result + (isPinned?.hashCode() ?: 0)
        result = 31 * result + (isIgnored?.hashCode() ?: 0)
        result = 31 * result + (isRemoved?.hashCode() ?: 0)
        result = 31 * result + (replyTo?.hashCode() ?: 0)
        result = 31 * result + (text?.hashCode() ?: 0)
        result = 31 * result + (attaches?.hashCode() ?: 0)
        result = 31 * result + (hasBranch?.hashCode() ?: 0)
        result = 31 * result + (isPinnedTop?.hashCode() ?: 0)
        result = 31 * result + (isPinnedBottom?.hashCode() ?: 0)
        result = 31 * result + (inAppHasParty?.hashCode() ?: 0)
        // A non-null Int is added directly, since an Int's hash is its value.
        result = 31 * result + inAppPosition
        result = 31 * result + inAppTagName.hashCode()
        // a non-null boolean contributes 1 or 0
        result = 31 * result + (if (inAppSaveForever) 1 else 0)
        result = 31 * result + entityHash.hashCode()
        result = 31 * result + (likes?.hashCode() ?: 0)
        result = 31 * result + (etcControls?.hashCode() ?: 0)
        result = 31 * result + (donate?.hashCode() ?: 0)
        result = 31 * result + (entry?.hashCode() ?: 0)
        result = 31 * result + (author?.hashCode() ?: 0)
        // The list hash depends on element order, matching the order-sensitive list equality in
        // equals.
        result = 31 * result + dbAttaches.hashCode()
        return result
    }

    /**
     * Prints every property, including the full text and nested objects through their own
     * toString, so the output can be long.
     */
    override fun toString(): String {
        return "CommentPOJO(commentId=$commentId, authorId=$authorId, date=$date, " +
            "lastModificationDate=$lastModificationDate, isFavorited=$isFavorited, dateFavorite=$dateFavorite, " +
            "isEdited=$isEdited, entryId=$entryId, level=$level, isPinned=$isPinned, isIgnored=$isIgnored, " +
            "isRemoved=$isRemoved, replyTo=$replyTo, text=$text, attaches=$attaches, hasBranch=$hasBranch, " +
            "isPinnedTop=$isPinnedTop, isPinnedBottom=$isPinnedBottom, inAppHasParty=$inAppHasParty, " +
            "inAppPosition=$inAppPosition, inAppTagName=$inAppTagName, inAppSaveForever=$inAppSaveForever, " +
            "entityHash=$entityHash, likes=$likes, etcControls=$etcControls, donate=$donate, entry=$entry, " +
            "author=$author, dbAttaches=$dbAttaches)"
    }

    /**
     * Keeps only the subsite id of the linked entry, and equality looks at nothing else.
     */
    class EntryPojo(
        val subsiteId: Int
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is EntryPojo) return false

            if (subsiteId != other.subsiteId) return false

            return true
        }

        /**
         * The subsite id serves as the hash directly, since an Int hashes to its own value.
         */
        override fun hashCode(): Int {
            return subsiteId
        }

        override fun toString(): String {
            return "EntryPojo(subsiteId=$subsiteId)"
        }
    }

    /**
     * Author display data for the comment; name and avatarUrl may be null, while the three flags
     * are always set.
     */
    class AuthorPojo(
        val name: String?,
        val avatarUrl: String?,
        val isVerified: Boolean,
        val isOnline: Boolean,
        val isMuted: Boolean
    ) {
        /**
         * Two authors are equal when name, avatar and all three flags match; no id is compared.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AuthorPojo) return false

            if (name != other.name) return false
            if (avatarUrl != other.avatarUrl) return false
            if (isVerified != other.isVerified) return false
            if (isOnline != other.isOnline) return false
            if (isMuted != other.isMuted) return false

            return true
        }

        /**
         * A null name starts the hash at 0, and each later field is folded in with the same 31
         * multiplier.
         */
        override fun hashCode(): Int {
            var result = name?.hashCode() ?: 0
            result = 31 * result + (avatarUrl?.hashCode() ?: 0)
            // booleans contribute 1 or 0
            result = 31 * result + (if (isVerified) 1 else 0)
            result = 31 * result + (if (isOnline) 1 else 0)
            result = 31 * result + (if (isMuted) 1 else 0)
            return result
        }

        override fun toString(): String {
            return "AuthorPojo(name=$name, avatarUrl=$avatarUrl, isVerified=$isVerified, isOnline=$isOnline, isMuted=$isMuted)"
        }
    }
}
