/*
 * Opens an entry screen for each emitted EntryObject, passing its key, native flag, action ordinal
 * and comment id, with shouldScrollDown false.
 */
package ru.galnelio.osnova.mvvm.fragment

import kotlinx.coroutines.flow.FlowCollector
import ru.galnelio.osnova.modules.entries.EntryObject

internal class EntryCollector(
    private val fragment: ProfileVotesFragment
) : FlowCollector<EntryObject> {
    override suspend fun emit(value: EntryObject) {
        fragment.showFragment(EntryFragment.newInstance(value.entryKey, value.isNative, value.action.ordinal, value.commentId, shouldScrollDown = false))
    }
}
