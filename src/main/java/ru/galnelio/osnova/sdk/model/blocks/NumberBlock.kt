/*
 * Pairs a title with a number kept as text; both default to empty.
 */
package ru.galnelio.osnova.sdk.model.blocks

import com.google.gson.annotations.SerializedName

data class NumberBlock(

    @SerializedName("title")
    val title: String = "",

    @SerializedName("number")
    val number: String = ""

)
