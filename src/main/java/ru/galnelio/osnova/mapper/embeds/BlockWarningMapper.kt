/*
 * Copies a warning block's title and text into its database embed with no transformation.
 */
package ru.galnelio.osnova.mapper.embeds

import javax.inject.Inject
import ru.galnelio.osnova.db.Embeds.DBBlockWarning
import ru.galnelio.osnova.mapper.Mapper
import ru.galnelio.osnova.sdk.model.blocks.WarningBlock

class BlockWarningMapper @Inject constructor() : Mapper<WarningBlock, DBBlockWarning> {

    override fun convert(data: WarningBlock) = DBBlockWarning(
        title = data.title,
        text = data.text
    )
}
