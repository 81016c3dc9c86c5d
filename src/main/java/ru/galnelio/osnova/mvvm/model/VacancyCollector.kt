package ru.galnelio.osnova.mvvm.model

import androidx.paging.PagingData
import androidx.paging.PagingDataTransforms
import kotlinx.coroutines.flow.FlowCollector
import ru.galnelio.osnova.adapter.OsnovaListItem

class VacancyCollector(
        private val collector: FlowCollector<PagingData<OsnovaListItem>>,
        private val model: ProfileFavoritesModel
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // The cast checks only the PagingData class; element types are erased, so mismatches
        // surface later.
        collector.emit(PagingDataTransforms.c(value as PagingData<Any>, VacancyItemMapper(model)))
    }
}
