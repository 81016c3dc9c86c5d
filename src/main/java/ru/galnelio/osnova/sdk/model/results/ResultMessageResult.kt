/*
 * Holds an optional "message" text, left null when the key is missing.
 */
package ru.galnelio.osnova.sdk.model.results

import com.google.gson.annotations.SerializedName

data class ResultMessageResult(
    @SerializedName("message")
    val message: String? = null
)
