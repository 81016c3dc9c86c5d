/*
 * Gson model of a button block whose four nullable string fields stay null when the JSON leaves
 * them out.
 */
package ru.galnelio.osnova.sdk.model.blocks

import com.google.gson.annotations.SerializedName

data class ButtonBlock(
    @SerializedName("text")
    val text: String?,

    @SerializedName("url")
    val url: String?,

    @SerializedName("textColor")
    val textColor: String?,

    @SerializedName("backgroundColor")
    val backgroundColor: String?
)
