/*
 * Saves one parsed timeline page. Vacancies, events and rating are written only when their flag is
 * on and the parser has data, and vacancies and events are cleared under their key before saving.
 * Entries follow, and then each block position is recorded and persisted.
 */
package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.modules.entries.TimelineParser
import ru.galnelio.osnova.sdk.model.Rating

internal suspend fun HomeChildEntriesModel.loadPagination(
    configuration: HomeChildEntriesModel.TimeLineConfiguration,
    parser: TimelineParser
) {
    // Number of entries already stored; positions from the parsed page are shifted by it
    val offset = entriesRepo.countSaved(currentFeedKey)

    if (configuration.isVacanciesEnabled && parser.vacancies.isNotEmpty()) {
        vacanciesRepo.runInTransaction {
            vacanciesRepo.clear(vacanciesKey)
            vacanciesRepo.save(parser.vacancies, vacanciesKey)
        }
    }

    if (configuration.isEventsEnabled && parser.events.isNotEmpty()) {
        eventsRepo.runInTransaction {
            eventsRepo.clear(eventsKey)
            eventsRepo.save(parser.events, eventsKey)
        }
    }

    if (configuration.isRatingEnabled && parser.rating != null) {
        ratingsRepo.saveRating(parser.rating as Rating, ratingsKey)
    }

    // The offset above was read before this save, so it counts only entries from earlier pages.
    entriesRepo.runInTransaction {
        entriesRepo.saveEntries(parser.entries, currentFeedKey)
    }

    itemPositions.run {
        // -1 marks a position not yet known. For example, an offset of 20 and a parsed position of
        // 3 give 23, and later pages leave it unchanged.
        if (vacanciesPosition == -1 && parser.vacanciesPosition >= 0) {
            vacanciesPosition = offset + parser.vacanciesPosition
        }
        if (eventsPosition == -1 && parser.eventsPosition >= 0) {
            eventsPosition = offset + parser.eventsPosition
        }
        if (ratingBlockPosition == -1 && parser.ratingBlockPosition >= 0) {
            ratingBlockPosition = offset + parser.ratingBlockPosition
        }

        itemPositions = this
        singlesRepo.saveConsolidationItemPositions(this)
    }
}
