/*
 * When invoked, emits true on the model's firstAnyFlow.
 */
package ru.galnelio.osnova.mvvm.model

import kotlinx.coroutines.CoroutineScope

class OnboardingOpenJob(
    private val model: HomeChildModel
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        model.firstAnyFlow.emit(true)
    }
}
