/*
 * Maps link attachment data into DBBlockLink, with the preview image converted by ThumbMapper.
 */
package ru.galnelio.osnova.mapper.embeds

import javax.inject.Inject
import ru.galnelio.osnova.db.Embeds.DBBlockLink
import ru.galnelio.osnova.mapper.Mapper
import ru.galnelio.osnova.sdk.model.AttachData

class BlockLinkMapper @Inject constructor(
    private val thumbMapper: ThumbMapper
) : Mapper<AttachData, DBBlockLink>{
    /**
     * A null input yields all-null text fields, and thumbMapper still receives null image data.
     */
    override fun convert(data: AttachData?) = DBBlockLink(
        url = data?.url,
        title = data?.title,
        description = data?.description,
        thumb = thumbMapper.convert(data?.image?.data)
    )
}
