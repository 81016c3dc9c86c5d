/*
 * Gson model wrapping one integer read from the JSON key count.
 */
package ru.galnelio.osnova.sdk.model

import com.google.gson.annotations.SerializedName

data class Count(
    @SerializedName("count")
    val count: Int
)
