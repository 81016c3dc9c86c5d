/*
 * Seeks media playback 15 seconds forward, capped at the duration, or back, floored at zero;
 * positions are in milliseconds.
 */
package ru.galnelio.osnova.ktx

import android.support.v4.media.session.MediaControllerCompat

import kotlin.math.max
import kotlin.math.min

fun MediaControllerCompat.TransportControls.seekForward(position: Long, duration: Int) {
    seekTo(min(position + 15_000L, duration.toLong()))
}

fun MediaControllerCompat.TransportControls.seekBack(position: Long) {
    seekTo(max(position - 15_000L, 0L))
}
