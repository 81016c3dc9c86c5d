/*
 * Models a comment read from JSON by Gson. Each mapped field takes its JSON key from
 * @SerializedName, and nested objects such as author, likes and entry use their own model types.
 * The four trailing vars carry no @SerializedName and, like level, can be changed after parsing.
 * Of the types shown, only the nested Donate is Parcelable, and it parcels itself through
 * writeJson and jsonParcelCreator.
 */
package ru.galnelio.osnova.sdk.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import ru.galnelio.osnova.sdk.gson.RawJsonAdapter

data class Comment(
    @SerializedName("id")
    val id: Int = 0,

    @SerializedName("author")
    val author: SubsiteV2?,

    @SerializedName("date")
    val date: Long = 0,

    @SerializedName("lastModificationDate")
    val lastModificationDate: Long = 0,

    @SerializedName("isFavorited")
    val isFavorited: Boolean = false,

    @SerializedName("dateFavorite")
    val dateFavorite: Long = 0,

    @SerializedName("isEdited")
    val isEdited: Boolean,

    @SerializedName("likes")
    val likes: Likes?,

    @SerializedName("entry")
    val entry: EntryV2?,

    @JsonAdapter(RawJsonAdapter::class)
    @SerializedName("media")
    val media: String?,

    @SerializedName("level")
    var level: Int = 0,

    @SerializedName("isPinned")
    val isPinned: Boolean,

    @SerializedName("isIgnored")
    val isIgnored: Boolean,

    @SerializedName("isRemoved")
    val isRemoved: Boolean,

    @SerializedName("replyTo")
    val replyTo: Int = 0,

    @SerializedName("text")
    val text: String?,

    @SerializedName("etcControls")
    val etcControls: EtcControls?,

    @SerializedName("donate")
    val donate: Donate?,

    var position: Int = 0,
    var hasBranch: Boolean = false,
    var isPinnedTop: Boolean = false,
    var isPinnedBottom: Boolean = false
) {
    /**
     * True when either flag is set; for example, isRemoved false with isIgnored true gives true.
     */
    val isDeleted get() = isRemoved || isIgnored

    data class Donate(
        @SerializedName("count")
        val count: Int = 0
    ) : Parcelable {
        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) = writeJson(out)

        companion object {
            // @JvmField exposes CREATOR as a static field, which Android's Parcelable unparceling
            // requires.
            @JvmField val CREATOR = jsonParcelCreator<Donate>()
        }
    }
}
