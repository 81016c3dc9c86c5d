/*
 * Page of Vacancy items from the items key, with lastId read from last_id.
 */
package ru.galnelio.osnova.sdk.model.results

import com.google.gson.annotations.SerializedName

import ru.galnelio.osnova.sdk.model.Vacancy

data class JobResult(
  @SerializedName("items")
  val items: List<Vacancy>,
  @SerializedName("last_id")
  val lastId: Int
)
