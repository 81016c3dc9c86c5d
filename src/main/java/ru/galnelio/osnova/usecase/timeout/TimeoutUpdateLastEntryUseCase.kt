/*
 * Records an entry id as the last entry for a scope through TimeoutRepo; Params bundles both
 * values because UseCase takes a single input.
 */
package ru.galnelio.osnova.usecase.timeout

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher

import ru.galnelio.osnova.storage.TimeoutRepo
import ru.galnelio.osnova.usecase.base.UseCase

open class TimeoutUpdateLastEntryUseCase @Inject constructor(
    private val timeoutRepo: TimeoutRepo,
    dispatcher: CoroutineDispatcher
) : UseCase<TimeoutUpdateLastEntryUseCase.Params, Unit>(dispatcher) {
    /**
     * allSite may be null, and that null is passed to updateLastEntry unchanged.
     */
    data class Params(val entyId: Int, val allSite: Boolean?)

    override suspend fun execute(params: Params) {
        timeoutRepo.updateLastEntry(params.entyId, params.allSite)
    }
}
