/*
 * Persists the whole blacklist info under blacklistKey via the repository.
 */
package ru.galnelio.osnova.mvvm.model

suspend fun HomeChildEntriesModel.blacklistClickCancelSave() = blacklistInfoRepo.save(blackListInfo, blacklistKey)
