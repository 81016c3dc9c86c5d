/*
 * Media attachment that is mapped by Gson and can be passed through a Parcel. It holds type codes,
 * raw thumbnail and media URLs, thumbnail size, ratio and a mediaType string. The raw URLs stay
 * private and are read through getters that strip size suffixes. writeToParcel and the private
 * Parcel constructor must keep the same field order. Each nullable number is written as a 0/1
 * presence int before its value.
 */
package ru.galnelio.osnova.sdk.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SocialMedium(
    @SerializedName("type") var type: Int? = null,
    @SerializedName("videoType") var videoType: Int = VIDEO_TYPE_NONE,
    @SerializedName("thumbnail_url") private var thumbnailUrl: String? = null,
    @SerializedName("media_url") private var mediaUrl: String? = null,
    @SerializedName("thumbnail_width") var thumbnailWidth: Int? = null,
    @SerializedName("thumbnail_height") var thumbnailHeight: Int? = null,
    @SerializedName("ratio") var ratio: Double? = null,
    var mediaType: String? = null
) : Parcelable {
    /**
     * Strips the suffix, so a.jpg:medium reads as a.jpg, and null stays null.
     */
    val getThumbnailUrl get() = thumbnailUrl?.replace(":medium", "")
    /**
     * Only the :orig suffix is removed here, and :medium is left as it is.
     */
    val getMediaUrl get() = mediaUrl?.replace(":orig", "")

    /**
     * Removes both suffixes and never returns null, falling back to a fixed string when
     * thumbnailUrl is null.
     */
    fun getThumbnailSource() = thumbnailUrl?.replace(":medium", "")?.replace(":orig", "")
        ?: "http://null"

    fun setThumbnailUrl(thumbnailUrl: String) {
        this.thumbnailUrl = thumbnailUrl
    }

    fun setMediaUrl(mediaUrl: String) {
        this.mediaUrl = mediaUrl
    }

    /**
     * Reads fields in writeToParcel's order. A leading 0 means null and the value is skipped,
     * while any other flag means the value is read next.
     */
    private constructor(parcel: Parcel) : this(
        type = (if (parcel.readInt() == 0) null else parcel.readInt()),
        videoType = (parcel.readInt()),
        thumbnailUrl = (parcel.readString()),
        mediaUrl = (parcel.readString()),
        thumbnailWidth = (if (parcel.readInt() == 0) null else parcel.readInt()),
        thumbnailHeight = (if (parcel.readInt() == 0) null else parcel.readInt()),
        ratio = (if (parcel.readInt() == 0) null else parcel.readDouble()),
        mediaType = (parcel.readString())
    )

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Strings are written directly because a Parcel string can hold null by itself.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (type == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeInt(type!!)
        }

        dest.writeInt(videoType)
        dest.writeString(thumbnailUrl)
        dest.writeString(mediaUrl)

        if (thumbnailWidth == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeInt(thumbnailWidth!!)
        }

        if (thumbnailHeight == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeInt(thumbnailHeight!!)
        }

        // Uses the same flag scheme as the ints, but the value is a double, matched by readDouble
        // on the reading side.
        if (ratio == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeDouble(ratio!!)
        }

        dest.writeString(mediaType)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SocialMedium> =
            object : Parcelable.Creator<SocialMedium> {

                override fun createFromParcel(parcel: Parcel): SocialMedium =
                    SocialMedium(parcel)

                override fun newArray(size: Int): Array<SocialMedium?> = arrayOfNulls(size)
            }

        /**
         * Тип - картинка.
         */
        const val TYPE_IMAGE = 1

        /**
         * Тип - видео.
         */
        const val TYPE_VIDEO = 2

        /**
         * Видео без типа.
         */
        const val VIDEO_TYPE_NONE = -1

        /**
         * MP4 видео.
         */
        const val VIDEO_TYPE_MP4 = 0
    }
}
