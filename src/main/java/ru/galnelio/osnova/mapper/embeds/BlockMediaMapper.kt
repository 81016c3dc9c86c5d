/*
 * Converts one media item of a MediaListBlock into DBBlockMedia.
 */
package ru.galnelio.osnova.mapper.embeds

import javax.inject.Inject
import ru.galnelio.osnova.db.Embeds.DBBlockMedia
import ru.galnelio.osnova.mapper.Mapper
import ru.galnelio.osnova.sdk.model.blocks.MediaListBlock

class BlockMediaMapper @Inject constructor(
    private val externalServiceMapper: ExternalServiceMapper,
    private val thumbMapper: ThumbMapper
) : Mapper<MediaListBlock.MediaBlock, DBBlockMedia> {
    /**
     * Accepts a null block. thumb and extService both come from image.data, and each mapper
     * receives null if any step in that chain is missing.
     */
    override fun convert(block: MediaListBlock.MediaBlock?) = DBBlockMedia(
        title = block?.title,
        thumb = thumbMapper.convert(block?.image?.data),
        extService = externalServiceMapper.convert(block?.image?.data?.externalService)
    )
}
