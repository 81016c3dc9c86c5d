/*
 * Copies ban text, end time and reason from the SubsiteV2 banned info into the shared DBBannedInfo
 * embed.
 */
package ru.galnelio.osnova.mapper.embeds

import javax.inject.Inject
import ru.galnelio.osnova.db.Embeds.DBBannedInfo
import ru.galnelio.osnova.mapper.Mapper
import ru.galnelio.osnova.sdk.model.SubsiteV2.BannedInfo

/**
 * DBBannedInfoOldMapper fills this same embed from the older Subsite model.
 */
class DBBannedInfoMapper @Inject constructor() : Mapper<BannedInfo, DBBannedInfo> {

    override fun convert(data: BannedInfo) = DBBannedInfo(
        text = data.text,
        until = data.until,
        reason = data.reason
    )

}
