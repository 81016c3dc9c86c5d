/*
 * Holds a destination type and an optional JSON payload. Its lookups return null rather than throw
 * when the payload lacks the id or holds a malformed one.
 */
package ru.galnelio.osnova.sdk.model

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class Locate(
        @SerializedName("type") val type: String,
        @SerializedName("data") val data: JsonObject? = null
) {
    companion object {
        const val TYPE_SECTION = "section"
        const val TYPE_COMMUNITY = "community"
        const val TYPE_COMPANY = "company"
        const val TYPE_COMPANY_VACANCIES = "company_vacancies"
        const val TYPE_BLOG = "blog"
        const val TYPE_STATIC_PAGE = "staticpage"
        const val TYPE_USER = "user"
    }

    /**
     * Parses data.company via Gson and narrows its id to Int; any parse or conversion exception
     * yields null.
     */
    fun getCompanyId(gson: Gson): Int? {
        return try {
            (if (data?.has("company") == true) {
                gson.fromJson(data.get("company"), Company::class.java)
            } else { null })?.id?.toInt()
        } catch (e: Exception) {
            null
        }
    }

    fun getId(): Int? {
        return try {
            // asInt throws on a non-numeric id, and that exception is caught as null.
            data?.get("id")?.asInt
        } catch (e: Exception) {
            null
        }
    }
}
