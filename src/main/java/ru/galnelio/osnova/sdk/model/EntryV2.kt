/*
 * Maps a feed entry from JSON through Gson's @SerializedName fields and moves it between Android
 * components as a Parcelable. EntryV2 and its nested Html, Repost and Counters each pair a
 * hand-written writeToParcel with a CREATOR that reads the same values back in the same order. A
 * nullable object, Long or Int goes into the parcel as an int flag: 0 alone for null, or 1
 * followed by its payload. Booleans travel as ints 1 or 0. isNative() answers whether every cover
 * block has a type listed in CoverBlock.NATIVE_SUPPORTED_BLOCKS.
 */
package ru.galnelio.osnova.sdk.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import ru.galnelio.osnova.sdk.gson.CommentsSeenCountV2Adapter
import ru.galnelio.osnova.sdk.gson.RepostV2Adapter

/**
 * Default values apply only when Kotlin code calls the constructor and leaves arguments out.
 * createFromParcel passes every argument explicitly, so defaults play no part after a parcel round
 * trip. isFlash and isOffline are vars, so writeToParcel stores whatever they hold at the moment
 * it is called.
 */
@Suppress("MemberVisibilityCanBePrivate", "EqualsOrHashCode")
data class EntryV2(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("author")
    val author: SubsiteV2?,
    @SerializedName("subsiteId")
    val subsiteId: Int = 0,
    @SerializedName("subsite")
    val subsite: SubsiteV2?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("date")
    val date: Long?,
    @SerializedName("blocks")
    val blocks: List<CoverBlock>?,
    @SerializedName("html")
    val html: Html?,
    @SerializedName("counters")
    val counters: Counters?,
    @JsonAdapter(CommentsSeenCountV2Adapter::class)
    @SerializedName("commentsSeenCount")
    val commentsSeenCount: CommentsSeen?,
    @SerializedName("dateFavorite")
    val dateFavorite: Long = 0,
    @SerializedName("hitsCount")
    val hitsCount: Int = 0,
    @SerializedName("isCommentsEnabled")
    val isCommentsEnabled: Boolean = false,
    @SerializedName("isLikesEnabled")
    val isLikesEnabled: Boolean = false,
    @SerializedName("isFavorited")
    val isFavorited: Boolean = false,
    @SerializedName("isRepost")
    val isRepost: Boolean = false,
    @SerializedName("likes")
    val likes: Likes?,
    @SerializedName("isPinned")
    val isPinned: Boolean = false,
    @SerializedName("canEdit")
    val canEdit: Boolean = false,
    @SerializedName("etcControls")
    val etcControls: EtcControls?,
    @JsonAdapter(RepostV2Adapter::class)
    @SerializedName("repost")
    val repost: Repost?,
    @SerializedName("isRepostedByMe")
    val isRepostedByMe: Boolean = false,
    @SerializedName("subscribedToTreads")
    val subscribedToThreads: Boolean = false,
    @SerializedName("isFlash")
    var isFlash: Boolean = false,
    @SerializedName("isBlur")
    val isBlur: Boolean = false,
    @SerializedName("isShowThanks")
    val isShowThanks: Boolean,
    @SerializedName("isStillUpdating")
    val isStillUpdating: Boolean,
    @SerializedName("isFilledByEditors")
    val isFilledEditors: Boolean,
    @SerializedName("isEditorial")
    val isEditorial: Boolean,
    @SerializedName("isPromoted")
    val isPromoted: Boolean,
    @SerializedName("audioUrl")
    val audioUrl: String?,
    @SerializedName("commentEditor")
    val commentEditor: CommentEditor?,
    @SerializedName("coAuthor")
    val coAuthor: SubsiteV2?,
    @SerializedName("type")
    val type: Int?,
    @SerializedName("isOffline")
    var isOffline: Boolean = false,
) : Parcelable {

    // True when there are no blocks or every block type can be rendered natively
    fun isNative(): Boolean {
        // A null list and an empty list both count as native, so an entry with no blocks passes.
        if (blocks.isNullOrEmpty()) return true
        // forEach is inline, so the return false below leaves isNative itself, not just the
        // lambda. For blocks typed [a, b] where only a is supported, the loop stops at the second
        // block and the result is false.
        blocks.forEach { block ->
            if (!CoverBlock.NATIVE_SUPPORTED_BLOCKS.contains(block.type))
                return false
        }
        return true
    }

    // Html is parceled as two strings. The layout is written first and the version second, and the
    // CREATOR reads them back in that order.
    data class Html(
        @SerializedName("layout") val layout: String?,
        @SerializedName("version") val version: String = "-1",
    ) : Parcelable {

        /**
         * Returning 0 declares that the parcel holds no file descriptors.
         */
        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // writeString accepts null, so a missing layout round-trips as null without a separate
            // flag.
            out.writeString(layout)
            out.writeString(version)
        }

        companion object CREATOR : Parcelable.Creator<Html> {
            /**
             * version defaults to "-1", and a version read back as null also becomes "-1".
             * layout is nullable and may be read back as null.
             */
            override fun createFromParcel(parcel: Parcel) = Html(parcel.readString(), parcel.readString() ?: "-1")
            override fun newArray(size: Int) = arrayOfNulls<Html>(size)
        }
    }

    // Repost carries only an optional author. It uses the same 0/1 flag scheme as EntryV2.
    data class Repost(
        @SerializedName("author") val author: SubsiteV2?,
    ) : Parcelable {

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // The flag lets createFromParcel know whether a SubsiteV2 payload follows. Without it,
            // the reader could not tell an absent author from the next field's bytes.
            if (author == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                author.writeToParcel(out, flags)
            }
        }

        companion object CREATOR : Parcelable.Creator<Repost> {
            /**
             * The flag is read first. Only a non-zero value makes SubsiteV2.CREATOR consume the
             * author's payload.
             */
            override fun createFromParcel(parcel: Parcel) = Repost(if (parcel.readInt() == 0) null else SubsiteV2.CREATOR.createFromParcel(parcel))
            override fun newArray(size: Int) = arrayOfNulls<Repost>(size)
        }
    }

    // Counters always writes all three ints in the order comments, favorites, reposts, with no
    // null handling because every field is a non-null Int.
    data class Counters(
        @SerializedName("comments") val comments: Int = 0,
        @SerializedName("favorites") val favorites: Int = 0,
        @SerializedName("reposts") val reposts: Int = 0,
    ) : Parcelable {

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(comments)
            out.writeInt(favorites)
            out.writeInt(reposts)
        }

        companion object CREATOR : Parcelable.Creator<Counters> {
            /**
             * The arguments are evaluated left to right, so the three reads map positionally onto
             * comments, favorites and reposts.
             */
            override fun createFromParcel(parcel: Parcel) = Counters(parcel.readInt(), parcel.readInt(), parcel.readInt())
            override fun newArray(size: Int) = arrayOfNulls<Counters>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The write sequence here is the wire format. Every write must be mirrored by the matching
        // read, in the same position, in CREATOR.createFromParcel. Inserting, removing or
        // reordering a field on one side only shifts every later read.
        out.writeInt(id)
        if (author == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            author.writeToParcel(out, flags)
        }
        out.writeInt(subsiteId)
        if (subsite == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            subsite.writeToParcel(out, flags)
        }
        out.writeString(title)
        // date is a nullable Long, so it needs the presence flag. Otherwise writeLong would have
        // to unbox null.
        if (date == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(date)
        }
        // The list is written as flag, size, then each block. For two blocks that is 1, 2, block0,
        // block1, while a null list is just 0. An empty list writes 1, 0 and reads back as an
        // empty list, not null.
        if (blocks == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(blocks.size)
            blocks.forEach { it.writeToParcel(out, flags) }
        }
        if (html == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            html.writeToParcel(out, flags)
        }
        if (counters == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            counters.writeToParcel(out, flags)
        }
        if (commentsSeenCount == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            commentsSeenCount.writeToParcel(out, flags)
        }
        // From here on, non-null primitives are written directly with no flag.
        out.writeLong(dateFavorite)
        out.writeInt(hitsCount)
        // Each Boolean becomes 1 or 0. The reader treats any non-zero int as true.
        out.writeInt(if (isCommentsEnabled) 1 else 0)
        out.writeInt(if (isLikesEnabled) 1 else 0)
        out.writeInt(if (isFavorited) 1 else 0)
        out.writeInt(if (isRepost) 1 else 0)
        if (likes == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            likes.writeToParcel(out, flags)
        }
        out.writeInt(if (isPinned) 1 else 0)
        out.writeInt(if (canEdit) 1 else 0)
        if (etcControls == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            etcControls.writeToParcel(out, flags)
        }
        if (repost == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            repost.writeToParcel(out, flags)
        }
        out.writeInt(if (isRepostedByMe) 1 else 0)
        out.writeInt(if (subscribedToThreads) 1 else 0)
        out.writeInt(if (isFlash) 1 else 0)
        out.writeInt(if (isBlur) 1 else 0)
        out.writeInt(if (isShowThanks) 1 else 0)
        out.writeInt(if (isStillUpdating) 1 else 0)
        out.writeInt(if (isFilledEditors) 1 else 0)
        out.writeInt(if (isEditorial) 1 else 0)
        out.writeInt(if (isPromoted) 1 else 0)
        // audioUrl relies on writeString handling null, like title, so it has no flag.
        out.writeString(audioUrl)
        if (commentEditor == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            commentEditor.writeToParcel(out, flags)
        }
        if (coAuthor == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            coAuthor.writeToParcel(out, flags)
        }
        // type is a nullable Int and gets the same flag-then-value treatment as date.
        if (type == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(type)
        }
        // isOffline is written last, and createFromParcel reads it last.
        out.writeInt(if (isOffline) 1 else 0)
    }

    // The companion is both the Parcelable CREATOR and the holder of the TYPE_ constants, which
    // callers reach as EntryV2.TYPE_ENTRY and so on.
    companion object CREATOR : Parcelable.Creator<EntryV2> {

        const val TYPE_ENTRY = 1
        const val TYPE_VACANCY = 2
        const val TYPE_STATICPAGE = 3
        const val TYPE_EVENT = 4

        /**
         * Reads strictly in the order writeToParcel wrote. Each flagged field checks its int
         * before touching the payload.
         */
        override fun createFromParcel(parcel: Parcel): EntryV2 {
            val id: Int = parcel.readInt()
            val author = if (parcel.readInt() == 0) null else SubsiteV2.CREATOR.createFromParcel(parcel)
            val subsiteId = parcel.readInt()
            val subsite = if (parcel.readInt() == 0) null else SubsiteV2.CREATOR.createFromParcel(parcel)
            val title = parcel.readString()
            val date = if (parcel.readInt() == 0) null else parcel.readLong()
            // The ArrayList is sized up front from the stored count. Exactly that many CoverBlocks
            // are read, so a count of 0 yields an empty list.
            val blocks = if (parcel.readInt() == 0) null else {
                val blocksSize = parcel.readInt()
                val blocksList = ArrayList<CoverBlock>(blocksSize)
                repeat(blocksSize) {
                    blocksList.add(CoverBlock.CREATOR.createFromParcel(parcel))
                }
                blocksList
            }
            val html = if (parcel.readInt() == 0) null else Html.CREATOR.createFromParcel(parcel)
            val counters = if (parcel.readInt() == 0) null else Counters.CREATOR.createFromParcel(parcel)
            val commentsSeenCount = if (parcel.readInt() == 0) null else CommentsSeen.CREATOR.createFromParcel(parcel)
            val dateFavorite = parcel.readLong()
            val hitsCount = parcel.readInt()
            val isCommentsEnabled = parcel.readInt() != 0
            val isLikesEnabled = parcel.readInt() != 0
            val isFavorited = parcel.readInt() != 0
            val isRepost = parcel.readInt() != 0
            val likes = if (parcel.readInt() == 0) null else Likes.CREATOR.createFromParcel(parcel)
            val isPinned = parcel.readInt() != 0
            val canEdit = parcel.readInt() != 0
            val etcControls = if (parcel.readInt() == 0) null else EtcControls.CREATOR.createFromParcel(parcel)
            val repost = if (parcel.readInt() == 0) null else Repost.CREATOR.createFromParcel(parcel)
            val isRepostedByMe = parcel.readInt() != 0
            val subscribedToThreads = parcel.readInt() != 0
            val isFlash = parcel.readInt() != 0
            val isBlur = parcel.readInt() != 0
            val isShowThanks = parcel.readInt() != 0
            val isStillUpdating = parcel.readInt() != 0
            val isFilledEditors = parcel.readInt() != 0
            val isEditorial = parcel.readInt() != 0
            val isPromoted = parcel.readInt() != 0
            val audioUrl = parcel.readString()
            val commentEditor = if (parcel.readInt() == 0) null else CommentEditor.CREATOR.createFromParcel(parcel)
            val coAuthor = if (parcel.readInt() == 0) null else SubsiteV2.CREATOR.createFromParcel(parcel)
            val type = if (parcel.readInt() == 0) null else parcel.readInt()
            val isOffline = parcel.readInt() != 0

            // Every argument is positional and must follow the primary constructor's parameter
            // order. Swapping two adjacent Booleans, such as isEditorial and isPromoted, would
            // still compile but would silently assign each value to the other field.
            return EntryV2(
                id, author, subsiteId, subsite, title, date, blocks, html,
                counters, commentsSeenCount, dateFavorite, hitsCount,
                isCommentsEnabled, isLikesEnabled, isFavorited, isRepost,
                likes, isPinned, canEdit, etcControls, repost, isRepostedByMe,
                subscribedToThreads, isFlash, isBlur, isShowThanks, isStillUpdating,
                isFilledEditors, isEditorial, isPromoted, audioUrl, commentEditor,
                coAuthor, type, isOffline
            )
        }

        /**
         * newArray returns a typed array of nulls that the Parcel framework fills when unparceling
         * arrays of entries.
         */
        override fun newArray(size: Int) = arrayOfNulls<EntryV2>(size)
    }
}
