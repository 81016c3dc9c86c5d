/*
 * Holds one embedded external video as Gson reads it from JSON: its link, preview image, pixel
 * size and the name of the hosting service. The adapter field is kept as a raw JsonElement, so its
 * shape is left for whoever reads it to interpret.
 */
package ru.galnelio.osnova.sdk.model

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/**
 * Gson fills these fields by reflection and does not check Kotlin nullability, so a key missing
 * from the JSON can leave null in a property typed as non-null.
 */
data class ExternalVideo(
    @SerializedName("id")
    val id: Int,
    @SerializedName("url")
    val url: String,
    @SerializedName("image")
    val image: String,
    @SerializedName("width")
    val width: Int,
    @SerializedName("height")
    val height: Int,
    @SerializedName("adapter")
    val adapter: JsonElement,
    @SerializedName("service_name")
    val serviceName: String
) {
    /**
     * These are plain string constants for service names, so comparing one with serviceName using
     * == is exact and case-sensitive.
     */
    companion object {
        const val TIKTOK = "TikTok"
        const val AMPTWIMGCOM = "AmpTwimgCom"
        const val BANDCAMP = "Bandcamp"
        const val CARAMBATV = "Carambatv"
        const val COLLEGEHUMOR = "CollegeHumor"
        const val DAILYMOTION = "Dailymotion"
        const val FACEBOOK = "Facebook"
        const val FUNNYORDIE = "Funnyordie"
        const val GFYCAT = "Gfycat"
        const val GIPHY = "Giphy"
        const val IMGUR = "Imgur"
        const val INSTAGRAM = "Instagram"
        const val LIVELEAK = "LiveLeak"
        const val ODNOKLASSNIKI = "Odnoklassniki"
        const val REDDIT = "Reddit"
        const val SOUNDCLOUD = "Soundcloud"
        const val TUMBLR = "Tumblr"
        const val TWITCH = "Twitch"
        const val TWITTER = "Twitter"
        const val VEVO = "Vevo"
        const val VIMEO = "Vimeo"
        const val VINE = "Vine"
        const val VK = "Vk"
        const val WIMP = "Wimp"
        const val YAHOOVIDEO = "YahooVideo"
        const val YOUTUBE = "Youtube"
    }
}
