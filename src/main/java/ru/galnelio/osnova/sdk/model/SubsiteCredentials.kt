/*
 * Wraps a nullable list of subsite credentials, each with type, id, name, url and login strings
 * that Gson fills by key. Both levels write themselves to a Parcel with writeJson and are read
 * back through a CREATOR from jsonParcelCreator.
 */
package ru.galnelio.osnova.sdk.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SubsiteCredentials(
    @SerializedName("credentials")
    val credentials: List<SubsiteCredential>? = null
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) = writeJson(out)

    data class SubsiteCredential(
            @SerializedName("type")
            val type: String? = null,

            @SerializedName("id")
            val id: String? = null,

            @SerializedName("name")
            val name: String? = null,

            @SerializedName("url")
            val url: String? = null,

            @SerializedName("login")
            val login: String? = null
    ) : Parcelable {
        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) = writeJson(out)

        companion object {
            // @JvmField exposes CREATOR as a static field, which Android looks up by reflection
            // when unparcelling.
            @JvmField val CREATOR = jsonParcelCreator<SubsiteCredential>()
        }
    }

    companion object {
        @JvmField val CREATOR = jsonParcelCreator<SubsiteCredentials>()
    }
}
