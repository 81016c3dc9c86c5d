/*
 * A flow collector that opens an EntryFragment for each emitted entry, passing the entry's fields
 * and whether the model's section is ENTRIES.
 */
package ru.galnelio.osnova.mvvm.fragment

import kotlinx.coroutines.flow.FlowCollector
import ru.galnelio.osnova.modules.entries.EntryObject
import ru.galnelio.osnova.mvvm.model.bookmarks.BookmarksModel

internal class ShowEntryCollector(private val fragment: BookmarksFragment) : FlowCollector<EntryObject> {

    override suspend fun emit(value: EntryObject) {
        showEntry(value)
    }

    private fun showEntry(entry: EntryObject) {
        // The action is passed as its ordinal, so the value depends on the order in which that
        // enum declares its constants.
        fragment.openFragment(
            EntryFragment.newInstance(
                entry.entryKey,
                entry.isNative,
                entry.action.ordinal,
                entry.commentId,
                BookmarksFragment.modelOf(fragment).section == BookmarksModel.Section.ENTRIES
            )
        )
    }

}
