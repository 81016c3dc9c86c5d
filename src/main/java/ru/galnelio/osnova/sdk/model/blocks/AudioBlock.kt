/*
 * Gson model of an audio block; every field is nullable, so a key missing from the JSON stays
 * null.
 */
package ru.galnelio.osnova.sdk.model.blocks

import com.google.gson.annotations.SerializedName
import ru.galnelio.osnova.sdk.model.Attach

data class AudioBlock(
    @SerializedName("title")
    val title: String?,

    @SerializedName("hash")
    val hash: String?,

    @SerializedName("image")
    val image: Attach?,

    @SerializedName("audio")
    val audio: Attach?
)
