/*
 * Converts the four job filter lists (area, cities, schedule and specializations) into a
 * JobFilterModel via FilterMapper. Each list is mapped independently, and a null list stays null
 * rather than becoming empty.
 */
package ru.galnelio.osnova.mapper

import javax.inject.Inject

import ru.galnelio.osnova.models.JobFilterModel
import ru.galnelio.osnova.sdk.model.JobFilters

class JobFilterMapper @Inject constructor(
    private val filterMapper: FilterMapper
) : Mapper<JobFilters, JobFilterModel> {
    override fun convert(data: JobFilters) = JobFilterModel(
        area = data.area?.let { filterMapper.convertAll(it) },
        cities = data.cities?.let { filterMapper.convertAll(it) },
        schedule = data.schedule?.let { filterMapper.convertAll(it) },
        specializations = data.specializations?.let { filterMapper.convertAll(it) }
    )
}
