/*
 * Packs one gallery entry's URLs, title, duration and source metadata into a Parcelable value that
 * can be passed between Android components. Companion factories turn each embed block type (media,
 * movie, video and bare thumbnail) into a MediaItem. They derive the preview, playback and
 * original URLs through LeonardoOsnova, either from the thumb uuid or from the external service.
 * The parcel constructor and writeToParcel must keep the same field order, because a Parcel stores
 * no field names.
 */
package ru.galnelio.osnova.view.widget.media

import android.os.Parcel
import android.os.Parcelable
import ru.galnelio.osnova.db.Embeds
import ru.galnelio.osnova.leonardo.LeonardoOsnova

data class MediaItem(
    val entryId: Int = 0,
    val coverUuid: String?,
    val coverUrl: String?,
    val mediaUrl: String?,
    val originalUrl: String?,
    val title: String?,
    val time: Int? = null,
    val thumb: Embeds.DBThumb?,
    val extService: Embeds.DBExtService?
) : Parcelable {

    /**
     * True only when an external service name is set and the thumbnail is not a gif, so a gif from
     * an external service still counts as non-external.
     */
    val isExternal: Boolean
        get() = extService?.name != null && !LeonardoOsnova.isGif(thumb?.type)

    /**
     * Reads the fields in exactly the order writeToParcel writes them, since a mismatch would
     * shift every later value. For time, the first int is the flag, and the value int is read only
     * when that flag is nonzero.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readParcelable(MediaItem::class.java.classLoader),
        parcel.readParcelable(MediaItem::class.java.classLoader)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(entryId)
        parcel.writeString(coverUuid)
        parcel.writeString(coverUrl)
        parcel.writeString(mediaUrl)
        parcel.writeString(originalUrl)
        parcel.writeString(title)
        // Presence flag followed by the value
        if (time == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(time)
        }
        // The nested thumb and extService are written as Parcelables and read back with this
        // class's class loader.
        parcel.writeParcelable(thumb, flags)
        parcel.writeParcelable(extService, flags)
    }

    override fun describeContents(): Int = 0

    companion object {

        /**
         * JvmField exposes CREATOR as a static field, which is where the Android Parcelable
         * framework looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<MediaItem> = MediaItem.Creator()

        // Gifs from the known external hosts play their own mp4, other gifs use the uploaded file's mp4
        private fun resolveMediaUrl(media: Embeds.DBBlockMedia?, useScaled: Boolean = false) =
            when {
                // A gif whose extService is named imgur plays that service's mp4Url. A gif with
                // any other service or none plays the mp4 built from the thumb uuid. A non-gif
                // gets the scaled URL when useScaled is set, and otherwise the preview URL built
                // with 1000.
                LeonardoOsnova.isGif(media?.thumb?.type) ->
                    when (media?.extService?.name) {
                        "gfycat", "imgur", "giphy" -> media?.extService?.mp4Url
                        else -> LeonardoOsnova.getMp4Url(media?.thumb?.uuid)
                    }
                useScaled -> LeonardoOsnova.getScaledUrl(media?.thumb?.uuid)
                else -> LeonardoOsnova.getPreviewUrl(media?.thumb?.uuid, 1000)
            }

        private fun resolveThumbUrl(thumb: Embeds.DBThumb?, useScaled: Boolean = false) =
            when {
                // Unlike resolveMediaUrl, this checks animation with isAnimatedExtension and takes
                // the external service from the thumb itself.
                LeonardoOsnova.isAnimatedExtension(thumb?.type) ->
                    when (thumb?.extService?.name) {
                        "gfycat", "imgur", "giphy" -> thumb?.extService?.mp4Url
                        else -> LeonardoOsnova.getMp4Url(thumb?.uuid)
                    }
                useScaled -> LeonardoOsnova.getScaledUrl(thumb?.uuid)
                else -> LeonardoOsnova.getPreviewUrl(thumb?.uuid, 1000)
            }

        /**
         * A null list gives null and an empty list gives an empty list. Each element goes through
         * createFromMedia with the same entryId.
         */
        fun createMediaItems(entryId: Int, list: List<Embeds.DBBlockMedia>?): List<MediaItem>? =
            list?.map {
                createFromMedia(entryId, it)
            }

        fun createFromMedia(entryId: Int, media: Embeds.DBBlockMedia?): MediaItem {
            // mediaUrl and originalUrl differ only for non-gifs, where the first is the preview
            // URL and the second is the scaled URL. For gifs both hold the same mp4.
            return MediaItem(
                entryId = entryId,
                coverUuid = media?.thumb?.uuid,
                coverUrl = LeonardoOsnova.getPreviewUrl(media?.thumb?.uuid, 1000),
                mediaUrl = resolveMediaUrl(media),
                originalUrl = resolveMediaUrl(media, true),
                title = media?.title,
                thumb = media?.thumb,
                extService = media?.extService
            )
        }

        fun createFromMovie(entryId: Int, movie: Embeds.DBBlockMovie?): MediaItem {
            // Both URLs are the mp4 from the thumb uuid, and extService is null, so isExternal is
            // always false for movies.
            return MediaItem(
                entryId = entryId,
                coverUuid = movie?.thumb?.uuid,
                coverUrl = LeonardoOsnova.getPreviewUrl(movie?.thumb?.uuid, 1000),
                mediaUrl = LeonardoOsnova.getMp4Url(movie?.thumb?.uuid),
                originalUrl = LeonardoOsnova.getMp4Url(movie?.thumb?.uuid),
                title = null,
                thumb = movie?.thumb,
                extService = null
            )
        }

        fun createFromVideo(entryId: Int, video: Embeds.DBBlockVideo?): MediaItem {
            // This is the only factory that fills time. Both URLs are the external embed link,
            // which is null when the video has no extService.
            return MediaItem(
                entryId = entryId,
                coverUuid = video?.thumb?.uuid,
                coverUrl = LeonardoOsnova.getPreviewUrl(video?.thumb?.uuid, 1000),
                mediaUrl = video?.extService?.embedLink,
                originalUrl = video?.extService?.embedLink,
                title = null,
                time = video?.time,
                thumb = video?.thumb,
                extService = video?.extService
            )
        }

        fun createFromThumb(entryId: Int, thumb: Embeds.DBThumb?): MediaItem {
            // extService is left null even when the thumb carries one, so isExternal is false for
            // these items.
            return MediaItem(
                entryId = entryId,
                coverUuid = thumb?.uuid,
                coverUrl = LeonardoOsnova.getPreviewUrl(thumb?.uuid, 1000),
                mediaUrl = resolveThumbUrl(thumb),
                originalUrl = resolveThumbUrl(thumb, true),
                title = null,
                thumb = thumb,
                extService = null
            )
        }

    }

    class Creator : Parcelable.Creator<MediaItem> {

        override fun createFromParcel(parcel: Parcel): MediaItem {
            return MediaItem(parcel)
        }

        override fun newArray(size: Int): Array<MediaItem?> {
            return arrayOfNulls(size)
        }

    }
}
