/*
 * Converts a preview-image model into the database embed type by copying each field one-to-one;
 * the hash is the only field given a fallback value.
 */
package ru.galnelio.osnova.mapper.embeds

import javax.inject.Inject

import ru.galnelio.osnova.db.Embeds
import ru.galnelio.osnova.mapper.Mapper
import ru.galnelio.osnova.sdk.model.player.PreviewImageLeonardoData

class DBCoubPreviewImageMapper @Inject constructor(

) : Mapper<PreviewImageLeonardoData, Embeds.DBCoubPreviewImage> {

    override fun convert(data: PreviewImageLeonardoData): Embeds.DBCoubPreviewImage {
        // A null hash is stored as an empty string, while every other field is passed through
        // unchanged.
        return Embeds.DBCoubPreviewImage(
            hash = data.hash ?: "",
            size = data.size,
            type = data.type,
            uuid = data.uuid,
            color = data.color,
            width = data.width,
            height = data.height
        )

    }
}
