/*
 * Runs a stored no-argument callback when invoked as a suspend action.
 */
package ru.galnelio.osnova.mvvm.model

import kotlinx.coroutines.CoroutineScope

internal class BlurContentStateChangedAction(
    private val callback: () -> Unit
) {
    suspend operator fun invoke(scope: CoroutineScope) = callback.invoke()
}
