/*
 * Gson mapping for a video upload result: its id, image string and pixel dimensions.
 */
package ru.galnelio.osnova.sdk.model

import com.google.gson.annotations.SerializedName

data class UploadedVideo(
    @SerializedName("id")
    val id: Int,
    @SerializedName("image")
    val image: String,
    @SerializedName("width")
    val width: Int,
    @SerializedName("height")
    val height: Int
)
