/*
 * Gson model wrapping one integer read from the JSON key counter.
 */
package ru.galnelio.osnova.sdk.model

import com.google.gson.annotations.SerializedName

data class Counter(
    @SerializedName("counter")
    val counter: Int
)
