package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.sdk.model.EntryV2

/**
 * Runs NewsLoadUpdate for one fetched page.
 */
internal class NewsLoadTask(
    private val model: HomeChildEntriesModel,
    private val newsId: Number,
    private val entries: List<EntryV2>?
) {
    suspend operator fun invoke() {
        // Clearing and saving run as one repository transaction
        model.entriesRepo.transaction(NewsLoadUpdate(newsId, model, entries)::invoke)
    }
}
