/*
 * Re-emits every value of eventsRepo.getEventsFor for the timeline's filterKey into this collector
 * until that flow completes.
 */
package ru.galnelio.osnova.mvvm.model.homechild

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import ru.galnelio.osnova.mvvm.model.HomeChildModel

suspend fun FlowCollector<Any?>.emitEventsFor(
    model: HomeChildModel,
    timeline: StateFlowTimeline.Timeline
) = emitAll(model.eventsRepo.getEventsFor(timeline.filterKey))
