/*
 * Maps a mentioned subsite's JSON; the keys text and img land in name and avatarUrl.
 */
package ru.galnelio.osnova.sdk.model

import com.google.gson.annotations.SerializedName

data class MentionedSubsite(
        @SerializedName("id") val id: Int,
        @SerializedName("text") val name: String,
        @SerializedName("img") val avatarUrl: String,
        @SerializedName("is_me") val isMe: Boolean,
        @SerializedName("is_verified") val isVerified: Boolean
)
