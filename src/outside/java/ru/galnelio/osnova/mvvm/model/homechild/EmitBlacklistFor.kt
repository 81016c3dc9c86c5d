/*
 * Forwards every value of blacklistInfoRepo.getBlacklistFor, keyed by the timeline's sortKey, into
 * the calling collector until that flow completes.
 */
package ru.galnelio.osnova.mvvm.model.homechild

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import ru.galnelio.osnova.mvvm.model.HomeChildModel

suspend fun FlowCollector<Any?>.emitBlacklistFor(
    model: HomeChildModel,
    timeline: StateFlowTimeline.Timeline
) = emitAll(model.blacklistInfoRepo.getBlacklistFor(timeline.sortKey))
