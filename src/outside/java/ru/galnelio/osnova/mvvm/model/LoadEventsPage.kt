package ru.galnelio.osnova.mvvm.model

import androidx.paging.LoadType
import ru.galnelio.osnova.db.entities.DBPagingRemoteKey
import ru.galnelio.osnova.sdk.model.Event

private suspend fun loadEventsPage(
    type: LoadType,
    mediator: ProfileFavoritesModel.EventsPagingMediator,
    offset: Int,
    list: List<Event>?
) {
    val tag = mediator.tag

    // On refresh the stored key and the cached items for this tag are dropped first
    if (type == LoadType.REFRESH) {
        mediator.remoteKeyDao.deleteByKey(tag)
        mediator.eventsRepo.deleteByTag(tag)
    }

    // The stored key points past this page: offset 0 with 15 events gives 15; a null list leaves
    // it at 0.
    mediator.remoteKeyDao.insert(DBPagingRemoteKey(tag, offset + (list?.size ?: 0)))
    mediator.eventsRepo.insert(list ?: emptyList(), tag)
}
