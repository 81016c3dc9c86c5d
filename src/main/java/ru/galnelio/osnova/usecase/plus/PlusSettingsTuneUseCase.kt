/*
 * Sends Plus settings back to the API as a map from field to enabled flag and reports whether the
 * server accepted them.
 */
package ru.galnelio.osnova.usecase.plus

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher

import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.sdk.model.PlusSettingsItem
import ru.galnelio.osnova.usecase.base.UseCase

class PlusSettingsTuneUseCase @Inject constructor(
    dispatcher: CoroutineDispatcher,
    private val api: API
) : UseCase<List<PlusSettingsItem>, Boolean>(dispatcher) {

    override suspend fun execute(list: List<PlusSettingsItem>): Boolean {
        // Duplicate fields collapse to the last item's value.
        val map = list.associate { it.field to it.enabled }
        return api.methods.tunePlusSettings(map).result ?: false
    }
}
