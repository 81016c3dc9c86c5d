/*
 * Opens an EntryFragment for every entry object the flow emits.
 */
package ru.galnelio.osnova.mvvm.fragment

import kotlinx.coroutines.flow.FlowCollector
import ru.galnelio.osnova.modules.entries.EntryObject

internal class EntryCollector(
    private val fragment: HomeChildFragment
) : FlowCollector<EntryObject> {

    override suspend fun emit(entryObject: EntryObject) {
        // The action enum is passed by its ordinal, so reordering its constants changes what
        // EntryFragment receives.
        fragment.addFragment(
            EntryFragment.newInstance(
                entryObject.entryKey,
                entryObject.isNative,
                entryObject.action.ordinal,
                entryObject.commentId
            )
        )
    }
}
