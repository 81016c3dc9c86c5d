/*
 * Maps each emitted PagingData into entry items with OfflineEntriesMiniItemMapper, then adds an
 * offline banner via OfflineBannerCombiner before forwarding the result downstream.
 */
package ru.galnelio.osnova.mvvm.model

import androidx.paging.PagingData
import androidx.paging.map
import androidx.paging.insertSeparators
import kotlinx.coroutines.flow.FlowCollector
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.view.listitem.EntryListItem

class OfflineEntriesCollector(
    private val collector: FlowCollector<PagingData<OsnovaListItem>>,
    private val model: ProfileFavoritesModel
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val dateTransformed = (value as PagingData<Any>).map(OfflineEntriesMiniItemMapper(model)::invoke)
        val combiner = OfflineBannerCombiner(model)
        // insertSeparators asks the combiner about every adjacent pair, including the null ends,
        // so only a pair with nulls on both sides gets the banner.
        val bannered = dateTransformed.insertSeparators<EntryListItem, OsnovaListItem> { before, after -> combiner(before, after) }
        collector.emit(bannered)
    }
}
