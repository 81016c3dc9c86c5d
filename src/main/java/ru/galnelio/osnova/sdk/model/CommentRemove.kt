/*
 * Gson model pairing a comment id with its removed flag.
 */
package ru.galnelio.osnova.sdk.model

import com.google.gson.annotations.SerializedName

data class CommentRemove(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("removed")
    val isRemoved: Boolean = false
)
