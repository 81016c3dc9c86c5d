package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.modules.entries.EntryObject

/**
 * Click handler for one entry; only id, subsite id, url and title are passed on.
 */
internal class EntryListenerOnEntryClick(
    private val model: ProfileFavoritesModel,
    private val entry: EntryObject
) {
    // Emits a fresh copy of the clicked entry
    suspend operator fun invoke() = model.entryClicks.emit(
        EntryObject(entry.entryKey, entry.isNative, entry.action, entry.commentId)
    )
}
