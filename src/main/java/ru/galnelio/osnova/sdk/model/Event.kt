/*
 * Carries one event parsed by Gson, with city, price as text, date as a Long and an optional
 * Company. Every parameter has a default, so absent keys take those defaults.
 */
package ru.galnelio.osnova.sdk.model

import com.google.gson.annotations.SerializedName

data class Event(
    @SerializedName("id")
    val id: Long = 0,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("archived")
    val archived: Boolean = false,
    @SerializedName("entry_id")
    val entryId: Int = 0,
    @SerializedName("city_id")
    val cityId: Int = 0,
    @SerializedName("city_name")
    val cityName: String? = null,
    @SerializedName("price")
    val price: String? = null,
    @SerializedName("date")
    val date: Long = 0,
    @SerializedName("favoritesCount")
    var favoritesCount: Int = 0,
    @SerializedName("isFavorited")
    var isFavorited: Boolean = false,
    @SerializedName("company")
    val company: Company? = null,
    @SerializedName("interested")
    val interested: Int = 0
)
