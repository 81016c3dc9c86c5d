/*
 * Reads the stored timeout value for the all-site or the per-site scope from TimeoutRepo, running
 * on the dispatcher handed to UseCase.
 */
package ru.galnelio.osnova.usecase.timeout

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher

import ru.galnelio.osnova.storage.TimeoutRepo
import ru.galnelio.osnova.usecase.base.UseCase

open class TimeoutGetLastEntryUseCase @Inject constructor(
    private val timeoutRepo: TimeoutRepo,
    dispatcher: CoroutineDispatcher
) : UseCase<Boolean, Int>(dispatcher) {
    override suspend fun execute(allSite: Boolean): Int {
        // When the repository has no stored value, 0 is returned instead of null.
        return timeoutRepo.getTimeout(allSite) ?: 0
    }
}
