/*
 * Gson model of a header block, with text and a heading style.
 */
package ru.galnelio.osnova.sdk.model.blocks

import com.google.gson.annotations.SerializedName

data class HeaderBlock(
    @SerializedName("text")
    val text: String = "",

    @SerializedName("style")
    // one of ["h2", "h3", "h4"]
    val style: String = ""
) {
    /**
     * Values that style is compared against.
     */
    companion object {
        const val STYLE_H2 = "h2"
        const val STYLE_H3 = "h3"
        const val STYLE_H4 = "h4"
    }
}
