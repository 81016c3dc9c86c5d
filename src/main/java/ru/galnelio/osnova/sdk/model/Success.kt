/*
 * Reads a success flag that stays false when the key is absent.
 */
package ru.galnelio.osnova.sdk.model

import com.google.gson.annotations.SerializedName

data class Success(
    @SerializedName("success")
    val success: Boolean = false
)
