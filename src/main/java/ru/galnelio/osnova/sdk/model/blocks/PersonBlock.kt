/*
 * Holds an image, title and description for a person; each is nullable and has no default.
 */
package ru.galnelio.osnova.sdk.model.blocks

import com.google.gson.annotations.SerializedName
import ru.galnelio.osnova.sdk.model.Attach

data class PersonBlock(

    @SerializedName("image")
    val image: Attach?,

    @SerializedName("title")
    val title: String?,

    @SerializedName("description")
    val description: String?

)
