/*
 * Copies an IncutBlock's text, textSize and type directly into DBBlockIncut. No field is defaulted
 * or transformed.
 */
package ru.galnelio.osnova.mapper.embeds

import javax.inject.Inject
import ru.galnelio.osnova.db.Embeds.DBBlockIncut
import ru.galnelio.osnova.mapper.Mapper
import ru.galnelio.osnova.sdk.model.blocks.IncutBlock

class BlockIncutMapper @Inject constructor(): Mapper<IncutBlock, DBBlockIncut> {
    override fun convert(data: IncutBlock) = DBBlockIncut(
        text = data.text,
        textSize = data.textSize,
        type = data.type,
    )
}
