/*
 * Holds an audio item's metadata, filled by Gson from the JSON keys in the annotations, and passes
 * it between Android components as a Parcelable. writeToParcel writes the six fields in
 * declaration order, and Creator reads them back in that same order.
 */
package ru.galnelio.osnova.sdk.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Audio(
    @SerializedName("bitrate") val bitrate: Long,
    @SerializedName("duration") val duration: Double,
    @SerializedName("channel") val channel: String,
    @SerializedName("framesCount") val framesCount: Long,
    @SerializedName("format") val format: String,
    @SerializedName("listens_count") val listensCount: Int
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Order and types here must match createFromParcel exactly, or every later field is read from
     * the wrong bytes.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(bitrate)
        out.writeDouble(duration)
        out.writeString(channel)
        out.writeLong(framesCount)
        out.writeString(format)
        out.writeInt(listensCount)
    }

    class Creator : Parcelable.Creator<Audio> {

        override fun createFromParcel(parcel: Parcel): Audio = Audio(
            parcel.readLong(),
            parcel.readDouble(),
            parcel.readString()!!,
            parcel.readLong(),
            parcel.readString()!!,
            parcel.readInt()
        )

        override fun newArray(size: Int): Array<Audio?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Audio> = Creator()
    }
}
