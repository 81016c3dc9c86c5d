/*
 * Gson model of a bare success flag, which defaults to false.
 */
package ru.galnelio.osnova.sdk.model

import com.google.gson.annotations.SerializedName

data class Result(
    @SerializedName("result")
    val result: Boolean = false
)
