/*
 * The thirteen nullable flags travel through a Parcel as thirteen ints in constructor order. The
 * flags list fixes the write order, and CREATOR rebuilds the object by position. Adding, removing
 * or reordering a field therefore means changing the list, the List(13) count and the constructor
 * call together.
 */
package ru.galnelio.osnova.sdk.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * What the current user may do with an entry or comment. v1 answers use snake_case keys, v2
 * answers camelCase ones; the V2 fields hold the latter.
 */
data class EtcControls(
    @SerializedName("edit_entry") val editEntry: Boolean? = null,
    @SerializedName("editEntry") val editEntryV2: Boolean? = null,
    @SerializedName("pin_content") val pinContent: Boolean? = null,
    @SerializedName("pinContent") val pinContentV2: Boolean? = null,
    @SerializedName("unpublish_entry") val unpublishEntry: Boolean? = null,
    @SerializedName("unpublishEntry") val unpublishEntryV2: Boolean? = null,
    @SerializedName("ban_subsite") val banSubsite: Boolean? = null,
    @SerializedName("banSubsite") val banSubsiteV2: Boolean? = null,
    @SerializedName("pin_comment") val pinComment: Boolean? = null,
    @SerializedName("pinComment") val pinCommentV2: Boolean? = null,
    @SerializedName("remove") val remove: Boolean? = null,
    @SerializedName("remove_thread") val removeThread: Boolean? = null,
    @SerializedName("removeThread") val removeThreadV2: Boolean? = null
) : Parcelable {
    /**
     * The order here is the parcel order and must match the positions f[0] to f[12] that are used
     * when reading.
     */
    private val flags get() = listOf(
        editEntry, editEntryV2, pinContent, pinContentV2, unpublishEntry, unpublishEntryV2,
        banSubsite, banSubsiteV2, pinComment, pinCommentV2, remove, removeThread, removeThreadV2
    )

    override fun describeContents() = 0

    // Each flag is one int: -1 for null, 0 for false, 1 for true.
    override fun writeToParcel(out: Parcel, flags: Int) {
        // The this. prefix is needed because the flags parameter shadows the property.
        this.flags.forEach { out.writeInt(if (it == null) -1 else if (it) 1 else 0) }
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<EtcControls> {
            override fun createFromParcel(parcel: Parcel): EtcControls {
                // Decoding maps -1 to null and 1 to true; any other int, such as 0, reads as
                // false.
                val f = List(13) { parcel.readInt().let { if (it == -1) null else it == 1 } }
                return EtcControls(f[0], f[1], f[2], f[3], f[4], f[5], f[6], f[7], f[8], f[9], f[10], f[11], f[12])
            }

            override fun newArray(size: Int) = arrayOfNulls<EtcControls>(size)
        }
    }
}
