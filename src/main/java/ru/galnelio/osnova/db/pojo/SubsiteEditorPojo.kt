/*
 * Holds a subsite's id, name and avatar URL, and can be passed through an Android Parcel.
 */
package ru.galnelio.osnova.db.pojo

import android.os.Parcel
import android.os.Parcelable

data class SubsiteEditorPojo(
    val id: Int,
    val name: String?,
    val avatarUrl: String?
) : Parcelable {
    override fun describeContents() = 0

    /**
     * The write order here must match the read order in createFromParcel, or the values end up in
     * the wrong properties.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(name)
        out.writeString(avatarUrl)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SubsiteEditorPojo> {
            override fun createFromParcel(parcel: Parcel) = SubsiteEditorPojo(
                parcel.readInt(),
                parcel.readString(),
                parcel.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<SubsiteEditorPojo?>(size)
        }
    }
}
