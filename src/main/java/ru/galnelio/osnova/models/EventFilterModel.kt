package ru.galnelio.osnova.models

/**
 * Filter model for event filters
 */
data class EventFilterModel(
        val cities: List<FilterModel>?,
        val specializations: List<FilterModel>?
)
