/*
 * Gson model of a list block with item strings, which default to an empty list.
 */
package ru.galnelio.osnova.sdk.model.blocks

import com.google.gson.annotations.SerializedName

data class ListBlock(
    @SerializedName("items")
    val items: List<String> = listOf(),

    @SerializedName("type")
    // one of ["OL", "UL"]
    val type: String = ""
) {
    /**
     * Type values: TYPE_DOTS is UL and TYPE_LIST is OL.
     */
    companion object {
        const val TYPE_DOTS = "UL"
        const val TYPE_LIST = "OL"
    }
}
