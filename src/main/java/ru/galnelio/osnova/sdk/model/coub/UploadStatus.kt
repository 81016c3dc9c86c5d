/*
 * Serializable, Gson-mapped upload state with an error text, raw video status, status URL and
 * title, all optional and null by default.
 */
package ru.galnelio.osnova.sdk.model.coub

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class UploadStatus (
    @SerializedName("error") val error: String? = null,
    @SerializedName("raw_video") val rawVideo: UploadMediaStatus? = null,
    @SerializedName("status_url") val statusUrl: String? = null,
    @SerializedName("title") val title: String? = null
): Serializable
