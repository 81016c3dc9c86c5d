/*
 * Gson model for a block holding a single nullable text string.
 */
package ru.galnelio.osnova.sdk.model.blocks

import com.google.gson.annotations.SerializedName

data class TextBlock(
    @SerializedName("text")
    val text: String?,
)
