/*
 * Gson model of an embed block that wraps one nested item.
 */
package ru.galnelio.osnova.sdk.model.blocks

import com.google.gson.annotations.SerializedName
import ru.galnelio.osnova.sdk.model.EmbedEntry

data class EmbedBlock(
    @SerializedName("osnovaEmbed")
    val embed: EmbedConsolidatedItem?
) {
    /**
     * Value read from the osnovaEmbed key, pairing a type string with EmbedEntry data; both may be
     * null.
     */
    data class EmbedConsolidatedItem(
        @SerializedName("type")
        val type: String?,
        @SerializedName("data")
        val data: EmbedEntry?
    )
}
