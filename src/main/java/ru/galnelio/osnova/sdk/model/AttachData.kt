/*
 * AttachData holds attachment metadata that Gson fills from the JSON keys named in SerializedName,
 * and it crosses Android component boundaries as a Parcelable. writeToParcel writes the fields in
 * one fixed order, and Creator.createFromParcel reads them back in that same order. Nullable
 * numbers, booleans and nested Parcelables are preceded by an int flag, 0 for null and 1 for
 * present, while strings rely on writeString and readString carrying null themselves. BoxData
 * repeats the pattern for a single url.
 */
package ru.galnelio.osnova.sdk.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import ru.galnelio.osnova.sdk.gson.ExternalServiceAdapter
import ru.galnelio.osnova.sdk.model.blocks.TelegramBlock
import ru.galnelio.osnova.sdk.model.blocks.TweetBlock

data class AttachData (
    @field:SerializedName("id") var id: String?,
    @field:SerializedName("uuid") var uuid: String?,
    @field:SerializedName("additionalData") var additionalData: String?,

    @field:SerializedName("type") var type: String?,
    @field:SerializedName("color") var color: String?,
    @field:SerializedName("width") var width: Int?,
    @field:SerializedName("height") var height: Int?,
    @field:SerializedName("size") var size: Long?,

    @field:SerializedName("name") var name: String?,
    @field:SerializedName("title") var title: String?,
    @field:SerializedName("description") var description: String?,

    @field:SerializedName("url") var url: String?,
    @field:SerializedName("image") var image: Attach?,
    @field:SerializedName("thumbnail") var thumbnail: Attach?,
    @field:SerializedName("external_service") @field:JsonAdapter(ExternalServiceAdapter::class) var externalService: ExternalService? = null,

    @field:SerializedName("bitrate") var bitrate: Long?,
    @field:SerializedName("duration") var duration: Double?,
    @field:SerializedName("has_audio") var hasAudio: Boolean?,

    @field:SerializedName("tweet_data") var tweetData: TweetBlock.TweetData?,
    @field:SerializedName("tg_data") var telegramData: TelegramBlock.TelegramData?,

    @field:SerializedName("markdown") val markdown: String? = null,
    @field:SerializedName("filename") var filename: String?,

    @field:SerializedName("audio_info") var audioInfo : Audio?,
    @field:SerializedName("service") val service: String?,
    @field:SerializedName("box_data") val boxData: BoxData?,

    @field:SerializedName("time") val time: Int?
) : Parcelable {
    // Constructor arguments are positional, so every read here must line up with the matching
    // write in writeToParcel; adding a field means inserting its write and its read at the same
    // position in both.
    class Creator: Parcelable.Creator<AttachData> {
        /**
         * Kotlin evaluates arguments left to right, so the parcel is consumed in parameter order.
         * externalService is passed positionally here, so its default of null is not used.
         */
        override fun createFromParcel(parcel: Parcel) = AttachData(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),

            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else parcel.readLong(),

            parcel.readString(),
            parcel.readString(),
            parcel.readString(),

            parcel.readString(),
            if (parcel.readInt() == 0) null else Attach.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else Attach.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else ExternalService.CREATOR.createFromParcel(parcel),

            if (parcel.readInt() == 0) null else parcel.readLong(),
            if (parcel.readInt() == 0) null else parcel.readDouble(),
            if (parcel.readInt() == 0) null else parcel.readInt() != 0,

            parcel.readSerializable() as TweetBlock.TweetData?,
            parcel.readSerializable() as TelegramBlock.TelegramData?,

            parcel.readString(),
            parcel.readString(),

            if (parcel.readInt() == 0) null else Audio.CREATOR.createFromParcel(parcel),
            parcel.readString(),
            if (parcel.readInt() == 0) null else BoxData.CREATOR.createFromParcel(parcel),

            if (parcel.readInt() == 0) null else parcel.readInt()
        )

        /**
         * Used by the framework to allocate typed arrays when unparcelling lists of AttachData.
         */
        override fun newArray(size: Int) = arrayOfNulls<AttachData>(size)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<AttachData> = Creator()

        const val SERVICE_INSTAGRAM = "instagram"
        const val SERVICE_SPOTIFY = "spotify"
    }

    // Zero means the parcel carries no file descriptors.
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(uuid)
        out.writeString(additionalData)

        out.writeString(type)
        out.writeString(color)
        // The flag tells the reader whether a value follows. A width of 640 writes 1 then 640,
        // while a null width writes only 0, and the reader then returns null without reading a
        // second int.
        width?.let { out.writeInt(1); out.writeInt(it) } ?: out.writeInt(0)
        height?.let { out.writeInt(1); out.writeInt(it) } ?: out.writeInt(0)
        size?.let { out.writeInt(1); out.writeLong(it) } ?: out.writeInt(0)

        out.writeString(name)
        out.writeString(title)
        out.writeString(description)

        out.writeString(url)
        // Nested objects are written inline after their flag with the same flags value, and the
        // reader rebuilds them through the type's own CREATOR.
        image?.let { out.writeInt(1); it.writeToParcel(out, flags) } ?: out.writeInt(0)
        thumbnail?.let { out.writeInt(1); it.writeToParcel(out, flags) } ?: out.writeInt(0)
        externalService?.let { out.writeInt(1); it.writeToParcel(out, flags) } ?: out.writeInt(0)

        bitrate?.let { out.writeInt(1); out.writeLong(it) } ?: out.writeInt(0)
        duration?.let { out.writeInt(1); out.writeDouble(it) } ?: out.writeInt(0)
        // A Boolean takes two ints when present. True writes 1,1, false writes 1,0, and null
        // writes 0 alone; the reader maps the second int back with != 0.
        hasAudio?.let { out.writeInt(1); out.writeInt(if (it) 1 else 0) } ?: out.writeInt(0)

        // Java serialization writes null on its own, which is why the reader casts the result to a
        // nullable type.
        out.writeSerializable(tweetData)
        out.writeSerializable(telegramData)

        out.writeString(markdown)
        out.writeString(filename)

        audioInfo?.let { out.writeInt(1); it.writeToParcel(out, flags) } ?: out.writeInt(0)
        out.writeString(service)
        boxData?.let { out.writeInt(1); it.writeToParcel(out, flags) } ?: out.writeInt(0)

        time?.let { out.writeInt(1); out.writeInt(it) } ?: out.writeInt(0)
    }

    // BoxData is parcelled as a single string holding its url.
    data class BoxData(
        @SerializedName("url") val url: String
    ): Parcelable {
        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(url)
        }

        class Creator: Parcelable.Creator<BoxData> {
            override fun createFromParcel(parcel: Parcel): BoxData {
                // url is declared non-null, so the read asserts the string with !! and throws if a
                // null was written.
                return BoxData(
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<BoxData>(size)
        }

        companion object {
            /**
             * Exposed the same way as AttachData.CREATOR so that the framework can find it.
             */
            @JvmField val CREATOR: Parcelable.Creator<BoxData> = Creator()
        }
    }
}
