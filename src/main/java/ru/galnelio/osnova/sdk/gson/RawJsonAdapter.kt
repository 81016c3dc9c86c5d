/*
 * Keeps a JSON value as raw text. Reading parses the next value of any kind and returns it
 * re-serialized compactly, and writing emits the string unquoted as JSON.
 */
package ru.galnelio.osnova.sdk.gson

import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

import java.io.IOException

class RawJsonAdapter : TypeAdapter<String>() {
    @Throws(IOException::class)
    override fun write(jsonWriter: JsonWriter?, value: String?) {
        jsonWriter?.jsonValue(value)
    }

    override fun  read(jsonReader: JsonReader?): String {
        return JsonParser().parse(jsonReader).toString()
    }
}
