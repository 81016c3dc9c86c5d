/*
 * Forwards each in-app toast data value emitted by a flow to the fragment for display.
 */
package ru.galnelio.osnova.mvvm.fragment

import kotlinx.coroutines.flow.FlowCollector
import ru.galnelio.osnova.view.widget.notification.InAppToastView

internal class InAppToastCollector(
    private val fragment: HomeChildFragment
) : FlowCollector<InAppToastView.Data> {
    override suspend fun emit(value: InAppToastView.Data) {
        fragment.showInAppToastData(value)
    }
}
