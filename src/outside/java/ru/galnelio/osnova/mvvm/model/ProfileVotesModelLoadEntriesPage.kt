/*
 * Saves one loaded page under mTag. A remote load first clears the old key and entries. The page's
 * lastId and lastSortingValue then become the new remote key, and the entries are inserted, as an
 * empty list when null.
 */
package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.db.entities.DBPagingRemoteKey
import ru.galnelio.osnova.sdk.model.EntryV2
import ru.galnelio.osnova.sdk.model.OsnovaResult

suspend fun ProfileVotesModel.EntriesPagingMediator.loadEntriesPage(
    loadRemotePage: Boolean,
    page: OsnovaResult.OsnovaItems<EntryV2>?,
    entries: List<EntryV2>?
) {
    // Drop the stored key and cached entries before saving the new page
    if (loadRemotePage) {
        remoteKeyDao.deleteById(mTag)
        entriesRepo.clearEntries(mTag)
    }

    remoteKeyDao.insert(DBPagingRemoteKey(
        id = mTag,
        lastId = page?.lastId,
        sortingRemote = page?.lastSortingValue
    ))
    entriesRepo.insertEntries((entries ?: emptyList()), mTag)
}
