/*
 * Holds comment-editor settings read from JSON, with every field defaulting to false or null. It
 * is Parcelable by writing itself through writeJson and rebuilding with jsonParcelCreator.
 */
package ru.galnelio.osnova.sdk.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CommentEditor(
    @SerializedName("enabled")
    val enabled: Boolean = false,

    @SerializedName("who")
    val who: String? = null,

    @SerializedName("text")
    val text: String? = null,

    @SerializedName("until")
    val until: String? = null,

    @SerializedName("reason")
    val reason: String? = null
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) = writeJson(out)

    companion object {
        // @JvmField makes CREATOR a real static field, as Android's Parcelable contract needs for
        // reading it back.
        @JvmField val CREATOR = jsonParcelCreator<CommentEditor>()

        private const val BANNED_BY_SOMEBODY = 0
        private const val BANNED_BY_SITE_ADMIN = 1
        private const val BANNED_BY_SUBSITE_ADMIN = 2
        private const val BANNED_BY_SUBSITE_MODERATOR = 3
    }
}
