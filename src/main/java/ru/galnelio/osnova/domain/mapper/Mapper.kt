package ru.galnelio.osnova.domain.mapper

import ru.galnelio.osnova.db.pojo.EntryPojoMini
import ru.galnelio.osnova.domain.model.CoubData

/**
 * Video, audio and preview stay null when playerData is null; flags pass through unchanged.
 */
fun EntryPojoMini.toCoubData(
    isMuteEnabled: Boolean,
    isFullEnabled: Boolean,
    isRepeatEnabled: Boolean
) =
    CoubData(
        entryId = id,
        coubId = coubId,
        coubTag = inAppTagName,
        videoUrl = playerData?.videoUrl,
        audioUrl = playerData?.audioUrl,
        preview = playerData?.previewImageLeonardoData,
        isMuteEnabled = isMuteEnabled,
        isFullEnabled = isFullEnabled,
        isRepeatEnabled = isRepeatEnabled
    )
