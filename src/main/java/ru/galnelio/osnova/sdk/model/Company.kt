/*
 * Gson model of a company; any field may be missing from the JSON, and isVerified then falls back
 * to false.
 */
package ru.galnelio.osnova.sdk.model

import com.google.gson.annotations.SerializedName

data class Company(
    @SerializedName("id")
    val id: Long? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("logo")
    val logo: String? = null,
    @SerializedName("url")
    val url: String? = null,
    @SerializedName("is_verified")
    val isVerified: Boolean = false
)
