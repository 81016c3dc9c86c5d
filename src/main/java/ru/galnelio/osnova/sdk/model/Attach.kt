package ru.galnelio.osnova.sdk.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import ru.galnelio.osnova.leonardo.LeonardoOsnova

/**
 * A file or link the server has processed: its kind ("image", "video", "link", ...) and its data.
 */
data class Attach(
    @SerializedName("type") var type: String? = null,
    @SerializedName("data") var data: AttachData? = null
) : Parcelable {
    /** The preview of a link-like attach ("link", "tweet", "telegram"), built from its data. */
    data class Link(
        val title: String?,
        val description: String?,
        val url: String?,
        val image: String?,
        val service: Int
    )

    /** An attach the server could not process comes back with the type "error". */
    val isError: Boolean get() = type == "error"

    // service: 1 for a tweet, 2 for a Telegram post, 0 for any other link (LinkFileAttachBlockView.Data).
    val link: Link get() = Link(
        data?.title,
        data?.description,
        data?.url,
        data?.image?.data?.uuid?.let { LeonardoOsnova.getPreviewUrl(it, 700) },
        when (type) { "tweet" -> 1; "telegram" -> 2; else -> 0 }
    )

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(type)
        data?.let { out.writeInt(1); it.writeToParcel(out, flags) } ?: out.writeInt(0)
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<Attach> {
            override fun createFromParcel(parcel: Parcel) = Attach(
                parcel.readString(),
                if (parcel.readInt() == 0) null else AttachData.CREATOR.createFromParcel(parcel)
            )

            override fun newArray(size: Int) = arrayOfNulls<Attach>(size)
        }
    }
}
