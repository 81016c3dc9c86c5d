/*
 * Builds the same EntryLikes embed as EntryLikesMapper, but from the LikesOld model, again storing
 * its counter as count.
 */
package ru.galnelio.osnova.mapper.embeds

import ru.galnelio.osnova.db.Embeds.EntryLikes
import ru.galnelio.osnova.mapper.Mapper
import ru.galnelio.osnova.sdk.model.LikesOld
import javax.inject.Inject

class EntryLikesOldMapper @Inject constructor() : Mapper<LikesOld, EntryLikes> {
    override fun convert(data: LikesOld) = EntryLikes(
        summ = data.summ,
        count = data.counter,
        isLiked = data.isLiked,
        isHidden = data.isHidden
    )
}
