package ru.galnelio.osnova.sdk.gson

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

/**
 * Reads an object field the server may send as something else when it is empty (`[]`, `false`,
 * `""`): anything but a JSON object becomes null. A plain Gson reads the object, since the
 * context would come back to this adapter.
 */
open class ObjectOrNullAdapter<T>(private val type: Class<T>) : JsonDeserializer<T?> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): T? =
        if (json.isJsonObject) gson.fromJson(json, type) else null

    private companion object {
        val gson = Gson()
    }
}
