/*
 * Sets the subsite adult flag to true and returns the resulting adult value.
 */
package ru.galnelio.osnova.mvvm.model

internal suspend fun subsiteSetAdult(model: SubsiteEntriesModel): Boolean = model.userUseCase.subsiteSetIsAdult(true).adult
