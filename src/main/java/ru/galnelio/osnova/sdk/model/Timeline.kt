/*
 * Gson-mapped timeline page holding mixed items plus the lastId and lastSortingValue cursor
 * values, either of which may be absent.
 */
package ru.galnelio.osnova.sdk.model

import com.google.gson.annotations.SerializedName

data class Timeline (
        @SerializedName("items") val items: List<ConsolidatedItem> = emptyList(),
        @SerializedName("lastId") val lastId: Int? = null,
        @SerializedName("lastSortingValue") var lastSortingValue: Double? = null)
