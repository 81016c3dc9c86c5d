package ru.galnelio.osnova.models

import android.os.Parcel
import android.os.Parcelable

/**
 * Filter model for either city or specialization selection entity
 *
 * @param id City/specialization id
 * @param name City/specialization name
 * @param title City/specialization title
 * @param countryCode Country code
 */
data class FilterModel(
       val id: Long?,
       val name: String?,
       val title: String?,
       val countryCode: String?
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // A marker int comes first so a null id survives parceling: 0 means null, 1 means a long
        // follows.
        if (id == null) out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeLong(id)
        }
        out.writeString(name)
        out.writeString(title)
        out.writeString(countryCode)
    }

    companion object CREATOR: Parcelable.Creator<FilterModel> {
        /**
         * Reads fields in exactly the order writeToParcel writes them, so changing either side
         * alone breaks restoring.
         */
        override fun createFromParcel(p: Parcel) = FilterModel(
                if (p.readInt() == 0) null else p.readLong(),
                p.readString(),
                p.readString(),
                p.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<FilterModel>(size)
    }
}
