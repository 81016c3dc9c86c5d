/*
 * Gson reply to a subscribe call: a result flag and a subscribe state, both false by default.
 */
package ru.galnelio.osnova.sdk.model

import com.google.gson.annotations.SerializedName

data class SubscribeThread(
    @SerializedName("result") val result: Boolean = false,
    @SerializedName("subscribe") val subscribe: Boolean = false
)
