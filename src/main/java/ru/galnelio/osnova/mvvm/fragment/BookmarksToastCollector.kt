/*
 * Forwards each in-app toast data item that a flow emits to the fragment, which shows it, and does
 * nothing else.
 */
package ru.galnelio.osnova.mvvm.fragment

import kotlinx.coroutines.flow.FlowCollector
import ru.galnelio.osnova.view.widget.notification.InAppToastView

internal class BookmarksToastCollector(
    private val fragment: BookmarksFragment,
) : FlowCollector<InAppToastView.Data> {
    override suspend fun emit(value: InAppToastView.Data) {
        fragment.showInAppToastData(value)
    }
}
