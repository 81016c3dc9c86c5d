package ru.galnelio.osnova.sdk.model

import com.google.gson.annotations.SerializedName

/**
 * An entry page template: the html an entry's content of the same version is put into.
 */
data class EntryLayout(
    @SerializedName("version") val version: String? = null,
    @SerializedName("html") val html: String? = null
)
