/*
 * Copies a ButtonBlock's text, link and both colours into DBBlockButton unchanged, with no
 * defaults added.
 */
package ru.galnelio.osnova.mapper.embeds

import javax.inject.Inject
import ru.galnelio.osnova.db.Embeds.DBBlockButton
import ru.galnelio.osnova.mapper.Mapper
import ru.galnelio.osnova.sdk.model.blocks.ButtonBlock

class BlockButtonMapper @Inject constructor(): Mapper<ButtonBlock, DBBlockButton> {
    override fun convert(data: ButtonBlock) = DBBlockButton(
        text = data.text,
        url = data.url,
        textColor = data.textColor,
        backgroundColor = data.backgroundColor
    )
}
