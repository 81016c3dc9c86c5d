/*
 * Saves one fetched page of events and its updated remote key in a single eventsRepo transaction,
 * so the key and the rows change together.
 */
package ru.galnelio.osnova.mvvm.model.homechild

import ru.galnelio.osnova.db.entities.DBPagingRemoteKey
import ru.galnelio.osnova.mvvm.model.HomeChildModel
import ru.galnelio.osnova.sdk.model.EventV2
import ru.galnelio.osnova.sdk.model.results.EventResult

internal suspend fun HomeChildModel.paginationEventsTransaction(
	remoteKey: DBPagingRemoteKey,
	events: List<EventV2>,
	paging: EventResult?,
	page: Int?
) {
	eventsRepo.transaction {
		// With fewer than 5 events (e.g. 3), lastId is saved as null; otherwise paging's lastId is
		// used, which is also null when paging is null.
		pagingRemoteKeyRepo.saveRemoteKey(
			remoteKey.copy(
				lastId = if (events.size < 5) null else paging?.lastId
			)
		)
		// Page 0 replaces stored events, other pages append. Both run in the same transaction.
		if (page == 0) {
			eventsRepo.deleteEvents(timelineHashtagFor)
		}
		eventsRepo.saveEvents(events, timelineHashtagFor)
	}
}
