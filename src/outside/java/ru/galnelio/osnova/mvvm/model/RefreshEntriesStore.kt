/*
 * Replaces every stored entry under the loader's tag with the given list; clearing first drops
 * entries from earlier pages.
 */
package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.sdk.model.EntryV2

internal class RefreshEntriesStore(
    private val loader: SubsiteEntriesModel.DataLoader,
    private val entries: List<EntryV2>,
) {
    suspend operator fun invoke() {
        loader.entriesRepo.clearEntries(loader.entriesTag)
        loader.entriesRepo.insertAllV2(entries, loader.entriesTag)
    }
}
