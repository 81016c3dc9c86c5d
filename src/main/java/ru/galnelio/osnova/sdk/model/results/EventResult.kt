/*
 * Holds EventV2 items from the events key and an integer lastId read alongside them.
 */
package ru.galnelio.osnova.sdk.model.results

import com.google.gson.annotations.SerializedName

import ru.galnelio.osnova.sdk.model.EventV2

data class EventResult(
  @SerializedName("events")
  val items: List<EventV2>,
  @SerializedName("lastId")
  val lastId: Int
)
