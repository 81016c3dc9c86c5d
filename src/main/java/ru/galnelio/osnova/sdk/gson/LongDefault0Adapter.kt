/*
 * Converts Long values for Gson, writing them as JSON numbers and reading an empty string or the
 * string "null" as 0L rather than failing.
 */
package ru.galnelio.osnova.sdk.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.JsonSyntaxException

import java.lang.reflect.Type

import timber.log.Timber

class LongDefault0Adapter : JsonSerializer<Long>, JsonDeserializer<Long> {
    override fun serialize(
        src: Long?,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        return JsonPrimitive(src)
    }

    @Throws(JsonParseException::class)
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): Long {
        // Errors from reading the element as a string are logged only, and control continues to
        // the long conversion.
        try {
            if (json.asString == "" || json.asString == "null") { //empty string or string with value null
                return 0L
            }
        } catch (ignore: Exception) {
            Timber.e(ignore)
        }
        try {
            // Example: "9000000000" gives 9000000000L, while "abc" ends as a JsonSyntaxException
            // wrapping the NumberFormatException.
            return json.asLong
        } catch (e: NumberFormatException) {
            throw JsonSyntaxException(e)
        }
    }
}
