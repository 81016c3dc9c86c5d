/*
 * Holds an embedded entry's author, subsite, title, date, cover blocks, likes and flags as parsed
 * by Gson. Since date, isEditorial and isNotAvailable lack defaults, there is no no-arg
 * constructor and Gson skips the Kotlin defaults. Absent keys still come out as 0, false or null,
 * which matches them.
 */
package ru.galnelio.osnova.sdk.model

import com.google.gson.annotations.SerializedName

data class EmbedEntry(
    @SerializedName("original_id")
    val originalId: Int = 0,
    @SerializedName("author")
    val author: SubsiteV2? = null,
    @SerializedName("subsite")
    val subsite: SubsiteV2? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("date")
    val date: Long?,
    @SerializedName("blocks")
    val blocks: List<CoverBlock>? = null,
    @SerializedName("likes")
    val likes: Int = 0,
    @SerializedName("isBlur")
    val isBlur: Boolean = false,
    @SerializedName("isEditorial")
    val isEditorial: Boolean,
    @SerializedName("isNotAvailable")
    val isNotAvailable: Boolean,
    @SerializedName("description")
    val description: String? = null
)
