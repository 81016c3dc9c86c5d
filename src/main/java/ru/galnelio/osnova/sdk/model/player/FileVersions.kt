/*
 * Gson-mapped wrapper holding the optional Android set of video file versions.
 */
package ru.galnelio.osnova.sdk.model.player

import com.google.gson.annotations.SerializedName

data class FileVersions(
    @SerializedName("android") val android: Android?
)
