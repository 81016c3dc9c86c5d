/*
 * Replaces the model's shown items with the stored short entries for the current tag and given
 * page.
 */
package ru.galnelio.osnova.mvvm.model

class RefreshEntries(private val model: SearchHashtagModel, private val page: Int) {
    suspend fun refresh() {
        val entries = model.entriesRepo.loadEntryMinisByTag(model.tags.tag, page)
        model.itemsManager.setEntries(entries)
    }
}
