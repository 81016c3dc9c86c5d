/*
 * Holds a list of keyword strings read from JSON.
 */
package ru.galnelio.osnova.sdk.model

import com.google.gson.annotations.SerializedName

data class Keywords(
    @SerializedName("keywords")
    val keywords: List<String>
)
