/*
 * Forwards every value of the entries repository's filter observation, keyed by the timeline's
 * filter label, into the calling collector, suspending until that source ends.
 */
package ru.galnelio.osnova.mvvm.model.homechild

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import ru.galnelio.osnova.mvvm.model.HomeChildModel

internal suspend fun FlowCollector<Any?>.emitFilterLabel(model: HomeChildModel, timeline: StateFlowTimeline.Timeline) {
    emitAll(model.entriesRepo.observeFilter(timeline.filterLabel))
}
