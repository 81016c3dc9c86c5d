/*
 * Immutable bundle of an entry's coub media and playback flags for mute, full and repeat; video,
 * audio and preview may be null.
 */
package ru.galnelio.osnova.domain.model

import ru.galnelio.osnova.db.Embeds

data class CoubData(
    val entryId: Int,
    val coubId: Int,
    val coubTag: String,
    val videoUrl: String?,
    val audioUrl: String?,
    val preview: Embeds.DBCoubPreviewImage?,
    val isMuteEnabled: Boolean,
    val isFullEnabled: Boolean,
    val isRepeatEnabled: Boolean
)
