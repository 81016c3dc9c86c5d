/*
 * Wraps an optional EtcControls object read by Gson from the etcControls key.
 */
package ru.galnelio.osnova.sdk.model.results

import com.google.gson.annotations.SerializedName

import ru.galnelio.osnova.sdk.model.EtcControls

data class EtcControlsResult(
  @SerializedName("etcControls")
  val etcControls: EtcControls? = null
)
