/*
 * Persists one parsed timeline response: the main paging key, then optional per-section paging
 * keys, then the entries of the main list, the footer and each enabled section under their tags.
 * The refresh cleanup deletes rows under these same tag pairs, so both functions must change
 * together.
 */
package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.db.entities.DBPagingRemoteKey
import ru.galnelio.osnova.modules.entries.TimelineParser2

internal suspend fun HomeChildModel.saveParsedTimeline(parser: TimelineParser2, fixEvents: Boolean) {
    // Save global state
    pagingRemoteKeyRepo.insert(
        DBPagingRemoteKey(
            tag,
            null,
            parser.nextKey(),
            parser.prevKey()
        )
    )

    // Save state of compound lists
    if (fixEvents) {
        // Section keys are inserted only when fixEvents is set; otherwise this call writes no
        // section keys.
        with(timeLineConfiguration) {
            if (isMainEnabled())
                pagingRemoteKeyRepo.insert(
                    DBPagingRemoteKey(ratingsTag, nextKey = parser.mainKey())
                )
            if (isVacanciesEnabled())
                pagingRemoteKeyRepo.insert(
                    DBPagingRemoteKey(repoTag, prevKey = parser.vacanciesKey())
                )
            if (isEventsEnabled())
                pagingRemoteKeyRepo.insert(
                    DBPagingRemoteKey(headerTitle, prevKey = parser.eventsKey())
                )
            if (isRatingEnabled())
                pagingRemoteKeyRepo.insert(
                    DBPagingRemoteKey(eventsTag, prevKey = parser.ratingsKey())
                )
        }
    }

    // Save content
    entriesRepo.insertAll(parser.entries(), tag)

    with(timeLineConfiguration) {
        // Sections with no parsed entries are skipped, so an empty page inserts nothing for them.
        if (isFooterEnabled() && parser.footerEntries().isNotEmpty())
            entriesRepo.insertAll(parser.footerEntries(), footerTitle)
        if (isMainEnabled() && parser.mainEntries().isNotEmpty())
            entriesRepo.insertAll(parser.mainEntries(), ratingsTag)
        if (isVacanciesEnabled() && parser.vacancies().isNotEmpty())
            vacanciesRepo.insertAll(parser.vacancies(), repoTag)
        if (isEventsEnabled() && parser.events().isNotEmpty())
            eventsRepo.insertAll(parser.events(), headerTitle)
        // Rating has no emptiness check; it is stored only when the parser returns a non-null
        // value.
        if (isRatingEnabled())
            parser.rating()?.let { ratingEntries ->
                ratingsRepo.insert(ratingEntries, eventsTag)
            }
    }
}
