/*
 * Declares one suspending call that yields the event filter model.
 */
package ru.galnelio.osnova.event

import ru.galnelio.osnova.models.EventFilterModel

interface EventUseCase {
    suspend fun getFilters(): EventFilterModel
}
