/*
 * Describes a quote with an optional image, two sublines and text; size and type default to the
 * small and default constants below.
 */
package ru.galnelio.osnova.sdk.model.blocks

import com.google.gson.annotations.SerializedName
import ru.galnelio.osnova.sdk.model.Attach

data class QuoteBlock(

    @SerializedName("image")
    val image: Attach? = null,

    @SerializedName("subline1")
    val subline1: String = "",

    @SerializedName("subline2")
    val subline2: String = "",

    @SerializedName("text")
    val text: String = "",

    @SerializedName("text_size")
    val textSize: String = TEXT_SIZE_SMALL,

    @SerializedName("type")
    val type: String = TYPE_DEFAULT

) {

    /**
     * These are the known values for textSize and type, kept as plain strings; nothing here
     * rejects other values.
     */
    companion object {
        const val TEXT_SIZE_SMALL = "small"
        const val TEXT_SIZE_MEDIUM = "medium"
        const val TEXT_SIZE_BIG = "big"

        const val TYPE_DEFAULT = "default"
        const val TYPE_QUOTE = "quote"
    }

}
