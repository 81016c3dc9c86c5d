/*
 * Gson model for a warning block whose title and text are non-null strings declared with empty
 * defaults.
 */
package ru.galnelio.osnova.sdk.model.blocks

import com.google.gson.annotations.SerializedName

data class WarningBlock(
    @SerializedName("title")
    val title: String = "",
    @SerializedName("text")
    val text: String = "",
)
