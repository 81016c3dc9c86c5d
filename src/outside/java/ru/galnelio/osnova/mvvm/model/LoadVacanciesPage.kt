package ru.galnelio.osnova.mvvm.model

import androidx.paging.LoadType
import ru.galnelio.osnova.db.entities.DBPagingRemoteKey
import ru.galnelio.osnova.sdk.model.Vacancy

private suspend fun loadVacanciesPage(
    type: LoadType,
    mediator: ProfileFavoritesModel.VacanciesPagingMediator,
    offset: Int,
    list: List<Vacancy>?
) {
    val tag = mediator.tag

    // On refresh the stored key and the cached items for this tag are dropped first
    if (type == LoadType.REFRESH) {
        mediator.remoteKeyDao.deleteByKey(tag)
        mediator.vacanciesRepo.deleteByTag(tag)
    }

    // Offset plus page size becomes the next key, so offset 10 with 5 vacancies stores 15; null
    // stores 10 unchanged.
    mediator.remoteKeyDao.insert(DBPagingRemoteKey(tag, offset + (list?.size ?: 0)))
    mediator.vacanciesRepo.insert(list ?: emptyList(), tag)
}
