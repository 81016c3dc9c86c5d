/*
 * Models a Telegram post embedded as a block and read by Gson, reaching the post through the
 * nested telegram, data and tg_data objects. TelegramBlock exposes that post's fields through flat
 * getters and builds its markdown from its own text plus a forward header. TelegramData turns
 * loosely typed JSON for videos, photos and the forward source into SocialMedium lists and display
 * text. Author and ReplyTo can be written to and rebuilt from a Parcel, reading fields back in the
 * order they were written.
 */
package ru.galnelio.osnova.sdk.model.blocks

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.text.Html
import android.text.Spanned
import com.google.gson.JsonElement
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import ru.galnelio.osnova.sdk.gson.TelegramBlockDataReplyToAdapter
import ru.galnelio.osnova.sdk.model.SocialMedium

data class TelegramBlock(
    @SerializedName("telegram") val telegram: Telegram? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("markdown") val md: String? = null
) {
    /**
     * This getter and the ones below return null when telegram, data or tg_data is missing, so
     * socialMedias is then null rather than an empty list.
     */
    val socialMedias
        get() = telegram?.data?.telegramData?.getSocialMedias()

    val views
        get() = telegram?.data?.telegramData?.views

    val url
        get() = telegram?.data?.telegramData?.url

    val date
        get() = telegram?.data?.telegramData?.datetime

    val author
        get() = telegram?.data?.telegramData?.author

    /**
     * Joins the forward header and the block-level md, not TelegramData's markdown, with a blank
     * line between them. Empty strings count as absent, so either part alone is returned as is,
     * and both missing gives null. Example: header "F" and md "M" give "F\n\nM".
     */
    val markdown: String?
        get() {
            val forwardText = telegram?.data?.telegramData?.forwardText
            return if (!forwardText.isNullOrEmpty() && !md.isNullOrEmpty()) {
                forwardText + "\n\n" + md
            } else if (!forwardText.isNullOrEmpty()) {
                forwardText
            } else if (!md.isNullOrEmpty()) {
                md
            } else {
                null
            }
        }

    data class Telegram(
        @SerializedName("data") val data: Data? = null
    )

    data class Data(
        @SerializedName("tg_data") val telegramData: TelegramData? = null
    )

    /**
     * photos, videos and forwarded_from are kept as raw JsonElement, so any JSON shape is accepted
     * while parsing and is checked later by the private getters.
     */
    data class TelegramData(
        @SerializedName("id") private val id: Long? = null,
        @SerializedName("url") val url: String? = null,
        @SerializedName("text") private val text: String? = null,
        @SerializedName("author") val author: Author? = null,
        @SerializedName("photos") private val photos: JsonElement? = null,
        @SerializedName("videos") private val videos: JsonElement? = null,
        @SerializedName("views") val views: String? = null,
        @SerializedName("datetime") val datetime: Long? = null,
        @JsonAdapter(TelegramBlockDataReplyToAdapter::class) @SerializedName("reply_to") val replyTo: ReplyTo? = null,
        @SerializedName("forwarded_from") private val forwardedFrom: JsonElement? = null,
        @SerializedName("markdown") private val markdown: String? = null
    ):Serializable {
        /**
         * Calls the flags overload on API 24 and above and the older overload below that, which is
         * why the deprecation warning is suppressed.
         */
        @Suppress("DEPRECATION")
        inline val String.fromHtml: Spanned
            get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
            } else {
                Html.fromHtml(this)
            }

        /**
         * Null when there is no author.
         */
        val cover
            get() = author?.avatarUrl

        /**
         * Any value that is not a JSON array gives null, so getSocialMedias then adds no photos.
         */
        private val photosArray
            get() = photos?.takeIf { it.isJsonArray }?.asJsonArray

        private val videosArray
            get() = videos?.takeIf { it.isJsonArray }?.asJsonArray

        private val forwardedFromObject
            get(): ForwardedFrom? {
                if (forwardedFrom != null && forwardedFrom.isJsonObject) {
                    val fromUrl = forwardedFrom.asJsonObject["url"]?.asString
                    val fromName = forwardedFrom.asJsonObject["name"]?.asString

                    // A forward is recognised only when url and name are both non-empty. Otherwise
                    // no header is produced.
                    if (!fromUrl.isNullOrEmpty() && !fromName.isNullOrEmpty()) {
                        return ForwardedFrom(fromUrl, fromName)
                    }
                }

                return null
            }

        /**
         * Builds a fixed Russian header line followed by a markdown link in the form [name](url).
         */
        val forwardText: String?
        get() = forwardedFromObject?.let {
            "Пересланное сообщение\nОт [${it.name}](${it.url})"
        }

        /**
         * Valid videos are added first and valid photos after them, each in array order. Elements
         * that are not JSON objects are skipped.
         */
        fun getSocialMedias(): List<SocialMedium> {
            val socialMedias = mutableListOf<SocialMedium>()

            videosArray?.forEach { element ->
                if (!element.isJsonObject) return@forEach
                val src = element.asJsonObject["src"]?.asString ?: ""
                val thumbnailUrl = element.asJsonObject["thumbnail_url"]?.asString ?: ""
                val ratio = element.asJsonObject["ratio"]?.asDouble ?: 0.0
                // A video is kept only if it has both src and thumbnail_url. A missing ratio
                // becomes 0.0.
                if (thumbnailUrl.isNotEmpty() && src.isNotEmpty()) {
                    val socialMedium = SocialMedium().apply {
                        type = 0x01
                        videoType = 0x00
                        setThumbnailUrl(thumbnailUrl)
                        setMediaUrl(src)
                        // Fixed thumbnail size for videos
                        thumbnailHeight = 500
                        thumbnailWidth = 500
                        this.ratio = ratio
                    }
                    socialMedias += socialMedium
                }
            }


            photosArray?.forEach { element ->
                if (!element.isJsonObject) return@forEach
                // leonardo_url serves as both the thumbnail and the media URL. A missing width or
                // height becomes 0.
                val src = element.asJsonObject["leonardo_url"]?.asString ?: ""
                val width = element.asJsonObject["width"]?.asLong ?: 0
                val height = element.asJsonObject["height"]?.asLong ?: 0

                if (src.isNotEmpty()) {
                    val socialMedium = SocialMedium().apply {
                        type = 0x01
                        setThumbnailUrl(src)
                        setMediaUrl(src)
                        thumbnailHeight = height.toInt()
                        thumbnailWidth = width.toInt()
                    }
                    socialMedias += socialMedium
                }
            }

            return socialMedias
        }

        /**
         * Branches are tried in this order: forward with markdown, forward with HTML text,
         * markdown, HTML text, forward alone, then null. Markdown wins over text. Example: no
         * markdown, text "<b>Hi</b>" and a forward give the header, a blank line, then "Hi".
         * Concatenating the Spanned turns it into plain text.
         */
        fun getTextMd(): String? {
            val forwardText = forwardText
            return if (!forwardText.isNullOrEmpty() && !markdown.isNullOrEmpty()) {
                forwardText + "\n\n" + markdown
            } else if (!forwardText.isNullOrEmpty() && !text.isNullOrEmpty()) {
                forwardText + "\n\n" + text.fromHtml
            } else if (!markdown.isNullOrEmpty()) {
                markdown
            } else if (!text.isNullOrEmpty()) {
                text.fromHtml.toString()
            } else if (!forwardText.isNullOrEmpty()){
                forwardText
            } else {
                null
            }
        }

        data class Author(
            @SerializedName("url") val url: String? = null,
            @SerializedName("name") val name: String? = null,
            @SerializedName("avatar_url") val avatarUrl: String? = null
        ): Parcelable {
            override fun describeContents(): Int {
                return 0
            }

            /**
             * Writes url, name and avatarUrl in that order. createFromParcel reads them back
             * positionally, so both must change together.
             */
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeString(url)
                out.writeString(name)
                out.writeString(avatarUrl)
            }

            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<Author> {
                    override fun createFromParcel(`in`: Parcel): Author {
                        return Author(
                            `in`.readString(),
                            `in`.readString(),
                            `in`.readString()
                        )
                    }

                    override fun newArray(size: Int): Array<Author?> {
                        return arrayOfNulls(size)
                    }
                }
            }
        }

        /**
         * Built here only by forwardedFromObject, and only when both values are non-empty.
         */
        data class ForwardedFrom(
            @SerializedName("url") val url: String? = null,
            @SerializedName("name") val name: String? = null
        )

        data class ReplyTo(
            @SerializedName("url") val url: String? = null,
            @SerializedName("author") val author: String? = null
        ): Parcelable {
            override fun describeContents(): Int {
                return 0
            }

            /**
             * The write order url then author must match the read order in createFromParcel.
             */
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeString(url)
                out.writeString(author)
            }

            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<ReplyTo> {
                    override fun createFromParcel(`in`: Parcel): ReplyTo {
                        return ReplyTo(
                            `in`.readString(),
                            `in`.readString()
                        )
                    }

                    override fun newArray(size: Int): Array<ReplyTo?> {
                        return arrayOfNulls(size)
                    }
                }
            }
        }
    }
}
