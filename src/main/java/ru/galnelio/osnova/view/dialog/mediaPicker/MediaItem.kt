package ru.galnelio.osnova.view.dialog.mediaPicker

import android.net.Uri

/**
 * An image or video of the device's media store, as the picker lists it. The duration is the
 * store's DURATION column, already in milliseconds; folderId is its bucket.
 */
data class MediaItem(
    val uri: Uri,
    val type: Type,
    val duration: Long? = null,
    val folderId: Long? = null
) {
    enum class Type { IMAGE, VIDEO }

    val durationInMs: Long?
        get() = duration
}
