/*
 * Gson model of an incut block. Unlike the other blocks, its fields are var, so a parsed instance
 * can be changed in place.
 */
package ru.galnelio.osnova.sdk.model.blocks

import com.google.gson.annotations.SerializedName

data class IncutBlock(
    @SerializedName("text")
    var text: String = "",

    @SerializedName("text_size")
    // one of ["big", "medium", "small"]
    var textSize: String = TEXT_SIZE_BIG,

    @SerializedName("type")
    // one of ["left", "centered"]
    var type: String = TYPE_LEFT
) {
    /**
     * Allowed textSize and type values; the defaults are big and left.
     */
    companion object {
        const val TEXT_SIZE_BIG = "big"
        const val TEXT_SIZE_MEDIUM = "medium"
        const val TEXT_SIZE_SMALL = "small"
        const val TYPE_LEFT = "left"
        const val TYPE_CENTERED = "centered"
    }
}
