/*
 * Carries error details parsed by Gson between Android components as a Parcelable; writeToParcel
 * and CREATOR must keep the same field order: the string list, then the linked name, then the
 * optional timestamp.
 */
package ru.galnelio.osnova.sdk.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class OsnovaErrorInfo(
    @SerializedName("errorFields") var errorFields: List<String>? = null,
    @SerializedName("linked_subsite_name") var linkedName: String? = null,
    @SerializedName("frozenUntil") var frozenUntil: Long? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeStringList(errorFields)
        out.writeString(linkedName)
        // frozenUntil is written as a 0/1 flag followed, when 1, by the Long, since writeLong
        // cannot hold null; createFromParcel reads the flag to decide whether to read the Long.
        if (frozenUntil != null) {
            out.writeInt(1)
            out.writeLong(frozenUntil!!)
        } else out.writeInt(0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<OsnovaErrorInfo> {

            override fun createFromParcel(parcel: Parcel): OsnovaErrorInfo {
                return OsnovaErrorInfo(
                    parcel.createStringArrayList(),
                    parcel.readString(),
                    if (parcel.readInt()==0) null else parcel.readLong()
                )
            }

            override fun newArray(size: Int): Array<OsnovaErrorInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

}
