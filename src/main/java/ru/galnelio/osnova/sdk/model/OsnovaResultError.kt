/*
 * Error body of a failed API call, parcelable so it can pass between Android components.
 */
package ru.galnelio.osnova.sdk.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class OsnovaResultError(
    @SerializedName("error") var error: OsnovaError? = null,
    @SerializedName("message") var message: String? = null
): Parcelable {

    /**
     * For example, code 403 with frozenUntil set gives true; a null error, null info or any other
     * code gives false.
     */
    fun isAccountFrozen(): Boolean {
        return error?.let {
            if (it.code == 403 && it.info?.frozenUntil != null) {
                true
            } else false
        } ?: false
    }

    override fun describeContents(): Int = 0

    /**
     * Writes a 1 or 0 presence flag before the nested error, because a null error cannot be
     * written directly.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        error?.let {
            out.writeInt(1)
            it.writeToParcel(out, flags)
        } ?: out.writeInt(0)
        out.writeString(message)
    }

    class Creator: Parcelable.Creator<OsnovaResultError> {
        /**
         * Reads in the same order as writeToParcel: flag, optional error, then message; changing
         * either side alone corrupts the parcel.
         */
        override fun createFromParcel(parcel: Parcel) = OsnovaResultError(
            error = if (parcel.readInt() == 0) null else OsnovaError.CREATOR.createFromParcel(parcel),
            message = parcel.readString()
        )


        override fun newArray(size: Int) = arrayOfNulls<OsnovaResultError>(size)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<OsnovaResultError> = Creator()
    }
}
