/*
 * Turns mention notifications for one user on or off through the API and reports whether the
 * server confirmed the change.
 */
package ru.galnelio.osnova.usecase.notification

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher

import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.usecase.base.UseCase

class NotificationMuteUseCase @Inject constructor(
    dispatcher: CoroutineDispatcher,
    private val api: API
) : UseCase<NotificationMuteUseCase.Params, Boolean>(dispatcher) {

    /**
     * A false mute enables notifications, a true one disables them; a missing result or success
     * flag yields false.
     */
    override suspend fun execute(params: Params): Boolean = if (!params.mute) {
        api.methods.enableMentionNotifications(params.userId)
    } else {
        api.methods.disableMentionNotifications(params.userId)
    }.result?.success ?: false

    data class Params(val userId: Int, val mute: Boolean)
}
