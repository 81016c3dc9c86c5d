/*
 * Timeline page of EventV2 entries wrapped in ConsolidatedListItemV2, plus lastId, that Gson fills
 * and Android can pass as a Parcelable. writeToParcel and the Parcel constructor must keep the
 * same order: item count, each item serialized, then lastId.
 */
package ru.galnelio.osnova.sdk.model.results

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import ru.galnelio.osnova.sdk.model.ConsolidatedListItemV2
import ru.galnelio.osnova.sdk.model.EventV2

data class EventResultTimeLine(
  @SerializedName("events")
  val items: List<ConsolidatedListItemV2<EventV2>>,
  @SerializedName("lastId")
  val lastId: Int
) : Parcelable {
  /**
   * For a count of 2, reads two serialized items, then lastId.
   */
  constructor(source: Parcel) : this(
    ArrayList<ConsolidatedListItemV2<EventV2>>().apply { repeat(source.readInt()) { add(source.readSerializable() as ConsolidatedListItemV2<EventV2>) } },
    source.readInt()
  )

  override fun describeContents() = 0

  override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
    writeInt(items.size)
    items.forEach {
      writeSerializable(it)
    }
    writeInt(lastId)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<EventResultTimeLine> = object : Parcelable.Creator<EventResultTimeLine> {
      override fun createFromParcel(source: Parcel): EventResultTimeLine = EventResultTimeLine(source)
      override fun newArray(size: Int): Array<EventResultTimeLine?> = arrayOfNulls(size)
    }
  }
}
