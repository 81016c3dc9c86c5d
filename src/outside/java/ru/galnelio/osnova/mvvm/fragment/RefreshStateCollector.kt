/*
 * Flow collector that, on every emitted value, re-shows the items returned by the fragment's
 * getAttachMenuItems; the refreshing flag itself is not read.
 */
package ru.galnelio.osnova.mvvm.fragment

import kotlinx.coroutines.flow.FlowCollector

internal class RefreshStateCollector(
    private val fragment: MessengerChatFragment
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        refreshState(value)
    }

    private suspend fun refreshState(refreshing: Boolean) {
        fragment.showItems(fragment.getAttachMenuItems())
    }
}
