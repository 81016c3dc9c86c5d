/*
 * Gson-mapped player state: done flag and percent, duration, size list, file versions, medium MP4
 * URL and preview image data.
 */
package ru.galnelio.osnova.sdk.model.player

import com.google.gson.annotations.SerializedName

/**
 * Of these fields only fileMp4MedSizeUrl is nullable, and the Android versions inside fileVersions
 * may be null.
 */
data class PlayerData(
    @SerializedName("is_done") val isDone: Boolean,
    @SerializedName("duration") val duration: Double,
    @SerializedName("site_w_h") val sizeWH: List<Int>,
    @SerializedName("percent_done") val percentDone: Int,
    @SerializedName("file_versions") val fileVersions: FileVersions,
    @SerializedName("file_mp4_med_size_url") val fileMp4MedSizeUrl: String?,
    @SerializedName("preview_image_leonardo_data") val previewImageLeonardoData: PreviewImageLeonardoData
)
