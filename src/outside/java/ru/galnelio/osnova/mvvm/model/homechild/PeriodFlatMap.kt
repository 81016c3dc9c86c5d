/*
 * Feeds the collector each value the paging remote-key repository loads for the timeline's period
 * key, suspending until that source ends.
 */
package ru.galnelio.osnova.mvvm.model.homechild

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import ru.galnelio.osnova.mvvm.model.HomeChildModel

internal suspend fun FlowCollector<Any?>.emitPeriod(model: HomeChildModel, timeline: StateFlowTimeline.Timeline) {
    emitAll(model.pagingRemoteKeyRepo.loadPeriod(timeline.periodKey))
}
