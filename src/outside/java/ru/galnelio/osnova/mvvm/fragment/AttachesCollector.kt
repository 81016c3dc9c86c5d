/*
 * Flow collector that pushes each emitted list of items into the composer view as its attachments.
 */
package ru.galnelio.osnova.mvvm.fragment

import kotlinx.coroutines.flow.FlowCollector
import ru.galnelio.osnova.adapter.OsnovaListItem

internal class AttachesCollector(
    private val fragment: MessengerChatFragment
) : FlowCollector<List<OsnovaListItem>> {
    override suspend fun emit(value: List<OsnovaListItem>) {
        updateAttaches(value)
    }

    suspend fun updateAttaches(list: List<OsnovaListItem>) {
        // fragmentBinding is read on each emission, so this must be collected only while the
        // fragment's view exists.
        fragment.fragmentBinding.composer.setAttaches(list)
    }
}
