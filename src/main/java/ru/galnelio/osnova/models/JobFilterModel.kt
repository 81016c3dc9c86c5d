package ru.galnelio.osnova.models

/**
 * Filter model for job filters
 */
data class JobFilterModel(
        val area: List<FilterModel>?,
        val cities: List<FilterModel>?,
        val schedule: List<FilterModel>?,
        val specializations: List<FilterModel>?
)
