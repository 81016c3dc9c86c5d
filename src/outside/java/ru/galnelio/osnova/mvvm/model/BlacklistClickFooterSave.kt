/*
 * Persists the whole blacklist info under blacklistKey and returns nothing.
 */
package ru.galnelio.osnova.mvvm.model

suspend fun HomeChildEntriesModel.blacklistClickFooterSave() { blacklistInfoRepo.save(blackListInfo, blacklistKey) }
