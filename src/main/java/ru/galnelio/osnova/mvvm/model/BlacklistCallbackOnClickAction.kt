/*
 * On invoke, emits the stored subsite id into the model's scrollPositions flow.
 */
package ru.galnelio.osnova.mvvm.model

import kotlinx.coroutines.CoroutineScope

private class BlacklistCallbackOnClickAction(
    val model: HomeChildModel,
    val subsiteId: Int
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        model.scrollPositions.emit(subsiteId)
    }
}
