package ru.galnelio.osnova.mvvm.model

/**
 * Yields null when the response has no result.
 */
suspend fun EntryModel.isAdult(): Boolean? = api.methods.subsiteSetIsAdult(true).result?.isAdult
