package ru.galnelio.osnova.mvvm.model

import kotlinx.coroutines.CoroutineScope

private class CoubListenerOnAuthClick(
    val model: HomeChildModel
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Emits true on messageFlow2, which is separate from messageFlow used for error text
        // below.
        model.getMessageFlow2().emit(true)
    }
}
