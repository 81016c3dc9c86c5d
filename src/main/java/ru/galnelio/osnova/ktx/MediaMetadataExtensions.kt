package ru.galnelio.osnova.ktx

import android.support.v4.media.MediaMetadataCompat

/**
 * True for missing metadata and for the key-less metadata the music service reports when nothing
 * is playing.
 */
fun MediaMetadataCompat?.isMetadataEmpty(): Boolean = this == null || size() == 0
