package ru.galnelio.osnova.domain.mapper

import ru.galnelio.osnova.db.pojo.EntryPojoMini
import ru.galnelio.osnova.domain.model.CoubData

/**
 * Video, audio and preview stay null when o() is null; flags pass through unchanged.
 */
fun EntryPojoMini.toCoubData(
    isMuteEnabled: Boolean,
    isFullEnabled: Boolean,
    isRepeatEnabled: Boolean
) =
    CoubData(
        entryId = j(),
        coubId = e(),
        coubTag = m(),
        videoUrl = o()?.videoUrl,
        audioUrl = o()?.audioUrl,
        preview = o()?.previewImage,
        isMuteEnabled = isMuteEnabled,
        isFullEnabled = isFullEnabled,
        isRepeatEnabled = isRepeatEnabled
    )
