/*
 * Gson maps the JSON channels array onto items, a list of messenger channels.
 */
package ru.galnelio.osnova.sdk.model.results

import com.google.gson.annotations.SerializedName

import ru.galnelio.osnova.sdk.model.messenger.Channel

data class ChannelsResult(
  @SerializedName("channels")
  val items: List<Channel>
)
