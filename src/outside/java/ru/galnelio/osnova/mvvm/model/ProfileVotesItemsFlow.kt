/*
 * Adapts a flow of raw paging data into paging data of list items, converting each page through a
 * ProfileVotesItemsCollector.
 */
package ru.galnelio.osnova.mvvm.model

import androidx.paging.PagingData

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import ru.galnelio.osnova.adapter.OsnovaListItem

class ProfileVotesItemsFlow(
	private val source: Flow<PagingData<Any>>,
	private val model: ProfileVotesModel
): Flow<PagingData<OsnovaListItem>> {
	override suspend fun collect(collector: FlowCollector<PagingData<OsnovaListItem>>) {
		// Each collect call starts a new collection of the source.
		source.collect(ProfileVotesItemsCollector(collector, model))
	}
}
