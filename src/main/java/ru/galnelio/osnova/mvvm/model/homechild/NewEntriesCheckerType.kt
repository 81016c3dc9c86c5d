/*
 * Three-state enum that crosses Parcel boundaries by writing its constant's name as a string.
 * createFromParcel reads that string back through valueOf, so the name must match an existing
 * constant and must not be null.
 */
package ru.galnelio.osnova.mvvm.model.homechild

import android.os.Parcel
import android.os.Parcelable

enum class NewEntriesCheckerType : Parcelable {
    NONE,
    WEBSOCKET,
    API;

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.name)
    }

    companion object CREATOR : Parcelable.Creator<NewEntriesCheckerType> {
        override fun createFromParcel(parcel: Parcel): NewEntriesCheckerType = valueOf(parcel.readString()!!)

        override fun newArray(size: Int): Array<NewEntriesCheckerType?> = arrayOfNulls(size)
    }
}
