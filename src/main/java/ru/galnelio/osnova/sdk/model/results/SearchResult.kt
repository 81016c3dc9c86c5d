/*
 * Generic search response: items of caller-chosen type T plus the "query" string, both nullable.
 */
package ru.galnelio.osnova.sdk.model.results

import com.google.gson.annotations.SerializedName

data class SearchResult<T>(
    @SerializedName("items")
    var items: T? = null,
    @SerializedName("query")
    var query: String? = null
)
