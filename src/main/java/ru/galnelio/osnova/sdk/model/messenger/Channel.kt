package ru.galnelio.osnova.sdk.model.messenger

import com.google.gson.annotations.SerializedName

import ru.galnelio.osnova.sdk.model.Attach

/**
 * A messenger channel as the m/ answers give it; idOriginal is the server's own channel id.
 */
data class Channel(
    @SerializedName("idOriginal") val idOriginal: String = "",
    @SerializedName("id") val id: String? = null,
    @SerializedName("type") val type: Int = 0,
    @SerializedName("title") val title: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("picture") val picture: String? = null,
    @SerializedName("pictureData") val pictureData: Attach? = null,
    @SerializedName("lastMessage") val lastMessage: Message? = null,
    @SerializedName("members") val members: List<Author>? = null,
    @SerializedName("dtCreated") val dtCreated: Long = 0,
    @SerializedName("dtUpdated") val dtUpdated: Long = 0,
    @SerializedName("dtLeave") val dtLeave: Long = 0,
    @SerializedName("pendingAcceptance") val pendingAcceptance: Boolean = false,
    @SerializedName("role") val role: Int = 0,
    @SerializedName("membersCount") val membersCount: Int = 0,
    @SerializedName("unreadCount") val unreadCount: Int = 0,
    @SerializedName("isMuted") val isMuted: Boolean = false,
    @SerializedName("isEnabledMessenger") val isEnabledMessenger: Boolean = false,
    @SerializedName("isIgnored") val isIgnored: Boolean = false,
    @SerializedName("ignoredType") val ignoredType: Int = 0,
    @SerializedName("isBanned") val isBanned: Boolean = false,
    @SerializedName("isVerified") val isVerified: Boolean = false,
    @SerializedName("isInexistent") val isInexistent: Boolean = false,
    @SerializedName("isNew") val isNew: Boolean = false
)
