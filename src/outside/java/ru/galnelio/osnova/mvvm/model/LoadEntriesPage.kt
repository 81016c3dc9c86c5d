package ru.galnelio.osnova.mvvm.model

import androidx.paging.LoadType
import ru.galnelio.osnova.db.entities.DBPagingRemoteKey
import ru.galnelio.osnova.sdk.model.Entry

private suspend fun loadEntriesPage(
    type: LoadType,
    mediator: ProfileFavoritesModel.EntriesPagingMediator,
    offset: Int,
    list: List<Entry>?
) {
    val tag = mediator.tag

    // On refresh the stored key and the cached items for this tag are dropped first
    if (type == LoadType.REFRESH) {
        mediator.remoteKeyDao.deleteByKey(tag)
        mediator.entriesRepo.deleteByTag(tag)
    }

    // The next key is offset plus page size, so offset 40 with 20 entries stores 60; a null list
    // keeps 40.
    mediator.remoteKeyDao.insert(DBPagingRemoteKey(tag, offset + (list?.size ?: 0)))
    mediator.entriesRepo.insert(list ?: emptyList(), tag)
}
