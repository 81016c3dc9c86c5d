/*
 * Holds the metadata for the single track the player works with, rebuilt on each update. It
 * supplies fallbacks for a missing title, artist or artwork.
 */
package ru.galnelio.osnova.modules.music

import android.content.Context
import android.support.v4.media.MediaMetadataCompat
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import ru.elbevik.app.torravo.R

@Singleton
class MusicSource @Inject constructor(@ApplicationContext private val context: Context) {
    /**
     * Prefix of the default artwork URI, pointing at the notification drawable by resource id.
     * MusicNotificationManager recognises it by the package name and shows the app icon instead.
     */
    private val resourceUriPrefix = "://" + context.packageName + "/drawable/" + R.drawable.ic_notification
    private var mediaItems: List<MediaMetadataCompat> = emptyList()

    fun getMediaItems() = mediaItems

    /**
     * Replaces the whole list with one item; earlier items are not kept.
     */
    fun updateMediaItems(
        mediaId: String,
        entryId: Int,
        title: String?,
        artist: String?,
        mediaUrl: String,
        iconUri: String? = null
    ) {
        // A null or empty artist falls back to the same no-title string resource as a null or
        // empty title.
        val resolvedArtist =
            if (artist.isNullOrEmpty()) context.getString(R.string.media_player_no_title)
            else artist
        val resolvedTitle =
            if (title.isNullOrEmpty()) context.getString(R.string.media_player_no_title)
            else title

        mediaItems = listOf(
            MediaMetadataCompat.Builder().apply {
                putString(MediaMetadataCompat.METADATA_KEY_ARTIST, resolvedArtist)
                putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, resolvedArtist)
                putString(MediaMetadataCompat.METADATA_KEY_TITLE, resolvedTitle)
                putString(
                    MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI,
                    iconUri ?: "android.resource$resourceUriPrefix"
                )
                putLong("com.example.android.uamp.media.METADATA_KEY_UAMP_ENTRY_ID", entryId.toLong())
                putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, mediaId)
                putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, mediaUrl)
            }.build()
        )
    }
}
