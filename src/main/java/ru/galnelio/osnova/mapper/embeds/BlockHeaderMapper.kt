/*
 * Copies a HeaderBlock's text and style into DBBlockHeader with no conversion; null values pass
 * through unchanged.
 */
package ru.galnelio.osnova.mapper.embeds

import javax.inject.Inject
import ru.galnelio.osnova.db.Embeds.DBBlockHeader
import ru.galnelio.osnova.mapper.Mapper
import ru.galnelio.osnova.sdk.model.blocks.HeaderBlock

class BlockHeaderMapper @Inject constructor(): Mapper<HeaderBlock, DBBlockHeader> {
    override fun convert(data: HeaderBlock) = DBBlockHeader(
        text = data.text,
        style = data.style
    )
}
