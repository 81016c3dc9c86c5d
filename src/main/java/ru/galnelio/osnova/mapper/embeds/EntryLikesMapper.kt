/*
 * Copies SDK Likes into the EntryLikes embed, renaming the source's counter to count;
 * EntryLikesOldMapper builds the same embed from LikesOld.
 */
package ru.galnelio.osnova.mapper.embeds

import ru.galnelio.osnova.db.Embeds.EntryLikes
import ru.galnelio.osnova.mapper.Mapper
import ru.galnelio.osnova.sdk.model.Likes
import javax.inject.Inject

class EntryLikesMapper @Inject constructor() : Mapper<Likes, EntryLikes> {
    override fun convert(data: Likes) = EntryLikes(
        summ = data.summ,
        count = data.counter,
        isLiked = data.isLiked,
        isHidden = data.isHidden
    )
}
