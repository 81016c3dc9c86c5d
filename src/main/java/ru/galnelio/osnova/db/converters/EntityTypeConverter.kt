/*
 * Turns list, object and enum fields into strings and back using the injected Gson and a fixed
 * separator. Plain string lists are joined and split on ELEMENT_SEPARATOR, media and social
 * account lists go through Gson with TypeToken-built generic types, and subsite subtypes are
 * stored by enum name. Each to/from pair is meant to be used together, because one side reads the
 * format the other writes.
 */
package ru.galnelio.osnova.db.converters

import android.text.TextUtils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import ru.galnelio.osnova.db.Embeds
import ru.galnelio.osnova.db.entities.DBSubsite
import ru.galnelio.osnova.sdk.model.SocialAccount

class EntityTypeConverter(private val gson: Gson) {
    /**
     * Null stays null and an empty list becomes "", which splitStrings reads back as an empty list.
     */
    fun joinStrings(value: List<String>?): String? = value?.let { TextUtils.join(ELEMENT_SEPARATOR, it) }

    /**
     * Example: ["a", "b"] is stored as "a{ELEMENT_SEPARATOR}b" and splits back into two items; an
     * element that itself contains the separator text comes back as several elements.
     */
    fun splitStrings(string: String?): List<String>? = string?.let { if (it.isEmpty()) emptyList() else it.split(ELEMENT_SEPARATOR) }

    fun mediaToJson(items: List<Embeds.DBBlockMedia>?): String = gson.toJson(items)

    /**
     * The anonymous TypeToken subclass keeps the generic element type, which erasure would
     * otherwise lose, so Gson builds DBBlockMedia objects instead of maps; the cast that follows
     * is unchecked.
     */
    fun toMedia(json: String): List<Embeds.DBBlockMedia>? {
        val listType = object : TypeToken<List<Embeds.DBBlockMedia?>?>() {}.type
        return gson.fromJson<Any>(json, listType) as List<Embeds.DBBlockMedia>?
    }

    fun socialAccountsToJson(items: List<SocialAccount>?): String = gson.toJson(items)

    /**
     * Same TypeToken approach as toMedia, so the list holds real SocialAccount objects.
     */
    fun toSocialAccounts(json: String): List<SocialAccount>? {
        val listType = object : TypeToken<List<SocialAccount>>() {}.type
        return gson.fromJson(json, listType)
    }

    fun subsiteTypeToString(type: DBSubsite.SubsiteSubType?): String? = type?.name

    /**
     * valueOf throws IllegalArgumentException if the stored name matches no current SubsiteSubType
     * constant.
     */
    fun subsiteTypeFromString(type: String?): DBSubsite.SubsiteSubType? = type?.let {
        DBSubsite.SubsiteSubType.valueOf(it)
    }

    companion object {
        private const val ELEMENT_SEPARATOR = "{ELEMENT_SEPARATOR}"
    }
}
