package ru.galnelio.osnova.mvvm.fragment

import androidx.paging.LoadStates
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Passes on only the load states whose g() state is NotLoading
class NotLoadingFlow(private val flow: Flow<LoadStates>) : Flow<LoadStates> {
    override suspend fun collect(collector: FlowCollector<LoadStates>) {
        // Each collect wraps the new collector, so the upstream runs once per collector.
        flow.collect(NotLoadingCollector(collector))
    }
}
