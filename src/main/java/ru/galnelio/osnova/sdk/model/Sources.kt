/*
 * Gson-mapped holder grouping three media lists by JSON key: coubs, external videos and uploaded
 * videos.
 */
package ru.galnelio.osnova.sdk.model

import com.google.gson.annotations.SerializedName

data class Sources(
    @SerializedName("coubs") val coubs: List<EntryV2>,
    @SerializedName("external_videos") val externalVideos: List<ExternalVideo>,
    @SerializedName("uploaded_videos") val uploadedVideos: List<UploadedVideo>
)
