/*
 * Gson model of a delimiter block whose type falls back to TYPE_DEFAULT.
 */
package ru.galnelio.osnova.sdk.model.blocks

import com.google.gson.annotations.SerializedName

data class DelimiterBlock(
    @SerializedName("type")
    // one of ["default"]
    val type: String = TYPE_DEFAULT
) {
    companion object {
        const val TYPE_DEFAULT = "default"
    }
}
