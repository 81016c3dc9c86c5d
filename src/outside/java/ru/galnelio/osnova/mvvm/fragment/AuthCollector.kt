/*
 * Opens an AuthFragment built with true each time the collected flow emits, whatever the emitted
 * value is.
 */
package ru.galnelio.osnova.mvvm.fragment

import kotlinx.coroutines.flow.FlowCollector

internal class AuthCollector(private val fragment: AbstractHomeChildFragment) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        fragment.showFragment(fragment = AuthFragment.newInstance(true))
    }

}
