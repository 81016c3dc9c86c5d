/*
 * Forwards every emitted value, including null, unchanged to the fragment's showToast extension,
 * once per emission.
 */
package ru.galnelio.osnova.mvvm.fragment

import kotlinx.coroutines.flow.FlowCollector
import ru.galnelio.osnova.ktx.showToast

internal class ToastCollector(private val fragment: HomeChildFragment) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        fragment.showToast(value)
    }
}
