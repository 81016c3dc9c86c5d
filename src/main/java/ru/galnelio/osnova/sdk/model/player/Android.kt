/*
 * Gson-mapped Android file versions of a player video, exposing the audio URL and choosing one
 * video URL from nullable sizes.
 */
package ru.galnelio.osnova.sdk.model.player

import com.google.gson.annotations.SerializedName

/**
 * videoUrl checks big, med, med-size and huge in that order; with big null and med set it returns
 * med, and with all four null it returns null.
 */
data class Android(
    @SerializedName("med") val med: String?,
    @SerializedName("mp4_med_size") val mp4MedSize: String?,
    @SerializedName("mp4_big_size") val mp4BigSize: String?,
    @SerializedName("mp4_huge_size") val mp4HugeSize: String?,
    @SerializedName("audio") val audioUrl: String
) {
    // First available video version, preferring the big size
    val videoUrl
        get() = listOfNotNull(mp4BigSize, med, mp4MedSize, mp4HugeSize).firstOrNull()
}
