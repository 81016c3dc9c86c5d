package ru.galnelio.osnova.mvvm.model

import kotlinx.coroutines.CoroutineScope

private class CoubListenerOnAuthClick(
    val model: HomeChildModel
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Emits true on authPromptFlow, which is separate from messageFlow used for error text
        // below.
        model.getAuthPromptFlow().emit(true)
    }
}
