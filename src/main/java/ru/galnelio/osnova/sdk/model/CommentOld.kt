/*
 * Models a comment that Gson reads from JSON and that Android passes between components as a
 * Parcelable. The annotated constructor parameters map to JSON keys. The four trailing mutable
 * fields have no JSON name and default to 0 or false. writeToParcel and Creator.createFromParcel
 * must handle the same fields in the same order, and each nullable nested object is preceded by an
 * int flag: 0 for null, 1 for present. isDeleted derives a hidden state from the removal flags and
 * the comment text.
 */
package ru.galnelio.osnova.sdk.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import ru.galnelio.osnova.sdk.gson.RawJsonAdapter

data class CommentOld(
    @SerializedName("id")
    val id: Int,
    @SerializedName("date")
    val date: Long,
    @SerializedName("author")
    val author: Subsite?,
    @SerializedName("text_wo_md")
    val textMd: String?,
    @SerializedName("likes")
    val likes: LikesOld?,
    @SerializedName("entry")
    val entry: Entry?,
    @SerializedName("is_pinned")
    val isPinned: Boolean,
    @SerializedName("donate")
    val donate: Comment.Donate?,
    @JsonAdapter(RawJsonAdapter::class)
    @SerializedName("attaches")
    val attaches: String?,
    @SerializedName("is_removed")
    val isRemoved: Boolean,
    @SerializedName("is_ignored")
    val isIgnored: Boolean,
    @SerializedName("text")
    val text: String?,
    @SerializedName("replyTo")
    val replyTo: Int,
    @SerializedName("level")
    var level: Int,
    @SerializedName("isFavorited")
    var isFavorited: Boolean,
    @SerializedName("isEdited")
    val isEdited: Boolean,
    @SerializedName("etcControls")
    val etcControls: EtcControls?,
    var position: Int = 0,
    var hasBranch: Boolean = false,
    var isPinnedTop: Boolean = false,
    var isPinnedBottom: Boolean = false
): Parcelable {

    /**
     * True when either removal flag is set, or when textMd or text equals the fixed
     * deleted-comment placeholder. For example, with isRemoved=false and isIgnored=false but text
     * equal to the placeholder, the result is still true.
     */
    val isDeleted: Boolean
        get() = isRemoved || isIgnored ||
                textMd == "Комментарий удален" ||
                textMd == "Комментарий удален" ||
                text == "Комментарий удален"


    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes fields in constructor order, with booleans as 1 or 0 ints. Any change here must be
     * mirrored in createFromParcel, or every later field will be read from the wrong position.
     */
    override fun writeToParcel(out: Parcel, i: Int) {
        out.writeInt(id)
        out.writeLong(date)
        // For a null value only the 0 flag is written. For a present value, the 1 flag is followed
        // by the nested object's own parcel data.
        if (author == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            author.writeToParcel(out, i)
        }
        out.writeString(textMd)
        if (likes == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            likes.writeToParcel(out, i)
        }
        if (entry == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            entry.writeToParcel(out, i)
        }
        out.writeInt(if (isPinned) 1 else 0)
        if (donate == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            donate.writeToParcel(out, i)
        }
        // RawJsonAdapter keeps attaches as a raw JSON string, so it is parcelled as plain text.
        out.writeString(attaches)
        out.writeInt(if (isRemoved) 1 else 0)
        out.writeInt(if (isIgnored) 1 else 0)
        out.writeString(text)
        out.writeInt(replyTo)
        out.writeInt(level)
        out.writeInt(if (isFavorited) 1 else 0)
        out.writeInt(if (isEdited) 1 else 0)
        if (etcControls == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            etcControls.writeToParcel(out, i)
        }
        // These local fields are written last to match the tail of the constructor arguments.
        out.writeInt(position)
        out.writeInt(if (hasBranch) 1 else 0)
        out.writeInt(if (isPinnedTop) 1 else 0)
        out.writeInt(if (isPinnedBottom) 1 else 0)
    }

    class Creator : Parcelable.Creator<CommentOld> {
        /**
         * Kotlin evaluates the arguments left to right, so each read consumes the next value in
         * the order writeToParcel wrote it. A nested object is created only when its flag int is
         * non-zero.
         */
        override fun createFromParcel(parcel: Parcel): CommentOld {
            return CommentOld(
                parcel.readInt(),
                parcel.readLong(),
                if (parcel.readInt() == 0) null else Subsite.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                if (parcel.readInt() == 0) null else LikesOld.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else Entry.CREATOR.createFromParcel(parcel),
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else Comment.Donate.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else EtcControls.CREATOR.createFromParcel(parcel),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
            )
        }

        /**
         * Returns a null-filled array of the requested size, as Parcelable.Creator requires.
         */
        override fun newArray(i: Int): Array<CommentOld?> {
            return arrayOfNulls(i)
        }
    }

    /**
     * Exposes a Creator instance as the static CREATOR field that Android looks up when
     * unparcelling.
     */
    companion object CREATOR: Parcelable.Creator<CommentOld> by Creator()
}
