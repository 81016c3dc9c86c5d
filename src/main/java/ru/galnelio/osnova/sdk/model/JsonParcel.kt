package ru.galnelio.osnova.sdk.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.Gson

/**
 * Parcelable by way of Gson for the models that were @Parcelize (the plugin can't run in this
 * build): the whole object goes into the parcel as one JSON string and is read back from it.
 */
val parcelGson = Gson()

fun Parcelable.writeJson(out: Parcel) = out.writeString(parcelGson.toJson(this))

inline fun <reified T> jsonParcelCreator() = object : Parcelable.Creator<T> {
    override fun createFromParcel(parcel: Parcel): T = parcelGson.fromJson(parcel.readString(), T::class.java)

    override fun newArray(size: Int) = arrayOfNulls<T>(size)
}
