/*
 * Collects link strings and passes each one to openLinkFromActivity on the host activity with the
 * CHROME_CUSTOM_TABS action.
 */
package ru.galnelio.osnova.mvvm.fragment

import kotlinx.coroutines.flow.FlowCollector
import ru.galnelio.osnova.ktx.LinkAction
import ru.galnelio.osnova.ktx.openLinkFromActivity

internal class LinkOpener(private val fragment: EntryNewFragment): FlowCollector<String> {
    /**
     * requireActivity throws if the fragment is detached when a value arrives.
     */
    override suspend fun emit(value: String) = fragment.requireActivity().openLinkFromActivity(
        value,
        LinkAction.CHROME_CUSTOM_TABS
    )
}
