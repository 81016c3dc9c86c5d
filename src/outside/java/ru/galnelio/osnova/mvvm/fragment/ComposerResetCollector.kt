/*
 * Flow collector that resets the composer view on every emitted value, whatever that value is.
 */
package ru.galnelio.osnova.mvvm.fragment

import kotlinx.coroutines.flow.FlowCollector

internal class ComposerResetCollector(
    private val fragment: MessengerChatFragment
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        resetComposer(value)
    }

    suspend fun resetComposer(value: Boolean) {
        fragment.fragmentBinding.composer.reset()
    }
}
