/*
 * Gson model for a video block: a nullable attachment plus an optional title.
 */
package ru.galnelio.osnova.sdk.model.blocks

import com.google.gson.annotations.SerializedName

import ru.galnelio.osnova.sdk.model.Attach

data class VideoBlock(
    @SerializedName("video")
    val video: Attach?,
    @SerializedName("title")
    val title: String?,
)
