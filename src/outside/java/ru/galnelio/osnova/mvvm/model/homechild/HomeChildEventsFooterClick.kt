/*
 * Emits the fixed reason "events" on the reason flow.
 */
package ru.galnelio.osnova.mvvm.model.homechild

import ru.galnelio.osnova.mvvm.model.HomeChildModel

internal suspend fun HomeChildModel.homeChildEventsFooterClick() = reasonFlow.emit("events")
