/*
 * Holds an image source link from JSON, which may be null.
 */
package ru.galnelio.osnova.sdk.model

import com.google.gson.annotations.SerializedName

data class Image (
    @SerializedName("src")
    val src: String?
)
