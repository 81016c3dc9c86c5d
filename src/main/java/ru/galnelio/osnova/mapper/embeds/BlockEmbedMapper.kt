/*
 * Wraps an EmbedBlock's embedded entry into DBBlockEmbed through EmbedEntryPojoMapper.
 */
package ru.galnelio.osnova.mapper.embeds

import javax.inject.Inject
import ru.galnelio.osnova.db.Embeds.DBBlockEmbed
import ru.galnelio.osnova.mapper.Mapper
import ru.galnelio.osnova.sdk.model.blocks.EmbedBlock

class BlockEmbedMapper @Inject constructor(
    private val embedEntryPojoMapper: EmbedEntryPojoMapper
): Mapper<EmbedBlock, DBBlockEmbed> {
    /**
     * embedEntry stays null when embed or its data is absent, and the inner mapper is then never
     * called.
     */
    override fun convert(data: EmbedBlock) = DBBlockEmbed(
        embedEntry = data.embed?.data?.let { embedEntryPojoMapper.convert(it) }
    )
}
