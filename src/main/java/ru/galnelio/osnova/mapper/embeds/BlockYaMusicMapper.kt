/*
 * Turns a YaMusic block into its database embed, keeping only the source found in the nested box
 * data.
 */
package ru.galnelio.osnova.mapper.embeds

import javax.inject.Inject
import ru.galnelio.osnova.db.Embeds.DBBlockYaMusic
import ru.galnelio.osnova.mapper.Mapper
import ru.galnelio.osnova.sdk.model.blocks.YaMusicBlock

class BlockYaMusicMapper @Inject constructor() : Mapper<YaMusicBlock, DBBlockYaMusic?> {

    override fun convert(data: YaMusicBlock) = DBBlockYaMusic(
        src = data.yamusic?.data?.boxData?.src
    )
}
