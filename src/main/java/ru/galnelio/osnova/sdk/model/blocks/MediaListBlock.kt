package ru.galnelio.osnova.sdk.model.blocks

import com.google.gson.annotations.SerializedName
import ru.galnelio.osnova.sdk.model.Attach

/**
 * Defaults describe an empty list with no background or border; each item needs an image but not a
 * title, which then reads as empty.
 */
data class MediaListBlock(

    @SerializedName("items")
    val items: List<MediaBlock> = listOf(),

    @SerializedName("with_background")
    val withBackground: Boolean = false,

    @SerializedName("with_border")
    val withBorder: Boolean = false

) {

    data class MediaBlock(

        @SerializedName("title")
        val title: String = "",

        @SerializedName("image")
        val image: Attach? = null

    )

}
