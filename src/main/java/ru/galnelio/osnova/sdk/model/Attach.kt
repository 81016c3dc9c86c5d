package ru.galnelio.osnova.sdk.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * A file or link the server has processed: its kind ("image", "video", "link", ...) and its data.
 */
data class Attach(
    @SerializedName("type") var type: String? = null,
    @SerializedName("data") var data: AttachData? = null
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(type)
        data?.let { out.writeInt(1); it.writeToParcel(out, flags) } ?: out.writeInt(0)
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<Attach> {
            override fun createFromParcel(parcel: Parcel) = Attach(
                parcel.readString(),
                if (parcel.readInt() == 0) null else AttachData.CREATOR.createFromParcel(parcel)
            )

            override fun newArray(size: Int) = arrayOfNulls<Attach>(size)
        }
    }
}
