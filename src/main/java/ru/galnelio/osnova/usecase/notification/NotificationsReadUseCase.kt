/*
 * Marks one notification as read by its id through the API, then logs a push click analytics
 * event.
 */
package ru.galnelio.osnova.usecase.notification

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher

import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.usecase.base.UseCase
import ru.galnelio.osnova.util.helper.AnalyticsManager

class NotificationsReadUseCase @Inject constructor(
    dispatcher: CoroutineDispatcher,
    private val api: API,
    private val analytics: AnalyticsManager
) : UseCase<String, Unit>(dispatcher) {

    override suspend fun execute(id: String) {
        // The response is not checked, so the event is logged whenever this call returns without
        // throwing.
        api.methods.notificationsReadId(id)
        analytics.logEvent("push_click")
    }
}
