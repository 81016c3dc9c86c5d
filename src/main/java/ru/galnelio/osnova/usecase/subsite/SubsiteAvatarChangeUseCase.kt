/*
 * Serializes the given attachment to JSON with Gson and sends it to the avatar-saving API method,
 * returning the src of the result, or null when the response has no result.
 */
package ru.galnelio.osnova.usecase.subsite

import com.google.gson.Gson

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher

import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.sdk.model.Attach
import ru.galnelio.osnova.usecase.base.UseCase

class SubsiteAvatarChangeUseCase @Inject constructor(
    dispatcher: CoroutineDispatcher,
    private val gson: Gson,
    private val api: API
) : UseCase<Attach, String?>(dispatcher) {
    override suspend fun execute(parameters: Attach): String? {
        return api.methods.saveAvatar(gson.toJson(parameters)).result?.src
    }
}
