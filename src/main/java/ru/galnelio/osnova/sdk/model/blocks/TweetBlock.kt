/*
 * Models a post block whose embedded post arrives as nested JSON (tweet, then data, then
 * tweet_data), filled in by Gson from the SerializedName keys. The TweetBlock getters reach down
 * that chain to TweetData, and any null link gives null. TweetData keeps extended_entities as a
 * raw JsonElement and turns its media array into SocialMedium objects each time socialMedias is
 * read, picking a size and a video URL for each. cover builds on that list. User writes and reads
 * its own Parcel, so its write order and read order must match.
 */
package ru.galnelio.osnova.sdk.model.blocks

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Locale

import ru.galnelio.osnova.sdk.model.SocialMedium

import timber.log.Timber

@Suppress("UNUSED")
data class TweetBlock(
    @SerializedName("tweet")
    val tweet: Tweet? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("markdown")
    val md: String? = null
) {
    /**
     * Null when tweet, data, tweet_data or user is missing at any level.
     */
    val author: TweetData.User?
        get() = tweet?.data?.tweetData?.user

    /**
     * An explicit markdown value wins unless it is null or empty. Otherwise the post's own text is
     * used, which may itself be null.
     */
    val markdown: String?
        get() = if (!md.isNullOrEmpty()) {
            md
        } else {
            tweet?.data?.tweetData?.tweetText
        }

    val url: String?
        get() = tweet?.data?.tweetData?.url

    /**
     * Epoch milliseconds parsed from created_at. Null if the chain is broken or the parse fails.
     */
    val date: Long?
        get() = tweet?.data?.tweetData?.date

    val favorites: Int?
        get() = tweet?.data?.tweetData?.favoriteCount

    /**
     * Rebuilt from the JSON on every read. Nothing is cached.
     */
    val socialMedias: List<SocialMedium>?
        get() = tweet?.data?.tweetData?.socialMedias

    @Suppress("UNUSED")
    data class Tweet(
        @SerializedName("data")
        val data: Data? = null
    )

    @Suppress("UNUSED")
    data class Data(
        @SerializedName("tweet_data")
        val tweetData: TweetData? = null
    )

    @Suppress("UNUSED")
    data class TweetData(
        @SerializedName("id")
        val id: Long? = null,
        @SerializedName("user")
        val user: User? = null,
        @SerializedName("text")
        val text: String? = null,
        @SerializedName("full_text")
        val fullText: String? = null,
        @SerializedName("created_at")
        val createdAt: String? = null,
        @SerializedName("retweet_count")
        val retweetCount: Int? = null,
        @SerializedName("favorite_count")
        val favoriteCount: Int? = null,
        @SerializedName("extended_entities")
        val extendedEntities: JsonElement? = null,
        @SerializedName("is_quote_status")
        val hasQuote: Boolean = false,
        @SerializedName("quoted_status")
        val qoute: TweetData? = null
    ) : Serializable {
        /**
         * Null unless extended_entities is a JSON object. A primitive or an array here means no
         * media at all.
         */
        private val extendedEntitiesObject: JsonObject?
            get() = if (extendedEntities != null && extendedEntities.isJsonObject) {
                extendedEntities.asJsonObject
            } else {
                null
            }

        /**
         * Gives the "media" array only when it is really an array. Any other shape, or an
         * exception, yields null.
         */
        val media: JsonArray?
            get() {
                var array: JsonArray? = null
                try {
                    if (extendedEntitiesObject?.get("media")?.isJsonArray == true) {
                        array = extendedEntitiesObject?.get("media")?.asJsonArray
                    }
                } catch (e: Exception) {
                }
                return array
            }

        /**
         * full_text is preferred, and text is used only when full_text is null or empty.
         */
        val tweetText: String?
            get() = if (!fullText.isNullOrEmpty()) {
                fullText
            } else {
                text
            }

        val socialMedias: List<SocialMedium>
            get() {
                // Declared outside the loop and reset for each medium. type is always reassigned
                // before it is read.
                var thumbnailHeight: Long
                var type: String?
                var thumbnailWidth: Long

                val result = mutableListOf<SocialMedium>()
                // Non-object entries are skipped. An exception inside one medium is logged and
                // drops only that medium; the rest are still added.
                media?.forEach { medium ->
                    if (medium.isJsonObject) {
                        val mediumObject = medium.asJsonObject
                        thumbnailHeight = 0
                        thumbnailWidth = 0
                        try {
                            type = mediumObject["type"]?.asString
                            // Thumbnail and media URL both start from media_url_https, so photos
                            // end up with the same URL for both.
                            var thumbnailUrl = mediumObject["media_url_https"]?.asString.orEmpty()
                            var mediaUrl = mediumObject["media_url_https"]?.asString.orEmpty()
                            // The first present size among large, medium and small sets both
                            // dimensions. A missing h or w becomes 0, and with no sizes both stay
                            // 0.
                            mediumObject["sizes"]?.also sizes@{ sizes ->
                                if (sizes.isJsonObject) {
                                    val sizesObject = sizes.asJsonObject
                                    val large = sizesObject["large"]?.takeIf { it.isJsonObject }?.asJsonObject
                                    val medium0 = sizesObject["medium"]?.takeIf { it.isJsonObject }?.asJsonObject
                                    val small = sizesObject["small"]?.takeIf { it.isJsonObject }?.asJsonObject

                                    // Largest available size wins
                                    (large ?: medium0 ?: small)?.also {
                                        thumbnailHeight = it["h"]?.asLong ?: 0
                                        thumbnailWidth = it["w"]?.asLong ?: 0
                                    }
                                }
                            }
                            // Any non-photo type, such as video or animated_gif, tries to swap
                            // mediaUrl for a video variant.
                            if (type != "photo") {
                                mediumObject["video_info"]?.also video@{ vInfo ->
                                    if (vInfo.isJsonObject) {
                                        val videoInfo = vInfo.asJsonObject
                                        videoInfo["variants"]?.also variants@{ variants ->
                                            if (variants.isJsonArray) {
                                                val vArray = variants.asJsonArray
                                                val mp4Array =
                                                    vArray.filter { it.isJsonObject && it.asJsonObject["content_type"].asString == "video/mp4" }
                                                if (mp4Array.isNotEmpty()) {
                                                    // Highest bitrate above 800 kbps, otherwise the last mp4 variant
                                                    val qualities = mp4Array.filter { it.isJsonObject && it.asJsonObject["bitrate"].asLong > 800000 }
                                                    mediaUrl = (
                                                        qualities.sortedBy { it.asJsonObject["bitrate"].asLong }.takeIf { it.isNotEmpty() } ?: mp4Array
                                                    ).last().asJsonObject["url"]?.asString ?: mediaUrl
                                                } else {
                                                    // With no mp4 variants the first variant is used
                                                    // whatever its type. An empty variants array throws
                                                    // and drops the medium.
                                                    mediaUrl = vArray.first().asJsonObject["url"]?.asString ?: mediaUrl
                                                }
                                                // Strip anything after the ".mp4" extension
                                                if (mediaUrl.contains(".mp4")) {
                                                    // Example: "clip/a.mp4?tag=12" becomes "clip/a.mp4".
                                                    // Everything from the first ".mp4" onward is cut,
                                                    // then the extension is put back.
                                                    mediaUrl = mediaUrl.substring(0, mediaUrl.indexOf(".mp4"))
                                                    mediaUrl += ".mp4"
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Every medium gets type 1. Only the URLs, dimensions and mediaType
                            // vary.
                            result.add(SocialMedium().also {
                                it.type = 1
                                it.setThumbnailUrl(thumbnailUrl)
                                it.setMediaUrl(mediaUrl)
                                it.thumbnailHeight = thumbnailHeight.toInt()
                                it.thumbnailWidth = thumbnailWidth.toInt()
                                // Any type other than video or animated_gif, including a null
                                // type, maps to jpg.
                                it.mediaType = when (type) {
                                    "video" -> "mp4"
                                    "animated_gif" -> "gif"
                                    else -> "jpg"
                                }
                            })
                        } catch (e: Exception) {
                            Timber.e(e)
                        }
                    }
                }
                return result
            }

        /**
         * Built from the user's screen name and the post id.
         */
        val url: String
            get() = "https://twitter.com/${user?.screenName}/statuses/$id"

        val date: Long?
            get() {
                var date: Long? = null
                try {
                    // A new formatter is made on each call, so concurrent reads share no
                    // SimpleDateFormat state. Locale.ENGLISH lets English day and month names
                    // parse on any device locale.
                    val format = SimpleDateFormat("EEE MMM dd HH:mm:ss ZZZZZ yyyy", Locale.ENGLISH)
                    format.isLenient = true
                    // A null createdAt gives null. A parse exception is swallowed and also gives
                    // null.
                    date = createdAt?.let { format.parse(it)?.time }
                } catch (e: Exception) {
                }
                return date
            }

        @Suppress("UNUSED")
        data class User(
            @SerializedName("id")
            val id: Long? = null,
            @SerializedName("name")
            val name: String? = null,
            @SerializedName("screen_name")
            val screenName: String? = null,
            @SerializedName("verified")
            val verified: Boolean = false,
            @SerializedName("profile_image_url_https")
            val avatarUrl: String? = null
        ) : Parcelable {
            /**
             * Null only when screenName is null.
             */
            val url: String?
                get() = if (screenName != null) "https://twitter.com/$screenName" else null

            override fun describeContents() = 0

            override fun writeToParcel(out: Parcel, flag: Int) {
                // A presence flag comes before id so that null can be told apart from a real
                // value. createFromParcel reads the flag first.
                if (id == null) {
                    out.writeInt(0)
                } else {
                    out.writeInt(1)
                    out.writeLong(id)
                }
                // Strings, then verified as 1 or 0, then the avatar. The order must match the
                // argument order in createFromParcel.
                out.writeString(name)
                out.writeString(screenName)
                out.writeInt(if (verified) 1 else 0)
                out.writeString(avatarUrl)
            }

            companion object CREATOR : Parcelable.Creator<User> {
                override fun createFromParcel(source: Parcel): User? {
                    return User(
                        if (source.readInt() == 0) {
                            null
                        } else {
                            source.readLong()
                        },
                        source.readString(),
                        source.readString(),
                        source.readInt() != 0,
                        source.readString()
                    )
                }

                /**
                 * Gives an array of the requested size with every slot null.
                 */
                override fun newArray(size: Int): Array<out User?>? {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * Uses the first medium's thumbnail, else the author's avatar. Reading this parses all
         * media again through socialMedias.
         */
        val cover: String?
            get() = socialMedias.firstOrNull()?.getThumbnailUrl ?: user?.avatarUrl
    }
}
