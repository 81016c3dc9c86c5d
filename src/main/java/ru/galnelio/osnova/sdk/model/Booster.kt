/*
 * Holds a Gson-mapped booster ad: the ad itself, its contents with mode and version, and the data
 * shown for it. isSupported is the single check for callers. It accepts a booster only when its
 * mode is one of four known modes, its version is 1 and isNotEmpty passes.
 */
package ru.galnelio.osnova.sdk.model

import com.google.gson.annotations.SerializedName

/**
 * The default Ad has id 0, so a booster built with it fails isNotEmpty.
 */
data class Booster(
  @SerializedName("ad") val ad: Ad = Ad(),
  @SerializedName("boosterUid") val uid: String?
) {

  data class Ad(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("contents") val contents: Contents? = null,
    @SerializedName("hash") val hash: String = ""
  )

  data class Contents(
    @SerializedName("data") val data: Data?,
    @SerializedName("mode") val mode: String?,
    @SerializedName("version") val version: Int?
  )

  data class Data(
    @SerializedName("location") val location: String?,
    @SerializedName("price") val price: String?,
    @SerializedName("priceNumber") val priceNumber: Int?,
    @SerializedName("date") val date: Date?,
    @SerializedName("city") val city: String?,
    @SerializedName("salary") val salary: String?,
    @SerializedName("company") val company: Subsite?,
    @SerializedName("subsite") val subsite: Subsite?,
    @SerializedName("link") val link: String?,
    @SerializedName("image") val image: Attach?,
    @SerializedName("title") val title: String?,
    @SerializedName("button") val buttonTextValuePosition: Int?,
    @SerializedName("description") val description: String?
  )

  data class Subsite(
    @SerializedName("name") val name: String?,
    @SerializedName("avatar") val avatar: Attach?,
    @SerializedName("isVerified") val isVerified: Boolean?
  )

  data class Date(
    @SerializedName("string") val string: String?,
    @SerializedName("timestamp") val timestamp: Long?
  )

  companion object {
    const val PLACE_FEED = "feed"
    const val PLACE_ENTRY = "entry"

    const val MODE_EVENT = "event"
    const val MODE_ENTRY = "entry"
    const val MODE_VACANCY = "vacancy"
    const val MODE_EXTERNAL_LINK = "externalLink"

    /**
     * Contents whose version is null or 2 fail isSupported even when every other field is filled
     * in.
     */
    private const val SUPPORTED_VERSION = 1
  }

  /**
   * This is a getter, so each access builds a new list.
   */
  private val supportedModes get() = listOf(
    MODE_EXTERNAL_LINK,
    MODE_VACANCY,
    MODE_EVENT,
    MODE_ENTRY
  )

  /**
   * All four checks must hold. A null or empty title or link yields false rather than an
   * exception, because every access goes through safe calls.
   */
  fun isNotEmpty() = ad.id != 0L && ad.contents?.data != null && !ad.contents?.data?.link.isNullOrEmpty() && ad.contents?.data?.title?.isNotEmpty() == true

  /**
   * Example: mode "vacancy", version 1, id 5, with link and title set, gives true. Mode "feed"
   * gives false.
   */
  fun isSupported() = supportedModes.contains(ad.contents?.mode) &&
    ad.contents?.version == SUPPORTED_VERSION &&
    isNotEmpty()

}
