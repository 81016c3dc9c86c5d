/*
 * Maps one feed entry to a Room table row keyed by id. Alongside the server fields it stores
 * nested Embeds values and in-app fields that record offline state, list placement and entity
 * hashes. The class writes its own equals, hashCode and toString instead of being a data class,
 * and all three walk the same constructor properties, so two entries are equal only when every
 * stored value matches. A property added to the constructor has to go into all three methods, or
 * equal objects could hash differently and log lines would leave it out.
 */
package ru.galnelio.osnova.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import ru.galnelio.osnova.db.Embeds

@Entity
class DBEntry(
    @PrimaryKey
    val id: Int = 0,
    val authorId: Int = 0,
    val subsiteId: Int = 0,
    val title: String? = null,
    val date: Long? = null,
    val dateFavorite: Long? = null,
    val hitsCount: Int = 0,
    val isCommentsEnabled: Boolean = false,
    val isLikesEnabled: Boolean = false,
    val isFavorited: Boolean = false,
    val isRepost: Boolean = false,
    val isPinned: Boolean = false,
    val canEdit: Boolean = false,
    val repostAuthorId: Int = 0,
    val isRepostedByMe: Boolean = false,
    val subscribedToThreads: Boolean = false,
    val isShowThanks: Boolean = false,
    val isStillUpdating: Boolean = false,
    val isFilledEditors: Boolean = false,
    val isEditorial: Boolean = false,
    val isPromoted: Boolean = false,
    val audioUrl: String? = null,
    val coAuthorId: Int? = null,
    val isFlash: Boolean = false,
    val isBlur: Boolean = false,
    val html: Embeds.Html? = null,
    val counters: Embeds.EntryCounters? = null,
    val commentsSeenCount: Embeds.CommentsSeenCount? = null,
    val likes: Embeds.EntryLikes? = null,
    val etcControls: Embeds.EntryEtcControls? = null,
    val commentEditor: Embeds.EntryCommentEditor? = null,
    val inAppIsOffline: Boolean = false, // Is an entry saved offline
    val inAppIsNative: Boolean = false, // Is a native entry
    val inAppIsQuizNative: Boolean = false, // Is a native quiz
    var inAppPosition: Int = 0, // Entry position inside its tagged list
    var inAppTagName: String = "", // Tag name of the list this entry belongs to
    val inAppSaveForever: Boolean = false,
    val inAppTimelinePosition: Int? = null,
    val type: Int? = null,
    var entityHash: String = "",
    var authorEntityHash: String = "",
    var subsiteEntityHash: String = "",
    var coAuthorEntityHash: String = "",
    var repostAuthorEntityHash: String = ""
) {
    // Compares every property, including the var fields inAppPosition, inAppTagName and the entity
    // hashes, so the same entry placed at another position or in another tagged list is not equal
    // to its earlier copy.
    override fun equals(o: Any?): Boolean {
        // The identity check skips the field walk when both references point to one object.
        if (this === o) return true
        // The type check rejects null and any other type, and smart-casts o so its properties can
        // be read below.
        if (o !is DBEntry) return false

        // Each check returns at the first mismatch. Nullable properties compare with Kotlin's ==,
        // so two nulls are equal, and null never equals an empty string or zero.
        if (id != o.id) return false
        if (authorId != o.authorId) return false
        if (subsiteId != o.subsiteId) return false
        if (title != o.title) return false
        if (date != o.date) return false
        if (dateFavorite != o.dateFavorite) return false
        if (hitsCount != o.hitsCount) return false
        if (isCommentsEnabled != o.isCommentsEnabled) return false
        if (isLikesEnabled != o.isLikesEnabled) return false
        if (isFavorited != o.isFavorited) return false
        if (isRepost != o.isRepost) return false
        if (isPinned != o.isPinned) return false
        if (canEdit != o.canEdit) return false
        if (repostAuthorId != o.repostAuthorId) return false
        if (isRepostedByMe != o.isRepostedByMe) return false
        if (subscribedToThreads != o.subscribedToThreads) return false
        if (isShowThanks != o.isShowThanks) return false
        if (isStillUpdating != o.isStillUpdating) return false
        if (isFilledEditors != o.isFilledEditors) return false
        if (isEditorial != o.isEditorial) return false
        if (isPromoted != o.isPromoted) return false
        if (audioUrl != o.audioUrl) return false
        if (coAuthorId != o.coAuthorId) return false
        if (isFlash != o.isFlash) return false
        if (isBlur != o.isBlur) return false
        // Embeds values are compared through their own equals.
        if (html != o.html) return false
        if (counters != o.counters) return false
        if (commentsSeenCount != o.commentsSeenCount) return false
        if (likes != o.likes) return false
        if (etcControls != o.etcControls) return false
        if (commentEditor != o.commentEditor) return false
        if (inAppIsOffline != o.inAppIsOffline) return false
        if (inAppIsNative != o.inAppIsNative) return false
        if (inAppIsQuizNative != o.inAppIsQuizNative) return false
        if (inAppPosition != o.inAppPosition) return false
        if (inAppTagName != o.inAppTagName) return false
        if (inAppSaveForever != o.inAppSaveForever) return false

        // The last seven properties are checked in one boolean expression with the same meaning as
        // the separate checks above.
        return inAppTimelinePosition == o.inAppTimelinePosition
                && type == o.type
                && entityHash == o.entityHash
                && authorEntityHash == o.authorEntityHash
                && subsiteEntityHash == o.subsiteEntityHash
                && coAuthorEntityHash == o.coAuthorEntityHash
                && repostAuthorEntityHash == o.repostAuthorEntityHash
    }

    // Uses the usual 31-multiplier scheme over the same properties equals reads, in the same
    // order, so equal entries give equal hashes. Int arithmetic wraps silently on overflow.
    override fun hashCode(): Int {
        // For example, id=1 and authorId=2 give 1 here, then 31*1+2=33 before subsiteId is mixed
        // in.
        var result = id
        result = 31 * result + authorId
        result = 31 * result + subsiteId
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (date?.hashCode() ?: 0)
        result = 31 * result + (dateFavorite?.hashCode() ?: 0)
        result = 31 * result + hitsCount
        // Each boolean adds 1 for true and 0 for false.
        result = 31 * result + if (isCommentsEnabled) 1 else 0
        result = 31 * result + if (isLikesEnabled) 1 else 0
        result = 31 * result + if (isFavorited) 1 else 0
        result = 31 * result + if (isRepost) 1 else 0
        result = 31 * result + if (isPinned) 1 else 0
        result = 31 * result + if (canEdit) 1 else 0
        result = 31 * result + repostAuthorId
        result = 31 * result + if (isRepostedByMe) 1 else 0
        result = 31 * result + if (subscribedToThreads) 1 else 0
        result = 31 * result + if (isShowThanks) 1 else 0
        result = 31 * result + if (isStillUpdating) 1 else 0
        result = 31 * result + if (isFilledEditors) 1 else 0
        result = 31 * result + if (isEditorial) 1 else 0
        result = 31 * result + if (isPromoted) 1 else 0
        result = 31 * result + (audioUrl?.hashCode() ?: 0)
        // coAuthorId is nullable, and Kotlin's hashCode on a nullable receiver returns 0 for null,
        // which matches the ?: 0 form used above.
        result = 31 * result + (coAuthorId.hashCode())
        result = 31 * result + if (isFlash) 1 else 0
        result = 31 * result + if (isBlur) 1 else 0
        result = 31 * result + (html?.hashCode() ?: 0)
        result = 31 * result + (counters?.hashCode() ?: 0)
        result = 31 * result + (commentsSeenCount?.hashCode() ?: 0)
        result = 31 * result + (likes?.hashCode() ?: 0)
        result = 31 * result + (etcControls?.hashCode() ?: 0)
        result = 31 * result + (commentEditor?.hashCode() ?: 0)
        result = 31 * result + if (inAppIsOffline) 1 else 0
        result = 31 * result + if (inAppIsNative) 1 else 0
        result = 31 * result + if (inAppIsQuizNative) 1 else 0
        // inAppPosition is a var, so moving an entry within its list changes its hash. An instance
        // used as a hash-map key or held in a hash set must not be repositioned while stored.
        result = 31 * result + (inAppPosition)
        result = 31 * result + inAppTagName.hashCode()
        result = 31 * result + if (inAppSaveForever) 1 else 0
        // inAppTimelinePosition and type are nullable too and contribute 0 when null.
        result = 31 * result + (inAppTimelinePosition.hashCode())
        result = 31 * result + type.hashCode()
        result = 31 * result + entityHash.hashCode()
        result = 31 * result + authorEntityHash.hashCode()
        result = 31 * result + subsiteEntityHash.hashCode()
        result = 31 * result + coAuthorEntityHash.hashCode()
        result = 31 * result + repostAuthorEntityHash.hashCode()
        return result
    }

    // Prints every property, with nested Embeds values rendered by their own toString, so one log
    // line shows the whole row.
    override fun toString(): String {
        return "DBEntry(id=$id, authorId=$authorId, subsiteId=$subsiteId, title=$title, date=$date, dateFavorite=$dateFavorite, hitsCount=$hitsCount, isCommentsEnabled=$isCommentsEnabled, isLikesEnabled=$isLikesEnabled, isFavorited=$isFavorited, isRepost=$isRepost, isPinned=$isPinned, canEdit=$canEdit, repostAuthorId=$repostAuthorId, isRepostedByMe=$isRepostedByMe, subscribedToThreads=$subscribedToThreads, isShowThanks=$isShowThanks, isStillUpdating=$isStillUpdating, isFilledEditors=$isFilledEditors, isEditorial=$isEditorial, isPromoted=$isPromoted, audioUrl=$audioUrl, coAuthorId=$coAuthorId, isFlash=$isFlash, isBlur=$isBlur, html=$html, counters=$counters, commentsSeenCount=$commentsSeenCount, likes=$likes, etcControls=$etcControls, commentEditor=$commentEditor, inAppIsOffline=$inAppIsOffline, inAppIsNative=$inAppIsNative, inAppIsQuizNative=$inAppIsQuizNative, inAppPosition=$inAppPosition, inAppTagName=$inAppTagName, inAppSaveForever=$inAppSaveForever, inAppTimelinePosition=$inAppTimelinePosition, type=$type, entityHash=$entityHash, authorEntityHash=$authorEntityHash, subsiteEntityHash=$subsiteEntityHash, coAuthorEntityHash=$coAuthorEntityHash, repostAuthorEntityHash=$repostAuthorEntityHash)"
    }
}
