/*
 * Converts EmbedEntryPojo to and from JSON with the injected Gson; a null pojo becomes the text
 * "null", and null JSON parses back to null.
 */
package ru.galnelio.osnova.db.converters

import com.google.gson.Gson

import ru.galnelio.osnova.db.pojo.EmbedEntryPojo

class EmbedEntryPojoConverter(private val gson: Gson) {
    fun toJson(embed: EmbedEntryPojo?): String? = gson.toJson(embed)

    fun fromJson(json: String?): EmbedEntryPojo? = gson.fromJson(json, EmbedEntryPojo::class.java)
}
