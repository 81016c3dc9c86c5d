/*
 * Forwards every value of vacanciesRepo.getVacanciesFor, keyed by the timeline's tagKey, into this
 * collector until that flow completes.
 */
package ru.galnelio.osnova.mvvm.model.homechild

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import ru.galnelio.osnova.mvvm.model.HomeChildModel

suspend fun FlowCollector<Any?>.emitVacanciesFor(
    model: HomeChildModel,
    timeline: StateFlowTimeline.Timeline
) = emitAll(model.vacanciesRepo.getVacanciesFor(timeline.tagKey))
