/*
 * Gson model where the JSON "id" maps to parentId, alongside an ids list and a removed flag.
 */
package ru.galnelio.osnova.sdk.model

import com.google.gson.annotations.SerializedName

data class CommentRemoveBranch(
    @SerializedName("id")
    val parentId: Int = 0,
    @SerializedName("ids")
    val ids: List<Int> = emptyList(),
    @SerializedName("removed")
    val isRemoved: Boolean = false
)
