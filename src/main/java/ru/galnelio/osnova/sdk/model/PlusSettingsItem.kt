/*
 * Gson model of one named setting whose enabled flag, unlike its label and field, is mutable.
 */
package ru.galnelio.osnova.sdk.model

import com.google.gson.annotations.SerializedName

data class PlusSettingsItem(
    @SerializedName("appLabel") val appLabel: String,
    @SerializedName("enabled") var enabled: Boolean,
    @SerializedName("field") val field: String
)
