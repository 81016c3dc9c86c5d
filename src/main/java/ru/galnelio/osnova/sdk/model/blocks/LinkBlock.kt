/*
 * Gson model of a link block that wraps a single nullable Attach.
 */
package ru.galnelio.osnova.sdk.model.blocks

import com.google.gson.annotations.SerializedName
import ru.galnelio.osnova.sdk.model.Attach

data class LinkBlock(
    @SerializedName("link")
    val link: Attach?
)
