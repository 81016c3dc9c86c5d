/*
 * Builds a BookmarkItemResponse from a JSON object by hand: type and date are copied with
 * defaults, and the data object is parsed into the one payload field that matches type.
 */
package ru.galnelio.osnova.sdk.model

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type

class BookmarkItemDeserializer : JsonDeserializer<BookmarkItemResponse> {

    private inline fun <reified T: Any> convert(element: JsonElement, gson: Gson): T = gson.fromJson(element, T::class.java)

    override fun deserialize(
        element: JsonElement?,
        type: Type?,
        context: JsonDeserializationContext?
    ): BookmarkItemResponse {
        val jsonObject: JsonObject? = element?.asJsonObject
        // A plain Gson is created on each call, so adapters registered on the calling Gson are not
        // applied to the data payload.
        val gson = Gson()
        val bookmarkItemResponse = BookmarkItemResponse()
        // A missing type gives an empty string, which byName maps to null, so no payload field is
        // set.
        bookmarkItemResponse.type = jsonObject?.get("type")?.asString ?: ""
        bookmarkItemResponse.date = jsonObject?.get("date")?.asLong ?: 0L
        val dataElement = jsonObject?.get("data")
        if (dataElement != null) {
            // Example: type "job" resolves to VACANCY and fills vacancyV2; an unknown type leaves
            // all four payload fields null.
            val typeName = BookmarkItemResponse.Type.byName(bookmarkItemResponse.type)
            when (typeName) {
                BookmarkItemResponse.Type.ENTRY -> bookmarkItemResponse.entryV2 = convert(dataElement, gson)
                BookmarkItemResponse.Type.VACANCY -> bookmarkItemResponse.vacancyV2 = convert(dataElement, gson)
                BookmarkItemResponse.Type.COMMENT -> bookmarkItemResponse.commentOld = convert(dataElement, gson)
                BookmarkItemResponse.Type.EVENT -> bookmarkItemResponse.eventV2 = convert(dataElement, gson)
                else -> {}
            }
        }
        return bookmarkItemResponse
    }
}
