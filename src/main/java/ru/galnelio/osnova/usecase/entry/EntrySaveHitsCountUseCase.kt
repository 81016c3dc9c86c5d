/*
 * Sends an entry id, passed as the bare Int parameter, to the API's hit-count call; the response
 * is ignored and nothing is stored locally.
 */
package ru.galnelio.osnova.usecase.entry

import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.usecase.base.UseCase

class EntrySaveHitsCountUseCase @Inject constructor(
    dispatcher: CoroutineDispatcher,
    private val api: API
) : UseCase<Int, Unit>(dispatcher) {

    override suspend fun execute(params: Int) {
        api.methods.entrySaveHitsCount(params)
    }
}
