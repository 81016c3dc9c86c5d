/*
 * Gson-mapped response body carrying a single flag read from the JSON key is_adult.
 */
package ru.galnelio.osnova.sdk.model.results

import com.google.gson.annotations.SerializedName

data class AdultResult(
  @SerializedName("is_adult")
  val isAdult: Boolean
)
