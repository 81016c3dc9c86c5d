/*
 * Copies a NumberBlock's number and title into DBBlockNumber unchanged; nulls pass through as they
 * are.
 */
package ru.galnelio.osnova.mapper.embeds

import javax.inject.Inject
import ru.galnelio.osnova.db.Embeds.DBBlockNumber
import ru.galnelio.osnova.mapper.Mapper
import ru.galnelio.osnova.sdk.model.blocks.NumberBlock

class BlockNumberMapper @Inject constructor(): Mapper<NumberBlock, DBBlockNumber> {
    override fun convert(data: NumberBlock) = DBBlockNumber(
        number = data.number,
        title = data.title
    )
}
