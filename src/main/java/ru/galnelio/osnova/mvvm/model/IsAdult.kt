/*
 * Asks the API to set adult to true and returns the reported flag or null.
 */
package ru.galnelio.osnova.mvvm.model

suspend fun EntryModel.isAdult(): Boolean? = api.methodsV2.subsiteSetIsAdult(true).result?.isAdult
