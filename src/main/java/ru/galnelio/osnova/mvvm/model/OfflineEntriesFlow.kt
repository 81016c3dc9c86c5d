package ru.galnelio.osnova.mvvm.model

import androidx.paging.PagingData
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.galnelio.osnova.adapter.OsnovaListItem

/**
 * Maps each emitted PagingData to entry items and inserts
 * an OfflineBannerListItem when the list is empty.
 */

class OfflineEntriesFlow(
        private val flow: Flow<Any?>,
        private val model: ProfileFavoritesModel
) : Flow<PagingData<OsnovaListItem>> {
    @InternalCoroutinesApi
    override suspend fun collect(collector: FlowCollector<PagingData<OsnovaListItem>>) {
        // Each collect builds a fresh collector, so every downstream collection runs its own pass
        // over the upstream flow.
        flow.collect(OfflineEntriesCollector(collector, model))
    }
}
