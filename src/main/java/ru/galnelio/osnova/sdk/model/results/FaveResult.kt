/*
 * Gson-mapped reply with a success flag and an integer count.
 */
package ru.galnelio.osnova.sdk.model.results

import com.google.gson.annotations.SerializedName

data class FaveResult(
  @SerializedName("success")
  val success: Boolean,
  @SerializedName("count")
  val count: Int
)
