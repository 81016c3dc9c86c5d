package ru.galnelio.osnova.ktx

import java.time.OffsetDateTime

/**
 * Whether a token expiry as the server sends it (unix seconds, or an ISO-8601 date with offset)
 * lies in the past. Nothing stored, or a value that can't be read, counts as expired.
 */
fun String?.isExpired(): Boolean {
    if (isNullOrEmpty()) return true
    val seconds = toLongOrNull()
        ?: runCatching { OffsetDateTime.parse(this).toEpochSecond() }.getOrNull()
        ?: return true
    return seconds * 1000 <= System.currentTimeMillis()
}
