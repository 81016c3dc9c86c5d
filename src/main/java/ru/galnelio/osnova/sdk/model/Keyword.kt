package ru.galnelio.osnova.sdk.model

import com.google.gson.annotations.SerializedName

/**
 * A hashtag or muted keyword as the ignores and hashtag search answers list it.
 */
data class Keyword(
    @SerializedName("text") val text: String
)
