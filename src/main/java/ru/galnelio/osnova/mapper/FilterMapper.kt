/*
 * Copies a FilterItem's id, name, title and country code into a FilterModel; both filter-model
 * mappers apply it to each list element.
 */
package ru.galnelio.osnova.mapper

import javax.inject.Inject

import ru.galnelio.osnova.models.FilterModel
import ru.galnelio.osnova.sdk.model.FilterItem

class FilterMapper @Inject constructor() : Mapper<FilterItem, FilterModel> {
    override fun convert(data: FilterItem) = FilterModel(
        id = data.id,
        name = data.name,
        title = data.title,
        countryCode = data.countryCode
    )
}
