/*
 * Builds the database player embed from a player model. The Android URLs are copied directly, and
 * the size and preview image are passed to the two injected mappers.
 */
package ru.galnelio.osnova.mapper.embeds

import javax.inject.Inject

import ru.galnelio.osnova.db.Embeds
import ru.galnelio.osnova.mapper.Mapper
import ru.galnelio.osnova.sdk.model.player.PlayerData

class DBPlayerDataMapper @Inject constructor(
    private val sizeMapper: DBCoubSizeMapper,
    private val previewImageMapper: DBCoubPreviewImageMapper
) : Mapper<PlayerData, Embeds.DBPlayerData> {

    override fun convert(data: PlayerData): Embeds.DBPlayerData {
        // When android is null, the safe call yields null, and calling toString() on that null
        // produces the text "null" rather than a Kotlin null.
        return Embeds.DBPlayerData(
            videoUrl = data.fileVersions.android?.videoUrl.toString(),
            audioUrl = data.fileVersions.android?.audioUrl.toString(),
            sizeWH = sizeMapper.convert(data.sizeWH),
            previewImageLeonardoData = previewImageMapper.convert(data.previewImageLeonardoData)
        )
    }

}
