/*
 * Maps each PagingData emitted upstream through EventItemMapper into list items and passes the
 * mapped PagingData to the wrapped collector.
 */
package ru.galnelio.osnova.mvvm.model

import androidx.paging.PagingData
import androidx.paging.map
import kotlinx.coroutines.flow.FlowCollector
import ru.galnelio.osnova.adapter.OsnovaListItem

class EventCollector(
        private val collector: FlowCollector<PagingData<OsnovaListItem>>,
        private val model: ProfileFavoritesModel
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // A new mapper is built per emission; a non-PagingData value fails the cast.
        collector.emit((value as PagingData<Any>).map(EventItemMapper(model)::invoke))
    }
}
