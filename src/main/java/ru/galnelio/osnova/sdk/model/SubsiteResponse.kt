/*
 * Pairs a SubsiteV2 with an integer role, both null when absent.
 */
package ru.galnelio.osnova.sdk.model

import com.google.gson.annotations.SerializedName

data class SubsiteResponse(
    @SerializedName("subsite")
    val subsite: SubsiteV2? = null,

    @SerializedName("role")
    val role: Int? = null
)
