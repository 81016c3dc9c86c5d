/*
 * Entry models a feed entry that Gson fills from the JSON keys named in @SerializedName, with
 * repost and commentsSeenCount read through their own adapters. It is passed between Android
 * components as a Parcelable. writeToParcel and Creator.createFromParcel must agree field for
 * field. Each nullable field is preceded by an int flag, 0 for null and 1 for present, and each
 * Boolean is written as 1 or 0. Adding, removing or reordering a field means changing both methods
 * at the same position, or every later read is misaligned. isNative is derived from blocks, not
 * stored or parcelled.
 */
package ru.galnelio.osnova.sdk.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import ru.galnelio.osnova.sdk.gson.CommentsSeenCountAdapter
import ru.galnelio.osnova.sdk.gson.RepostAdapter

/**
 * createFromParcel passes arguments by position, so the order of these constructor parameters is
 * part of the parcel format. Every property is a var, so an instance can be changed after Gson or
 * the parcel builds it, and copy and equals cover all of them.
 */
data class Entry(
    @SerializedName("id")
    var id: Int = 0,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("date")
    var date: Long? = null,
    @SerializedName("type")
    var type: Int? = null,
    @SerializedName("hitsCount")
    var hitsCount: Int = 0,
    @SerializedName("commentsCount")
    var commentsCount: Int = 0,
    @SerializedName("favoritesCount")
    var favoritesCount: Int = 0,
    @SerializedName("isFavorited")
    var isFavorited: Boolean = false,
    @SerializedName("isEnabledLikes")
    var isEnabledLikes: Boolean = false,
    @SerializedName("isEnabledComments")
    var isEnabledComments: Boolean = false,
    @SerializedName("isLikesEnabled")
    var isLikesEnabled: Boolean = false,
    @SerializedName("isCommentsEnabled")
    var isCommentsEnabled: Boolean = false,
    @SerializedName("isEditorial")
    var isEditorial: Boolean = false,
    @SerializedName("isPinned")
    var isPinned: Boolean = false,
    @SerializedName("isRepost")
    var isRepost: Boolean = false,
    @SerializedName("is_promoted")
    var isPromoted: Boolean = false,
    @SerializedName("subscribedToTreads")
    var subscribedToThreads: Boolean = false,
    @SerializedName("audioUrl")
    var audioUrl: String? = null,
    @SerializedName("canEdit")
    var canEdit: Boolean = false,
    @SerializedName("is_show_thanks")
    var isShowThanks: Boolean = false,
    @SerializedName("is_still_updating")
    var isStillUpdating: Boolean = false,
    @SerializedName("is_filled_by_editors")
    var isFilledEditors: Boolean = false,
    @SerializedName("author")
    var author: Subsite? = null,
    @SerializedName("co_author")
    var coAuthor: Subsite? = null,
    @SerializedName("subsite")
    var subsite: Subsite? = null,
    @SerializedName("repost")
    @JsonAdapter(RepostAdapter::class)
    var repost: Repost? = null,
    @SerializedName("blocks")
    var blocks: List<CoverBlock>? = null,
    @SerializedName("likes")
    var likes: LikesOld? = null,
    @SerializedName("entryContent")
    var entryContent: EntryContent? = null,
    @SerializedName("commentsSeenCount")
    @JsonAdapter(CommentsSeenCountAdapter::class)
    var commentsSeenCount: CommentsSeen? = null,
    @SerializedName("etcControls")
    var etcControls: EtcControls? = null,
    @SerializedName("commentEditor")
    var commentEditor: CommentEditor? = null,
    @SerializedName("isOffline")
    var isOffline: Boolean = false
) : Parcelable {
    // Returns true when blocks is null or empty. Otherwise it returns true only if every block
    // type is in CoverBlock.NATIVE_SUPPORTED_BLOCKS. For example, with two blocks where only the
    // first type is listed, the result is false at the second block.
    val isNative: Boolean
        get() {
            // Native when there are no blocks or every block type is natively supported
            blocks?.let { blocks ->
                if (blocks.isEmpty()) return true
                // let and forEach are inline, so the return false inside the lambda returns from
                // the getter itself and stops at the first unsupported block.
                blocks.forEach {
                    if (!CoverBlock.NATIVE_SUPPORTED_BLOCKS.contains(it.type)) return false
                }
                return true
            }
            // This point is reached only when blocks is null, because the let branch always
            // returns.
            return true
        }

    // Holds the entry body HTML and a version string. version is "-1" when the JSON omits it, and
    // Gson may still store null there despite the non-null type.
    data class EntryContent(
        @SerializedName("html")
        val html: String? = null,
        @SerializedName("version")
        val version: String = "-1"
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        /**
         * html then version, the order the Creator below reads them back.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(html)
            dest.writeString(version)
        }

        class Creator : Parcelable.Creator<EntryContent> {
            /**
             * version defaults to "-1", and a version read back as null (Gson sets a JSON null)
             * also becomes "-1"; html may be null, which writeString and readString carry through.
             */
            override fun createFromParcel(parcel: Parcel): EntryContent = EntryContent(
                parcel.readString(),
                parcel.readString() ?: "-1"
            )

            override fun newArray(size: Int): Array<EntryContent?> = arrayOfNulls(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<EntryContent> = Creator()
        }
    }

    // Carries only the reposted author. JSON for this type is read through RepostAdapter where
    // Entry declares the repost field.
    data class Repost(
        @SerializedName("author")
        val author: Subsite? = null
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The author is written inline through its own writeToParcel, with no class name, so the
         * reader must call Subsite.CREATOR at exactly this point after the flag.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            if (author == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                author.writeToParcel(dest, flags)
            }
        }

        class Creator : Parcelable.Creator<Repost> {
            /**
             * Reads the 0/1 flag first and only then the Subsite body, matching writeToParcel.
             */
            override fun createFromParcel(parcel: Parcel): Repost = Repost(
                if (parcel.readInt() == 0) null else Subsite.CREATOR.createFromParcel(parcel)
            )

            override fun newArray(size: Int): Array<Repost?> = arrayOfNulls(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Repost> = Creator()
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // id and title lead the parcel. title may be null, which writeString and readString carry
        // through.
        dest.writeInt(id)
        dest.writeString(title)
        // The var property is copied to a local so Kotlin can smart-cast it to non-null. For
        // example, type 3 is written as 1 then 3, while a null type is written as a single 0.
        val date = this.date
        if (date == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(date)
        }
        val type = this.type
        if (type == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(type)
        }
        dest.writeInt(hitsCount)
        dest.writeInt(commentsCount)
        dest.writeInt(favoritesCount)
        // Each Boolean takes one int, 1 or 0, and is read back as readInt() != 0.
        dest.writeInt(if (isFavorited) 1 else 0)
        dest.writeInt(if (isEnabledLikes) 1 else 0)
        dest.writeInt(if (isEnabledComments) 1 else 0)
        dest.writeInt(if (isLikesEnabled) 1 else 0)
        dest.writeInt(if (isCommentsEnabled) 1 else 0)
        dest.writeInt(if (isEditorial) 1 else 0)
        dest.writeInt(if (isPinned) 1 else 0)
        dest.writeInt(if (isRepost) 1 else 0)
        dest.writeInt(if (isPromoted) 1 else 0)
        dest.writeInt(if (subscribedToThreads) 1 else 0)
        dest.writeString(audioUrl)
        dest.writeInt(if (canEdit) 1 else 0)
        dest.writeInt(if (isShowThanks) 1 else 0)
        dest.writeInt(if (isStillUpdating) 1 else 0)
        dest.writeInt(if (isFilledEditors) 1 else 0)
        // Nested objects are written inline with the same flags, each behind its own presence
        // flag. Their byte layout is therefore owned by their own writeToParcel and CREATOR.
        val author = this.author
        if (author == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            author.writeToParcel(dest, flags)
        }
        val coAuthor = this.coAuthor
        if (coAuthor == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            coAuthor.writeToParcel(dest, flags)
        }
        val subsite = this.subsite
        if (subsite == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            subsite.writeToParcel(dest, flags)
        }
        val repost = this.repost
        if (repost == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            repost.writeToParcel(dest, flags)
        }
        // The list is written as the flag, the size, then each element. Two blocks give 1, 2,
        // block0, block1. An empty list gives 1, 0, so on reading it stays distinct from null.
        val blocks = this.blocks
        if (blocks == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(blocks.size)
            blocks.forEach {
                it.writeToParcel(dest, flags)
            }
        }
        val likes = this.likes
        if (likes == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            likes.writeToParcel(dest, flags)
        }
        val entryContent = this.entryContent
        if (entryContent == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            entryContent.writeToParcel(dest, flags)
        }
        val commentsSeenCount = this.commentsSeenCount
        if (commentsSeenCount == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            commentsSeenCount.writeToParcel(dest, flags)
        }
        val etcControls = this.etcControls
        if (etcControls == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            etcControls.writeToParcel(dest, flags)
        }
        val commentEditor = this.commentEditor
        if (commentEditor == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            commentEditor.writeToParcel(dest, flags)
        }
        // isOffline is written last because it is the last constructor parameter that the Creator
        // reads.
        dest.writeInt(if (isOffline) 1 else 0)
    }

    class Creator : Parcelable.Creator<Entry> {
        /**
         * Kotlin evaluates arguments left to right, so these reads consume the parcel in the same
         * order writeToParcel wrote it. Each flag read decides whether the following value is
         * present.
         */
        override fun createFromParcel(parcel: Parcel): Entry = Entry(
            parcel.readInt(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readLong(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readString(),
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            if (parcel.readInt() == 0) null else Subsite.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else Subsite.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else Subsite.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else Repost.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else {
                // The size read here sets the list capacity and the loop count. A negative value
                // would make the ArrayList constructor throw IllegalArgumentException.
                val size = parcel.readInt()
                ArrayList<CoverBlock>(size).apply {
                    for (i in 0 until size) {
                        add(CoverBlock.CREATOR.createFromParcel(parcel))
                    }
                }
            },
            if (parcel.readInt() == 0) null else LikesOld.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else EntryContent.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else CommentsSeen.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else EtcControls.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else CommentEditor.CREATOR.createFromParcel(parcel),
            parcel.readInt() != 0
        )

        /**
         * Returns an array of nulls of the requested length, as Parcelable.Creator expects.
         */
        override fun newArray(size: Int): Array<Entry?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Entry> = Creator()
    }
}
