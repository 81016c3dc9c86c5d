/*
 * Loads the list of Plus settings from the API, returning an empty list when the response has no
 * result, so callers never receive null.
 */
package ru.galnelio.osnova.usecase.plus

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher

import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.sdk.model.PlusSettingsItem
import ru.galnelio.osnova.usecase.base.UseCase

class PlusSettingsGetUseCase @Inject constructor(
    dispatcher: CoroutineDispatcher,
    private val api: API
) : UseCase<Unit, List<PlusSettingsItem>>(dispatcher) {

    override suspend fun execute(unit: Unit): List<PlusSettingsItem> {
        return api.methods.tunePlusSettings().result ?: emptyList()
    }
}
