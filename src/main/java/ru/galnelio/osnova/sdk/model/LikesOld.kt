/*
 * Holds the same counters and parcel layout as Likes, but maps them from the JSON keys count,
 * is_liked and is_hidden. The counter property is read from the key "count".
 */
package ru.galnelio.osnova.sdk.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class LikesOld(
    @SerializedName("summ") var summ: Int = 0,
    @SerializedName("count") var counter: Int = 0,
    @SerializedName("is_liked") var isLiked: Int = 0,
    @SerializedName("is_hidden") var isHidden: Boolean = false
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LikesOld> {
            // The read order summ, counter, isLiked and then the hidden flag mirrors
            // writeToParcel. A non-zero flag becomes true.
            override fun createFromParcel(parcel: Parcel) = LikesOld(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt() != 0)

            override fun newArray(size: Int): Array<LikesOld?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Returns a new LikesOld whose four values are equal to those of this one.
     */
    fun getLikes() = LikesOld(
        summ, counter, isLiked, isHidden
    )

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeInt(summ)
        writeInt(counter)
        writeInt(isLiked)
        // The boolean is encoded as 1 for hidden and 0 otherwise.
        writeInt(if (isHidden) 1 else 0)
    }
}
