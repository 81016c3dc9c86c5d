/*
 * Streams pagingRemoteKeyRepo.getRemoteKeysFor results for the timeline's filterKey into this
 * nullable-key collector, so the resulting flow can feed toLastIds.
 */
package ru.galnelio.osnova.mvvm.model.homechild

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import ru.galnelio.osnova.db.entities.DBPagingRemoteKey
import ru.galnelio.osnova.mvvm.model.HomeChildModel

suspend fun FlowCollector<DBPagingRemoteKey?>.emitRemoteKeysByFilter(
    model: HomeChildModel,
    timeline: StateFlowTimeline.Timeline
) = emitAll(model.pagingRemoteKeyRepo.getRemoteKeysFor(timeline.filterKey))
