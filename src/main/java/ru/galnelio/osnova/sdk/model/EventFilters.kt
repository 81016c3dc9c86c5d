/*
 * Holds the city and specialization filter lists; either is null when its key is absent.
 */
package ru.galnelio.osnova.sdk.model

import com.google.gson.annotations.SerializedName

data class EventFilters(
    @SerializedName("cities")
    val cities: List<FilterItem>?,
    @SerializedName("specializations")
    val specializations: List<FilterItem>?,
)
