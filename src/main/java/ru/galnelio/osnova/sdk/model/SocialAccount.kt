/*
 * Parcelable, Gson-mapped profile link to an external social network, with integer type codes in
 * the companion. writeToParcel and Creator.createFromParcel must stay in step: both handle id,
 * type, title, url and username in that order, with type as an int and the rest as nullable
 * strings.
 */
package ru.galnelio.osnova.sdk.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class SocialAccount(
    @SerializedName("id") val id: String? = null,
    @SerializedName("type") val type: Int = 0,
    @SerializedName("title") val title: String? = null,
    @SerializedName("url") val url: String? = null,
    @SerializedName("username") val username: String? = null): Parcelable {
    override fun describeContents() = 0

    /**
     * Field order here is the wire format that Creator reads back.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeInt(type)
        out.writeString(title)
        out.writeString(url)
        out.writeString(username)
    }

    class Creator: Parcelable.Creator<SocialAccount> {
        override fun createFromParcel(parcel: Parcel) = SocialAccount(
            id = parcel.readString(),
            type = parcel.readInt(),
            title = parcel.readString(),
            url = parcel.readString(),
            username = parcel.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<SocialAccount>(size)
    }

    companion object {
        const val TYPE_TW = 1
        const val TYPE_VK = 2
        const val TYPE_FB = 3
        const val TYPE_GOOGLE = 4
        const val TYPE_INSTAGRAM = 5
        const val TYPE_YOUTUBE = 6
        const val TYPE_BEHANCE = 7
        const val TYPE_TELEGRAM = 8
        const val TYPE_ZEN = 9
        const val TYPE_LINKEDIN = 10
        const val TYPE_OK = 11
        const val TYPE_APPLE = 12

        @JvmField val CREATOR: Parcelable.Creator<SocialAccount> = Creator()
    }
}
