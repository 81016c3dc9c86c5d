/*
 * Groups the job filter option lists from JSON by area, city, schedule and specialization. Any
 * list may be null.
 */
package ru.galnelio.osnova.sdk.model

import com.google.gson.annotations.SerializedName

data class JobFilters(
    @SerializedName("area")
    val area: List<FilterItem>?,
    @SerializedName("cities")
    val cities: List<FilterItem>?,
    @SerializedName("schedule")
    val schedule: List<FilterItem>?,
    @SerializedName("specializations")
    val specializations: List<FilterItem>?
)
