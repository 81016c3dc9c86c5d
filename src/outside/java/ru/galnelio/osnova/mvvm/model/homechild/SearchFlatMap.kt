/*
 * Passes every result of the entries repository's search for the timeline's search key into the
 * calling collector until that source completes.
 */
package ru.galnelio.osnova.mvvm.model.homechild

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import ru.galnelio.osnova.mvvm.model.HomeChildModel

internal suspend fun FlowCollector<Any?>.emitSearch(model: HomeChildModel, timeline: StateFlowTimeline.Timeline) {
    emitAll(model.entriesRepo.search(timeline.searchKey))
}
