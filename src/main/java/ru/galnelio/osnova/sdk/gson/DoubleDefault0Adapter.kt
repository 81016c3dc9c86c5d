/*
 * Converts Double values for Gson, writing them as plain JSON numbers and reading an empty or
 * literal "null" string as 0.0 instead of failing.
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

class DoubleDefault0Adapter : JsonSerializer<Double>, JsonDeserializer<Double> {
    override fun serialize(
        src: Double?,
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
    ): Double {
        // Both string checks run first. If the element cannot be read as a string, the error is
        // only logged and reading falls through to the numeric conversion.
        try {
            if (json.asString == "" || json.asString == "null") { //empty string or string with value null
                return 0.0
            }
        } catch (ignore: Exception) {
            Timber.e(ignore)
        }
        try {
            // Example: "3.5" or 3.5 gives 3.5, while "abc" raises NumberFormatException, which is
            // rethrown as JsonSyntaxException.
            return json.asDouble
        } catch (e: NumberFormatException) {
            throw JsonSyntaxException(e)
        }
    }
}
