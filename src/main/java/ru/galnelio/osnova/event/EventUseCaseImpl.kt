/*
 * Passes filter requests straight through to EventService, with no caching or mapping of its own.
 */
package ru.galnelio.osnova.event

import javax.inject.Inject
import ru.galnelio.osnova.models.EventFilterModel

internal class EventUseCaseImpl @Inject constructor(
    private val eventService: EventService
) : EventUseCase {

    override suspend fun getFilters(): EventFilterModel {
        return eventService.getFilters()
    }

}
