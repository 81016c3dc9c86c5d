package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.db.entities.DBPagingRemoteKey
import ru.galnelio.osnova.sdk.model.EntryV2

suspend fun HomeChildModel.savePaginationNews(list: List<EntryV2>, page: Int) {
    // The first entry's id becomes the remote key; an empty list stores a null lastId.
    val lastNewsForNewPagination = DBPagingRemoteKey(ratingsTag, lastId = list.firstOrNull()?.id)
    pagingRemoteKeyRepo.insert(lastNewsForNewPagination)
    // The first page replaces the cached entries for this tag
    if (page == 0) {
        entriesRepo.deleteByTag(ratingsTag)
    }
    entriesRepo.insertAll(list, ratingsTag)
}
