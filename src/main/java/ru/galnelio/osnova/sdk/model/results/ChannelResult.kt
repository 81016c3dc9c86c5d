/*
 * Wraps one optional messenger Channel read by Gson from the channel key.
 */
package ru.galnelio.osnova.sdk.model.results

import com.google.gson.annotations.SerializedName

import ru.galnelio.osnova.sdk.model.messenger.Channel

data class ChannelResult(
  @SerializedName("channel")
  val channel: Channel? = null
) {
}
