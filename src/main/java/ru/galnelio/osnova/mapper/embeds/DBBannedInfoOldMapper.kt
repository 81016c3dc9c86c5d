/*
 * Fills the shared DBBannedInfo embed from the older Subsite model's banned info, field for field,
 * as DBBannedInfoMapper does for SubsiteV2.
 */
package ru.galnelio.osnova.mapper.embeds

import javax.inject.Inject
import ru.galnelio.osnova.db.Embeds.DBBannedInfo
import ru.galnelio.osnova.mapper.Mapper
import ru.galnelio.osnova.sdk.model.Subsite.BannedInfo as OldBannedInfo

class DBBannedInfoOldMapper @Inject constructor() : Mapper<OldBannedInfo, DBBannedInfo> {

    override fun convert(data: OldBannedInfo) = DBBannedInfo(
        text = data.text,
        until = data.until,
        reason = data.reason
    )

}
