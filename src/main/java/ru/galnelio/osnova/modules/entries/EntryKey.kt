/*
 * Identifies an entry by its numeric id plus a tag, so it can serve as a map key and travel
 * through Android Parcels.
 */
package ru.galnelio.osnova.modules.entries

import android.os.Parcel
import android.os.Parcelable

class EntryKey(
    val entryId: Int,
    val tag: String
) : Parcelable {

    /**
     * The field order must match the reads in createFromParcel: the int comes first, then the
     * string.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(entryId)
        parcel.writeString(tag)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EntryKey) return false

        if (entryId != other.entryId) return false
        if (tag != other.tag) return false

        return true
    }

    override fun hashCode(): Int {
        var result = entryId
        // Uses the same two fields as equals, so equal keys always hash alike.
        result = 31 * result + tag.hashCode()
        return result
    }

    override fun toString(): String {
        return "EntryKey(entryId=$entryId, tag=$tag)"
    }

    class Creator : Parcelable.Creator<EntryKey> {
        override fun createFromParcel(parcel: Parcel): EntryKey {
            // Reads in the order writeToParcel wrote; the !! throws if the parcel held a null tag.
            return EntryKey(parcel.readInt(), parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<EntryKey?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EntryKey> = Creator()
    }

}
