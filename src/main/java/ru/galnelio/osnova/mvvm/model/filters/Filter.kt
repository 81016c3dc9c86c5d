/*
 * Holds one filter's name, title resource, options and current choice, and carries it between
 * components as a Parcelable. A filter uses either a single selected id or a list of per-option
 * flags. writeToParcel and the Creator must keep one field order. Each nullable field is written
 * as a 0/1 presence marker followed by its data.
 */
package ru.galnelio.osnova.mvvm.model.filters

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes
import ru.galnelio.osnova.models.FilterModel

data class Filter(
  val name: String,
  @StringRes val title: Int,
  val items: List<FilterModel>?,

  val currentId: Long? = null,
  val currentIds: List<Boolean>? = null
) : Parcelable {
  companion object {
    @JvmField val CREATOR: Parcelable.Creator<Filter> = Filter.Creator()
  }

  class Creator : Parcelable.Creator<Filter> {
    override fun createFromParcel(source: Parcel): Filter {
      val name = source.readString()!!
      val title = source.readInt()

      // Reads must mirror writeToParcel exactly. For example, two items arrive as 1, then 2, then
      // two parcelables, while null items arrive as a lone 0.
      val items: List<FilterModel>? = if (source.readInt() == 0) {
        null
      } else {
        val count = source.readInt()
        buildList(count) {
          for (i in 0 until count)
            // Throws if an element comes back null, so every item must have been written non-null.
            add(source.readParcelable<FilterModel>(Filter::class.java.classLoader)!!)
        }
      }

      val currentId = if (source.readInt() == 0) {
        null
      } else {
        source.readLong()
      }

      val currentIds: List<Boolean>? = if (source.readInt() == 0) {
        null
      } else {
        val count = source.readInt()
        buildList(count) {
          for (i in 0 until count)
            // Flags travel as ints, with 1 for true and 0 for false, because they are written that
            // way.
            add(source.readInt() != 0)
        }
      }

      return Filter(name, title, items, currentId, currentIds)
    }

    override fun newArray(size: Int): Array<Filter?> {
      return arrayOfNulls(size)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(name)
    dest.writeInt(title)

    items?.let { items ->
      dest.writeInt(1)
      dest.writeInt(items.size)
      items.forEach { item -> dest.writeParcelable(item, flags) }
    } ?: run {
      dest.writeInt(0)
    }

    currentId?.let { currentId ->
      dest.writeInt(1)
      dest.writeLong(currentId)
    } ?: run {
      dest.writeInt(0)
    }

    currentIds?.let { currentIds ->
      dest.writeInt(1)
      dest.writeInt(currentIds.size)
      currentIds.forEach { dest.writeInt(if (it) 1 else 0) }
    } ?: run {
      dest.writeInt(0)
    }
  }
}
