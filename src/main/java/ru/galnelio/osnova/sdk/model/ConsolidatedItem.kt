/*
 * Keeps a type tag beside unparsed JSON data, so a reader can pick the model by type.
 */
package ru.galnelio.osnova.sdk.model

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

data class ConsolidatedItem(
    @SerializedName("type")
    var type: String = "",
    @SerializedName("data")
    var data: JsonElement? = null
) {

    data class News(
        val news: List<EntryV2>,
        val lastId: Int
    )
}
