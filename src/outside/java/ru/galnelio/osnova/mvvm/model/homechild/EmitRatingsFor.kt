/*
 * Pipes every value of ratingsRepo.getRatingsFor, chosen by the timeline's periodKey, into this
 * collector; the call suspends until that flow ends.
 */
package ru.galnelio.osnova.mvvm.model.homechild

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import ru.galnelio.osnova.mvvm.model.HomeChildModel

suspend fun FlowCollector<Any?>.emitRatingsFor(
    model: HomeChildModel,
    timeline: StateFlowTimeline.Timeline
) = emitAll(model.ratingsRepo.getRatingsFor(timeline.periodKey))
