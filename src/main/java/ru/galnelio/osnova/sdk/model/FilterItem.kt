/*
 * Holds one filter option from JSON, with every field optional, and passes it between Android
 * components as a Parcelable.
 */
package ru.galnelio.osnova.sdk.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class FilterItem(
    @SerializedName("id")
    val id: Long?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("country_code")
    val countryCode: String?
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FilterItem> {
            // The id is read as an int flag followed by a long only when the flag is non-zero. A
            // flag of 0 gives a null id and consumes no long, so the three strings that follow
            // stay aligned.
            override fun createFromParcel(parcel: Parcel) = FilterItem(
                parcel.readInt().takeIf { it != 0 }?.run { parcel.readLong() },
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )

            override fun newArray(size: Int): Array<FilterItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Returning 0 means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * The write order must match createFromParcel exactly: the id flag, then the id, then name,
     * title and countryCode.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        if (id == null) out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeLong(id)
        }

        out.writeString(name)
        out.writeString(title)
        out.writeString(countryCode)
    }
}
