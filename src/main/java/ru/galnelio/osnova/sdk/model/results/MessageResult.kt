/*
 * Holds one messenger Message and a mutable, nullable idTmp read from the idTmp key.
 */
package ru.galnelio.osnova.sdk.model.results

import com.google.gson.annotations.SerializedName

import ru.galnelio.osnova.sdk.model.messenger.Message

data class MessageResult(
  @SerializedName("idTmp")
  var idTmp: Long? = null,
  @SerializedName("message")
  val message: Message
)
