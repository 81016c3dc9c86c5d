/*
 * Gson model of a code block, with text and lang defaulting to empty.
 */
package ru.galnelio.osnova.sdk.model.blocks

import com.google.gson.annotations.SerializedName

data class CodeBlock(
    @SerializedName("text")
    val text: String = "",
    @SerializedName("lang")
    val lang: String = ""
)
