/*
 * Converts the city and specialization lists of EventFilters into an EventFilterModel by running
 * each list through FilterMapper; a null list stays null instead of becoming empty.
 */
package ru.galnelio.osnova.mapper

import javax.inject.Inject

import ru.galnelio.osnova.models.EventFilterModel
import ru.galnelio.osnova.sdk.model.EventFilters

class EventFilterMapper @Inject constructor(
    private val filterMapper: FilterMapper
) : Mapper<EventFilters, EventFilterModel> {
    override fun convert(data: EventFilters) = EventFilterModel(
        cities = data.cities?.let { filterMapper.convertAll(it) },
        specializations = data.specializations?.let { filterMapper.convertAll(it) }
    )
}
