/*
 * Holds a subsite's contact data as read from JSON: social accounts, a site entry, an email and a
 * contacts string, all nullable. It and its nested Site are both Parcelable. Each hands itself to
 * writeJson when written and is rebuilt through a CREATOR from jsonParcelCreator, so the two sides
 * must stay matched.
 */
package ru.galnelio.osnova.sdk.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

import ru.galnelio.osnova.sdk.gson.SubsiteContactsSiteAdapter

data class SubsiteContacts(
    @SerializedName("socials")
    var socials: List<SocialAccount>? = null,

    @JsonAdapter(SubsiteContactsSiteAdapter::class)
    @SerializedName("site")
    var site: Site? = null,

    @SerializedName("email")
    var email: String? = null,

    @SerializedName("contacts")
    var contacts: String? = null,
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) = writeJson(out)

    data class Site(
        @SerializedName("title")
        var title: String? = null,

        @SerializedName("url")
        var url: String? = null,
    ) : Parcelable {
        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) = writeJson(out)

        companion object {
            @JvmField val CREATOR = jsonParcelCreator<Site>()
        }
    }

    companion object {
        @JvmField val CREATOR = jsonParcelCreator<SubsiteContacts>()
    }
}
