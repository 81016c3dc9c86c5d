/*
 * Holds one vacancy from the API, filled by Gson using the SerializedName keys, and lets it be
 * passed through an Android Parcel. writeToParcel writes the fields in declaration order, and
 * Creator.createFromParcel reads them back in that same order, so the two must change together.
 * Each nullable number and the company are preceded by an int flag: 0 means null, 1 means a value
 * follows. Strings go through writeString/readString, which carry null on their own. Booleans are
 * stored as ints.
 */
package ru.galnelio.osnova.sdk.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class VacancyV2(
    @SerializedName("id")
    val id: Int?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("city")
    val city: String?,
    @SerializedName("salary")
    val salary: String?,
    @SerializedName("salaryTo")
    val salaryTo: Long?,
    @SerializedName("salaryFrom")
    val salaryFrom: Long?,
    @SerializedName("archived")
    var archived: Boolean = false,
    @SerializedName("area")
    val area: Long?,
    @SerializedName("areaText")
    val areaText: String?,
    @SerializedName("schedule")
    val schedule: Long?,
    @SerializedName("scheduleText")
    val scheduleText: String?,
    @SerializedName("company")
    val company: SubsiteV2?,
    @SerializedName("isFavorited")
    var isFavorited: Boolean = false,
    @SerializedName("salary_text")
    val salaryText: String? = null,
    @SerializedName("entry_id")
    val entryId: Int? = null,
    @SerializedName("city_id")
    val cityId: Long? = null,
    @SerializedName("city_name")
    val cityName: String? = null,
    @SerializedName("favoritesCount")
    var favoritesCount: Int? = null,
    @SerializedName("url")
    val url: String? = null
) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        // For example, id = 5 writes 1 then 5, while a null id writes only 0, so the reader must
        // check the flag before reading a value.
        if (id == null) out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeInt(id)
        }
        out.writeString(title)
        out.writeString(city)
        out.writeString(salary)
        if (salaryTo == null) out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeLong(salaryTo)
        }
        if (salaryFrom == null) out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeLong(salaryFrom)
        }
        // Written as 1 or 0, and read back as true for any nonzero int.
        out.writeInt((if (archived) 1 else 0))
        if (area == null) out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeLong(area)
        }
        out.writeString(areaText)
        if (schedule == null) out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeLong(schedule)
        }
        out.writeString(scheduleText)
        // The company's own fields are written inline into the same parcel after the flag, and are
        // read back by SubsiteV2.CREATOR, so SubsiteV2's write and read order must also match.
        if (company == null) out.writeInt(0)
        else {
            out.writeInt(1)
            company.writeToParcel(out, flags)
        }
        out.writeInt((if (isFavorited) 1 else 0))
        out.writeString(salaryText)
        if (entryId == null) out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeInt(entryId)
        }
        if (cityId == null) out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeLong(cityId)
        }
        out.writeString(cityName)
        if (favoritesCount == null) out.writeInt(0)
        else {
            out.writeInt(1)
            // The !! is needed because favoritesCount is a var, so Kotlin cannot smart-cast it
            // after the null check.
            out.writeInt(favoritesCount!!)
        }
        out.writeString(url)
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VacancyV2> = Creator()
    }

    class Creator : Parcelable.Creator<VacancyV2> {
        /**
         * Kotlin evaluates constructor arguments left to right, so the reads follow the write
         * order. Each flag int is consumed first, and the value that follows is read only when the
         * flag is nonzero.
         */
        override fun createFromParcel(`in`: Parcel): VacancyV2 = VacancyV2(
            if (`in`.readInt() == 0) null else `in`.readInt(),
            `in`.readString(),
            `in`.readString(),
            `in`.readString(),
            if (`in`.readInt() == 0) null else `in`.readLong(),
            if (`in`.readInt() == 0) null else `in`.readLong(),
            `in`.readInt() != 0,
            if (`in`.readInt() == 0) null else `in`.readLong(),
            `in`.readString(),
            if (`in`.readInt() == 0) null else `in`.readLong(),
            `in`.readString(),
            if (`in`.readInt() == 0) null else SubsiteV2.CREATOR.createFromParcel(
                `in`
            ),
            `in`.readInt() != 0,
            `in`.readString(),
            if (`in`.readInt() == 0) null else `in`.readInt(),
            if (`in`.readInt() == 0) null else `in`.readLong(),
            `in`.readString(),
            if (`in`.readInt() == 0) null else `in`.readInt(),
            `in`.readString()
        )

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<VacancyV2?> = arrayOfNulls(size)
    }
}
