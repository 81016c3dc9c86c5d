/*
 * Declares one suspending call that returns the event filter model.
 */
package ru.galnelio.osnova.event

import ru.galnelio.osnova.models.EventFilterModel

interface EventService {
    suspend fun getFilters(): EventFilterModel
}
