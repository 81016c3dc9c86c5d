/*
 * Wraps a downstream collector so that each page of raw items is mapped through the function from
 * itemsTransform(model) into list items before it is passed on.
 */
package ru.galnelio.osnova.mvvm.model

import androidx.paging.PagingData
import androidx.paging.map

import kotlinx.coroutines.flow.FlowCollector

import ru.galnelio.osnova.adapter.OsnovaListItem

class ProfileVotesItemsCollector(
	private val collector: FlowCollector<PagingData<OsnovaListItem>>,
	private val model: ProfileVotesModel
): FlowCollector<PagingData<Any>> {

	override suspend fun emit(value: PagingData<Any>) {
		collector.emit(value.map(itemsTransform(model)))
	}
}
