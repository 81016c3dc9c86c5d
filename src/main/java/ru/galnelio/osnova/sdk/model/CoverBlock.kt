/*
 * Describes one content block as a type tag, cover and hidden flags, an anchor, and data kept as a
 * raw JSON string through RawJsonAdapter. Gson fills it from JSON, and writeToParcel and Creator
 * move it through a Parcel field by field in one fixed order. The companion lists the known type
 * tags and the subset in NATIVE_SUPPORTED_BLOCKS.
 */
package ru.galnelio.osnova.sdk.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

import ru.galnelio.osnova.sdk.gson.RawJsonAdapter

data class CoverBlock(
    @SerializedName("type")
    val type: String = "",
    @SerializedName("cover")
    val cover: Boolean = false,
    @JsonAdapter(RawJsonAdapter::class)
    val data: String? = null,
    @SerializedName("anchor")
    val anchor: String = "",
    @SerializedName("hidden")
    val hidden: Boolean = false
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(type)
        // Booleans are written as ints, 1 for true and 0 for false, and Creator reads any nonzero
        // int back as true.
        writeInt(if (cover) 1 else 0)
        // data may be null; writeString stores the null and readString returns it, while Creator
        // forces type and anchor to be non-null.
        writeString(data)
        writeString(anchor)
        writeInt(if (hidden) 1 else 0)
    }

    companion object {

        const val BLOCK_TYPE_TEXT = "text"
        const val BLOCK_TYPE_QUOTE = "quote"
        const val BLOCK_TYPE_LINK = "link"
        const val BLOCK_TYPE_MEDIA = "media"
        const val BLOCK_TYPE_VIDEO = "video"
        const val BLOCK_TYPE_INSTAGRAM = "instagram"
        const val BLOCK_TYPE_TWEET = "tweet"
        const val BLOCK_TYPE_TELEGRAM = "telegram"
        const val BLOCK_TYPE_EMBED = "osnovaEmbed"
        const val BLOCK_TYPE_INCUT = "incut"
        const val BLOCK_TYPE_WARNING = "warning"
        const val BLOCK_TYPE_NUMBER = "number"
        const val BLOCK_TYPE_LIST = "list"
        const val BLOCK_TYPE_AUDIO = "audio"
        const val BLOCK_TYPE_DELIMITER = "delimiter"
        const val BLOCK_TYPE_HEADER = "header"
        const val BLOCK_TYPE_CODE = "code"
        const val BLOCK_TYPE_QUIZ = "quiz"
        const val BLOCK_TYPE_BUTTON = "special_button"
        const val BLOCK_TYPE_YAMUSIC = "yamusic"
        const val BLOCK_TYPE_PERSON = "person"
        const val BLOCK_TYPE_HTML = "rawhtml"
        const val BLOCK_TYPE_WATERFALL = "wtrfall"

        /**
         * Holds every type constant except BLOCK_TYPE_HTML and BLOCK_TYPE_WATERFALL, so 21 of the
         * 23 tags.
         */
        val NATIVE_SUPPORTED_BLOCKS = arrayOf(
            BLOCK_TYPE_TEXT,
            BLOCK_TYPE_QUOTE,
            BLOCK_TYPE_LINK,
            BLOCK_TYPE_MEDIA,
            BLOCK_TYPE_VIDEO,
            BLOCK_TYPE_INSTAGRAM,
            BLOCK_TYPE_TWEET,
            BLOCK_TYPE_TELEGRAM,
            BLOCK_TYPE_INCUT,
            BLOCK_TYPE_WARNING,
            BLOCK_TYPE_NUMBER,
            BLOCK_TYPE_LIST,
            BLOCK_TYPE_AUDIO,
            BLOCK_TYPE_DELIMITER,
            BLOCK_TYPE_HEADER,
            BLOCK_TYPE_CODE,
            BLOCK_TYPE_QUIZ,
            BLOCK_TYPE_BUTTON,
            BLOCK_TYPE_YAMUSIC,
            BLOCK_TYPE_PERSON,
            BLOCK_TYPE_EMBED
        )

        @JvmField
        val CREATOR: Parcelable.Creator<CoverBlock> = Creator()
    }

    class Creator : Parcelable.Creator<CoverBlock> {

        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            // Reads the fields in exactly the order writeToParcel writes them (string, int,
            // string, string, int); any mismatch shifts every later read.
            CoverBlock(
                readString()!!,
                readInt() != 0,
                readString(),
                readString()!!,
                readInt() != 0
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<CoverBlock>(size)
    }
}
