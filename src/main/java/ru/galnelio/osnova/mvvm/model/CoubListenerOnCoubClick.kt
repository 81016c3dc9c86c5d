/*
 * On invoke, bundles the coub id, list position and permalink into a CoubObject and emits it on
 * the model's coubFlow.
 */
package ru.galnelio.osnova.mvvm.model

import kotlinx.coroutines.CoroutineScope

import ru.galnelio.osnova.modules.coub.CoubObject

private class CoubListenerOnCoubClick(
    val model: HomeChildModel,
    val coubId: Int,
    val position: Int,
    val permalink: String
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        model.coubFlow.emit(CoubObject(coubId, position, permalink))
    }
}
