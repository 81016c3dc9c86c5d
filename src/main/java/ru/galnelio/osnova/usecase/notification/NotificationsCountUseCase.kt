/*
 * Fetches the unread notification count from the API and stores it both in shared preferences and
 * in the count repository.
 */
package ru.galnelio.osnova.usecase.notification

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher

import ru.galnelio.osnova.preferences.SharedPreferenceStorage
import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.storage.NotificationsCountRepo
import ru.galnelio.osnova.usecase.base.UseCase

class NotificationsCountUseCase @Inject constructor(
    private val countRepo: NotificationsCountRepo,
    dispatcher: CoroutineDispatcher,
    private val api: API,
    private val preferences: SharedPreferenceStorage
) : UseCase<Unit, Unit>(dispatcher) {

    public override suspend fun execute(unit: Unit) {
        // A missing result throws before either store is written, so preferences and repository
        // keep the same value.
        val count = api.methods.notificationsCount().result?.count
            ?: throw Exception("При запросе произошла ошибка")

        preferences.appNotificationCounter = count
        countRepo.updateCount(count)
    }
}
