/*
 * Gson-mapped cover: a nullable source string plus a flag that marks it as video.
 */
package ru.galnelio.osnova.sdk.model

import com.google.gson.annotations.SerializedName

data class SaveCover(
    @SerializedName("src")
    val src: String?,
    @SerializedName("isVideo")
    val isVideo: Boolean
)
