/*
 * Holds like counters and the viewer's vote state as Gson reads them from JSON, and carries them
 * between Android components as a Parcelable. Every field has a default, and writeToParcel and
 * CREATOR use the same four-int layout.
 */
package ru.galnelio.osnova.sdk.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Likes(
    @SerializedName("summ") var summ: Int = 0,
    @SerializedName("counter") var counter: Int = 0,
    @SerializedName("isLiked") var isLiked: Int = 0,
    @SerializedName("isHidden") var isHidden: Boolean = false
) : Parcelable {
    /**
     * These are the vote values that isLiked holds: -1 for down, 0 for none and 1 for up.
     */
    companion object {
        const val VOTE_DOWN = -1
        const val VOTE_RESET = 0
        const val VOTE_UP = 1

        @JvmField
        val CREATOR = object : Parcelable.Creator<Likes> {
            // The fields are read in the same order writeToParcel writes them. Any non-zero last
            // int becomes isHidden = true.
            override fun createFromParcel(parcel: Parcel) = Likes(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt() != 0)

            override fun newArray(size: Int): Array<Likes?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Builds a new instance with the same values. For example, Likes(5, 7, 1, false) yields an
     * equal object that is not the same reference.
     */
    fun getLikes() = Likes(
        summ, counter, isLiked, isHidden
    )

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeInt(summ)
        writeInt(counter)
        writeInt(isLiked)
        // Parcel has no boolean write here, so isHidden is stored as 1 or 0.
        writeInt(if (isHidden) 1 else 0)
    }
}
