/*
 * Gson-mapped preview image metadata: hash is nullable, size is a Long byte count, and
 * external_service stays as a raw JsonElement rather than a typed model.
 */
package ru.galnelio.osnova.sdk.model.player

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

data class PreviewImageLeonardoData(
    @SerializedName("hash") val hash: String?,
    @SerializedName("size") val size: Long,
    @SerializedName("type") val type: String,
    @SerializedName("uuid") val uuid: String,
    @SerializedName("color") val color: String,
    @SerializedName("width") val width: Int,
    @SerializedName("height") val height: Int,
    @SerializedName("external_service") val externalService: JsonElement
)
