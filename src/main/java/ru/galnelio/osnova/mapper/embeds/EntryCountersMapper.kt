/*
 * Copies an entry's comment, favorite and repost counts from the SDK EntryV2.Counters into the
 * EntryCounters database embed.
 */
package ru.galnelio.osnova.mapper.embeds

import ru.galnelio.osnova.db.Embeds.EntryCounters
import ru.galnelio.osnova.mapper.Mapper
import ru.galnelio.osnova.sdk.model.EntryV2
import javax.inject.Inject

class EntryCountersMapper @Inject constructor() : Mapper<EntryV2.Counters, EntryCounters> {
    override fun convert(data: EntryV2.Counters) = EntryCounters(
        comments = data.comments,
        favorites = data.favorites,
        reposts = data.reposts
    )
}
