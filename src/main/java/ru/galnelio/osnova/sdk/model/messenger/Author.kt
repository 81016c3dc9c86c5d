package ru.galnelio.osnova.sdk.model.messenger

import com.google.gson.annotations.SerializedName

import ru.galnelio.osnova.sdk.model.Attach

/**
 * A messenger member as the m/ answers give it.
 */
data class Author(
    @SerializedName("id") val id: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("picture") val picture: String? = null,
    @SerializedName("pictureData") val pictureData: Attach? = null,
    @SerializedName("lastSeen") val lastSeen: String? = null,
    @SerializedName("isBanned") val isBanned: Boolean = false,
    @SerializedName("isVerified") val isVerified: Boolean = false
)
