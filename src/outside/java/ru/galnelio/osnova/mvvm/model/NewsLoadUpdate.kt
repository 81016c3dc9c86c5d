/*
 * Saves the given news entries under "NEWS", clearing that key first when newsId is zero; null
 * entries save an empty list.
 */
package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.sdk.model.EntryV2

internal class NewsLoadUpdate(
    private val newsId: Number,
    private val model: HomeChildEntriesModel,
    private val entries: List<EntryV2>?
) {
    suspend operator fun invoke() {
        if (newsId == 0) {
            model.entriesRepo.clear("NEWS")
        }

        model.entriesRepo.save(entries.orEmpty(), "NEWS")
    }
}
