/*
 * Maps a PersonBlock into DBBlockPerson, copying title and description directly.
 */
package ru.galnelio.osnova.mapper.embeds

import javax.inject.Inject
import ru.galnelio.osnova.db.Embeds.DBBlockPerson
import ru.galnelio.osnova.mapper.Mapper
import ru.galnelio.osnova.sdk.model.blocks.PersonBlock

class BlockPersonMapper @Inject constructor(
    private val thumbMapper: ThumbMapper
) : Mapper<PersonBlock, DBBlockPerson> {
    /**
     * ThumbMapper is called only when image exists; otherwise thumb is null.
     */
    override fun convert(data: PersonBlock) = DBBlockPerson(
        thumb = data.image?.let { thumbMapper.convert(it.data) },
        title = data.title,
        description = data.description
    )
}
