package ru.galnelio.osnova.sdk.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/**
 * A missing "credentials" key leaves the list null rather than empty.
 */
@Parcelize
data class SubsiteCredentials(
    @SerializedName("credentials")
    val credentials: List<SubsiteCredential>? = null
) : Parcelable {

    /**
     * Every field is a nullable string, and "type" is kept as raw text.
     */
    @Parcelize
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
    ) : Parcelable
}
