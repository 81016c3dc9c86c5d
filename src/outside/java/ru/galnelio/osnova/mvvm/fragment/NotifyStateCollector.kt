/*
 * For each emitted Int, reads the notify button from the fragment's binding and hands it, with the
 * value, to updateNotifyButtonOf.
 */
package ru.galnelio.osnova.mvvm.fragment

import kotlinx.coroutines.flow.FlowCollector

internal class NotifyStateCollector(
    private val fragment: AbstractHomeChildFragment
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        fragment.bindingOf().notifyButton.apply {
            fragment.updateNotifyButtonOf(this, value)
        }
    }
}
