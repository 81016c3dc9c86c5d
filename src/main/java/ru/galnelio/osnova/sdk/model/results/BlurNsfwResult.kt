/*
 * Holds an optional description and a blur flag read by Gson, defaulting to null and false.
 */
package ru.galnelio.osnova.sdk.model.results

import com.google.gson.annotations.SerializedName

data class BlurNsfwResult(
  @SerializedName("description")
  val description: String? = null,
  @SerializedName("is_blur_nsfw")
  val isBlurNsfw: Boolean = false
)
