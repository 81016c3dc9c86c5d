/*
 * Holds one page of news entries and its lastId, both mapped by Gson from JSON keys.
 */
package ru.galnelio.osnova.sdk.model.results

import com.google.gson.annotations.SerializedName

import ru.galnelio.osnova.sdk.model.EntryV2

data class News(
    @SerializedName("news")
    val news: List<EntryV2>,
    @SerializedName("lastId")
    val lastId: Number
)
