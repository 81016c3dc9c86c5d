package ru.galnelio.osnova.mvvm.model

import androidx.paging.LoadType
import ru.galnelio.osnova.db.entities.DBPagingRemoteKey
import ru.galnelio.osnova.sdk.model.CommentOld

/**
 * The next key is the offset past this page: offset 20 with 10 comments stores 30; a null list
 * stores 20.
 */
private suspend fun loadCommentsPage(
    type: LoadType,
    mediator: ProfileFavoritesModel.CommentsPagingMediator,
    offset: Int,
    list: List<CommentOld>?
) {
    val tag = mediator.tag

    // On refresh the stored key and the cached items for this tag are dropped first
    if (type == LoadType.REFRESH) {
        mediator.remoteKeyDao.deleteByKey(tag)
        mediator.commentsRepo.deleteByTag(tag)
    }

    mediator.remoteKeyDao.insert(DBPagingRemoteKey(tag, offset + (list?.size ?: 0)))
    mediator.commentsRepo.insert(list ?: emptyList(), tag)
}
