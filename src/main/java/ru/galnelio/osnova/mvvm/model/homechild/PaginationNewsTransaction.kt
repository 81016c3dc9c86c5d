/*
 * Saves one page of news entries under newsKey, along with a paging remote key that holds the
 * first entry's id, or null when the page is empty.
 */
package ru.galnelio.osnova.mvvm.model.homechild

import ru.galnelio.osnova.db.entities.DBPagingRemoteKey
import ru.galnelio.osnova.mvvm.model.HomeChildModel
import ru.galnelio.osnova.sdk.model.EntryV2

internal suspend fun HomeChildModel.paginationNewsTransaction(
	news: List<EntryV2>,
	page: Int?
) {
	pagingRemoteKeyRepo.saveRemoteKey(
		DBPagingRemoteKey(
			label = newsKey,
			lastId = news.firstOrNull()?.id
		)
	)
	// Page 0 acts as a refresh and clears the cached news first; a null or later page appends.
	if (page == 0) {
		entriesRepo.clearEntries(newsKey)
	}
	entriesRepo.insertAllV2(
		list = news,
		tag = newsKey
	)
}
