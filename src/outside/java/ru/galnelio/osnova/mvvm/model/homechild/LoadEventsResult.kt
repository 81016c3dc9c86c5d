/*
 * Fetches one page of the events widget from the API and returns its result; request errors
 * propagate to the caller.
 */
package ru.galnelio.osnova.mvvm.model.homechild

import ru.galnelio.osnova.mvvm.model.HomeChildModel
import ru.galnelio.osnova.sdk.model.results.EventResult

internal suspend fun HomeChildModel.loadEventsResult(page: Int?): EventResult {
	val value = api.methods().eventsWidget(page).result
	return value
}
