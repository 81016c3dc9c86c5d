/*
 * Presents an untyped source flow as a Flow of list-item PagingData; collecting it sends every
 * source emission through a VacancyCollector, which maps and forwards it.
 */
package ru.galnelio.osnova.mvvm.model

import androidx.paging.PagingData
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.galnelio.osnova.adapter.OsnovaListItem

class VacancyFlow(
        private val flow: Flow<Any?>,
        private val model: ProfileFavoritesModel
) : Flow<PagingData<OsnovaListItem>> {
    @InternalCoroutinesApi
    override suspend fun collect(collector: FlowCollector<PagingData<OsnovaListItem>>) {
        // Each collect call collects the source again, using a new VacancyCollector bound to this
        // collector.
        flow.collect(VacancyCollector(collector, model))
    }
}
