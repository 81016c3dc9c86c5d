/*
 * Gson model pairing a comment id with its pinned flag.
 */
package ru.galnelio.osnova.sdk.model

import com.google.gson.annotations.SerializedName

data class CommentPin(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("is_pinned")
    val isPinned: Boolean = false
)
