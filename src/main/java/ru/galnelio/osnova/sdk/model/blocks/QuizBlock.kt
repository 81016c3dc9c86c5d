/*
 * Holds a quiz as Gson parses it, keeping its options as raw JSON in items; getItems turns that
 * JSON into a map from each option key to an Item with its text and vote figures. Because items is
 * a var, getItems reads whatever it holds when called, and it builds a new map on each call.
 */
package ru.galnelio.osnova.sdk.model.blocks

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

data class QuizBlock(

    @SerializedName("hash")
    val hash: String?,

    @SerializedName("tmp_hash")
    val tmpHash: String?,

    @SerializedName("title")
    val title: String?,

    @SerializedName("items")
    var items: JsonElement?,

    @SerializedName("is_public")
    val isPublic: Boolean,

    @SerializedName("date_created")
    val dateCreated: Long,

    @SerializedName("randomVotedUsers")
    val randomVotedUsers: JsonElement?,

    @SerializedName("winner")
    val winner: String?,

    @SerializedName("userVoted")
    val userVoted: String?

) {

    /**
     * The JSON key of the option is not stored here; callers get it from the map.
     */
    data class Item(
        var text: String,
        var count: Int,
        var total: Int,
        var percentage: Int,
        var isWinner: Boolean
    )

    // Items come either as objects with vote stats or as plain strings holding only the text
    fun getItems(): HashMap<String, Item> {
        /**
         * A LinkedHashMap keeps options in the order entrySet yields them, though callers see only
         * the HashMap type.
         */
        val items = LinkedHashMap<String, Item>()

        /**
         * If items is null or not a JSON object, such as an array, nothing is added and an empty
         * map is returned.
         */
        if (this.items?.isJsonObject == true) {
            this.items?.asJsonObject?.let {
                it.asJsonObject.entrySet().forEach { entry ->
                    val o: Item
                    if (entry.value.isJsonObject) {
                        // Each missing field falls back to empty text, zero or false, so
                        // {"text":"Yes"} gives count 0 and isWinner false.
                        o = Item(
                            text = entry.value.asJsonObject.get("text")?.asString ?: "",
                            count = entry.value.asJsonObject.get("count")?.asInt ?: 0,
                            total = entry.value.asJsonObject.get("total")?.asInt ?: 0,
                            percentage = entry.value.asJsonObject.get("percentage")?.asInt ?: 0,
                            isWinner = entry.value.asJsonObject.get("isWinner")?.asBoolean ?: false
                        )
                    } else {
                        // An entry like "a": "Yes" becomes key a with text Yes and all vote
                        // figures zeroed.
                        o = Item(
                            text = entry.value.asString,
                            count = 0,
                            total = 0,
                            percentage = 0,
                            isWinner = false
                        )
                    }
                    items[entry.key] = o
                }
            }
        }

        return items
    }

}
