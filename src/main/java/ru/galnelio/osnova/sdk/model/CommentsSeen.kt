/*
 * Holds a seen-comments count and a date, filled by Gson from JSON keys and carried between
 * Android components through a Parcel.
 */
package ru.galnelio.osnova.sdk.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class CommentsSeen(
    @SerializedName("count")
    val count: Int = 0,
    @SerializedName("date")
    val date: Long = 0
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(count)
        dest.writeLong(date)
    }

    companion object CREATOR : Parcelable.Creator<CommentsSeen> {
        override fun createFromParcel(parcel: Parcel): CommentsSeen {
            // Reads an int and then a long, the same order writeToParcel writes them; changing
            // either side alone breaks the read.
            return CommentsSeen(parcel.readInt(), parcel.readLong())
        }

        override fun newArray(size: Int): Array<CommentsSeen?> {
            return arrayOfNulls(size)
        }
    }
}
