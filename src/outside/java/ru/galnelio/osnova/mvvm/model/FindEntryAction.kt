package ru.galnelio.osnova.mvvm.model

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.galnelio.osnova.db.entities.DBEntry

private class FindEntryAction(
    private val model: SubsiteEntriesModel,
    private val entryId: Int,
    private val loader: SubsiteEntriesModel.DataLoader,
    private val onFound: (DBEntry) -> Unit,
) {
    /**
     * Calls onFound only for a non-null entry. A null lookup result ends the call without any
     * callback.
     */
    suspend operator fun invoke() {
        // The lookup runs on IO; the callback runs back on the calling context
        withContext(Dispatchers.IO) {
            EntryLookup(model, entryId, loader).invoke()
        }?.run(onFound)
    }
}
