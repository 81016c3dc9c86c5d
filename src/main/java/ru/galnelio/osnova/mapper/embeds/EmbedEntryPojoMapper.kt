/*
 * Converts an SDK EmbedEntry into a database EmbedEntryPojo, passing author and subsite through
 * SubsiteV2Mapper and each content block through BlockMapper.
 */
package ru.galnelio.osnova.mapper.embeds

import dagger.Lazy
import ru.galnelio.osnova.db.pojo.EmbedEntryPojo
import ru.galnelio.osnova.mapper.BlockMapper
import ru.galnelio.osnova.mapper.Mapper
import ru.galnelio.osnova.mapper.SubsiteV2Mapper
import ru.galnelio.osnova.sdk.model.EmbedEntry
import javax.inject.Inject

class EmbedEntryPojoMapper @Inject constructor(
    private val subsiteV2Mapper: SubsiteV2Mapper,
    private val blockMapper: Lazy<BlockMapper>
) : Mapper<EmbedEntry, EmbedEntryPojo> {
    override fun convert(data: EmbedEntry) = EmbedEntryPojo(
        originalId = data.originalId,
        author = subsiteV2Mapper.convert(data.author),
        subsite = subsiteV2Mapper.convert(data.subsite),
        title = data.title,
        date = data.date,
        blocks = data.blocks?.map { blockMapper.get().convert(it) },
        likes = data.likes,
        isBlur = data.isBlur,
        isEditorial = data.isEditorial,
        isNotAvailable = data.isNotAvailable,
        description = data.description
    )
}
