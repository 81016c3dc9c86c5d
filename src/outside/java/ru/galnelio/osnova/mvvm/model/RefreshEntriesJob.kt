/*
 * Replaces the model's stored timeline data with what a parsed timeline holds. Inside one
 * repository transaction, each optional section (flash holder entries, vacancies, events, booster,
 * rating) is written only when its configuration flag is on. The blacklist info and the current
 * feed are then handled on every run. The news reset and refreshEvents run only after that block
 * ends.
 */
package ru.galnelio.osnova.mvvm.model

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.galnelio.osnova.modules.entries.TimelineParser
import ru.galnelio.osnova.sdk.model.Booster

internal class RefreshEntriesJob(
    private val configuration: HomeChildEntriesModel.TimeLineConfiguration,
    private val model: HomeChildEntriesModel,
    private val booster: Booster?,
    private val parser: TimelineParser
) {
    suspend fun invoke() {
        // All storage updates for the new timeline run as one batch
        model.entriesRepo.withTransaction {
            // Each section clears its key before inserting, so the key ends up holding only the
            // new parser output.
            if (configuration.isFlashHolderEntryEnabled) {
                model.entriesRepo.clear(model.entriesKey)
                model.entriesRepo.insert(parser.flashHolderEntries(), model.entriesKey)
            }

            if (configuration.isVacanciesEnabled) {
                model.vacanciesRepo.clear(model.vacanciesKey)
                model.vacanciesRepo.insert(parser.vacancies(), model.vacanciesKey)
            }

            if (configuration.isEventsEnabled) {
                model.eventsRepo.clear(model.eventsKey)
                model.eventsRepo.insert(parser.events(), model.eventsKey)
            }

            // The booster is used only when it is present and reports itself supported; its id is
            // posted before the booster is saved.
            if (configuration.isBannerBoosterEnabled && booster != null && booster.isSupported()) {
                model.singleIdLive.postValue(booster.id)
                model.singlesRepo.saveBooster(booster)
            }

            // rating() is called twice, and the !! relies on the second call returning the same
            // non-null value.
            if (configuration.isRatingEnabled && parser.rating() != null) {
                model.ratingsRepo.insert(parser.rating()!!, model.ratingsKey)
            }

            // These steps do not depend on any flag: blacklist info is cleared and the current
            // feed is replaced on every run.
            model.blacklistInfoRepo.clear(model.blacklistKey)
            model.entriesRepo.clear(model.currentFeedKey)
            model.entriesRepo.insert(parser.entries(), model.currentFeedKey)
        }

        if (configuration.isNewsEnabled) {
            // The page is set back to 0 on the main dispatcher before refreshEvents runs.
            withContext(Dispatchers.Main) {
                model.newsPageLive.value = 0
            }
            model.refreshEvents()
        }
    }
}
