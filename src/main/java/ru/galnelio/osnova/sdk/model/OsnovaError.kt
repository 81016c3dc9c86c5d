/*
 * Holds an API error code and info and lets Android pass them in a Parcel. Each nullable field is
 * written as a 0/1 presence flag followed by its value, and the Creator must read flags and values
 * in that same order.
 */
package ru.galnelio.osnova.sdk.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class OsnovaError(
        @SerializedName("code") var code: Int? = null,
        @SerializedName("info") var info: OsnovaErrorInfo? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        code.let {
            if (it == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(it)
            }
        }
        info.let {
            if (it == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                it.writeToParcel(out, flags)
            }
        }
    }

    class Creator : Parcelable.Creator<OsnovaError> {
        override fun createFromParcel(parcel: Parcel): OsnovaError {
            // Kotlin evaluates arguments left to right, so code's flag and value are consumed
            // before info's, matching writeToParcel.
            return OsnovaError(
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() != 0) OsnovaErrorInfo.CREATOR.createFromParcel(parcel) else null
            )
        }

        override fun newArray(size: Int): Array<OsnovaError?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as the static field that Android's Parcelable lookup requires.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<OsnovaError> = Creator()
    }
}
