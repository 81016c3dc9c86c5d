/*
 * Flow collector that opens each emitted link string from the fragment's activity, asking
 * openLinkFromActivity to use Chrome Custom Tabs.
 */
package ru.galnelio.osnova.mvvm.fragment

import kotlinx.coroutines.flow.FlowCollector
import ru.galnelio.osnova.ktx.LinkAction
import ru.galnelio.osnova.ktx.openLinkFromActivity

internal class LinkOpenCollector(
    private val fragment: MessengerChatFragment
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        openLink(value)
    }

    suspend fun openLink(link: String) {
        // requireActivity throws if the fragment is not attached, so this must be collected only
        // while it is attached.
        fragment.requireActivity().openLinkFromActivity(
            link,
            LinkAction.CHROME_CUSTOM_TABS
        )
    }
}
