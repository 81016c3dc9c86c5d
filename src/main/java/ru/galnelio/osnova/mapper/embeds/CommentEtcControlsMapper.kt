/*
 * Converts moderation flags from the SDK controls into the comment's embedded flags, each ending
 * up a non-null Boolean.
 */
package ru.galnelio.osnova.mapper.embeds

import javax.inject.Inject
import ru.galnelio.osnova.db.Embeds.CommentEtcControls
import ru.galnelio.osnova.mapper.Mapper
import ru.galnelio.osnova.sdk.model.EtcControls

class CommentEtcControlsMapper @Inject constructor() : Mapper<EtcControls, CommentEtcControls> {

    override fun convert(data: EtcControls) = CommentEtcControls(
        etcControlsBanSubsite = data.banSubsite ?: data.banSubsiteV2 ?: false,
        etcControlsPinComment = data.pinComment ?: data.pinCommentV2 ?: false,
        etcControlsRemove = data.remove ?: false,
        etcControlsRemoveThread = data.removeThread ?: data.removeThreadV2 ?: false
    )

}
