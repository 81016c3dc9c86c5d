/*
 * Turns an SDK quote block into its database embed, copying the text and style fields as they are
 * and handing the image to ThumbMapper.
 */
package ru.galnelio.osnova.mapper.embeds

import javax.inject.Inject
import ru.galnelio.osnova.db.Embeds.DBBlockQuote
import ru.galnelio.osnova.mapper.Mapper
import ru.galnelio.osnova.sdk.model.blocks.QuoteBlock

class BlockQuoteMapper @Inject constructor(
    private val thumbMapper: ThumbMapper
) : Mapper<QuoteBlock, DBBlockQuote> {

    override fun convert(data: QuoteBlock) = DBBlockQuote(
        text = data.text,
        textSize = data.textSize,
        type = data.type,
        subline1 = data.subline1,
        subline2 = data.subline2,
        thumb = thumbMapper.convert(data.image?.data)
    )
}
