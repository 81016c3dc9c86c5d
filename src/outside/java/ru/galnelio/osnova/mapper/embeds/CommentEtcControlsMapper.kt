package ru.galnelio.osnova.mapper.embeds

import javax.inject.Inject
import ru.galnelio.osnova.db.Embeds.CommentEtcControls
import ru.galnelio.osnova.mapper.Mapper
import ru.galnelio.osnova.sdk.model.EtcControls

class CommentEtcControlsMapper @Inject constructor() : Mapper<EtcControls, CommentEtcControls> {

    override fun convert(data: EtcControls) = CommentEtcControls(
        banSubsite = data.banSubsite ?: data.banSubsiteV2 ?: false,
        pinComment = data.pinComment ?: data.pinCommentV2 ?: false,
        remove = data.remove ?: false,
        removeThread = data.removeThread ?: data.removeThreadV2 ?: false
    )

}
