/*
 * Saves the whole blacklist info under blacklistKey through the blacklist info repository.
 */
package ru.galnelio.osnova.mvvm.model

suspend fun HomeChildEntriesModel.blacklistClickActionSave() = blacklistInfoRepo.save(blackListInfo, blacklistKey)
