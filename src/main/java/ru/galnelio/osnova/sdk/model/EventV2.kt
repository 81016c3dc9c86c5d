/*
 * Holds one event record mapped from JSON by Gson field names, with an optional company, address
 * and counters. Only the nested Counters type can be written to a Parcel; EventV2 itself cannot.
 * Counters stores a single favorites count, which is written and read back as one int.
 */
package ru.galnelio.osnova.sdk.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class EventV2(
  @SerializedName("id") val id: Long,
  @SerializedName("title") val title: String?,
  @SerializedName("archived") val archived: Boolean = false,
  @SerializedName("city") val city: String?,
  @SerializedName("cityId") val cityId: Int = 0,
  @SerializedName("cityName") val cityName: String?,
  @SerializedName("price") val price: String?,
  @SerializedName("date") val date: Long,
  @SerializedName("company") val company: SubsiteV2?,
  @SerializedName("interested") val interested: Int,
  @SerializedName("address") val address: String?,
  @SerializedName("counters") val counters: Counters?,
  @SerializedName("isFavorited") var isFavorited: Boolean = false
) {
  data class Counters(
    @SerializedName("favorites") val favorites: Int = 0
  ) : Parcelable {
    /**
     * Rebuilds Counters from the single int that writeToParcel writes, so the read must stay in
     * step with that write.
     */
    constructor(parcel: Parcel) : this(
      parcel.readInt()
    )

    override fun writeToParcel(out: Parcel, flags: Int) {
      out.writeInt(favorites)
    }

    override fun describeContents(): Int = 0

    /**
     * The creator Android uses to rebuild Counters objects, and arrays of them, from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<Counters> {
      override fun createFromParcel(parcel: Parcel): Counters {
        return Counters(parcel)
      }

      override fun newArray(size: Int): Array<Counters?> {
        return arrayOfNulls(size)
      }
    }
  }
}
