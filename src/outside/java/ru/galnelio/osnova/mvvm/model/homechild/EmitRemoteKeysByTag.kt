/*
 * Streams pagingRemoteKeyRepo.getRemoteKeysFor results for the timeline's tagKey, not its
 * filterKey, into this collector until that repository flow completes.
 */
package ru.galnelio.osnova.mvvm.model.homechild

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import ru.galnelio.osnova.db.entities.DBPagingRemoteKey
import ru.galnelio.osnova.mvvm.model.HomeChildModel

suspend fun FlowCollector<DBPagingRemoteKey?>.emitRemoteKeysByTag(
    model: HomeChildModel,
    timeline: StateFlowTimeline.Timeline
) = emitAll(model.pagingRemoteKeyRepo.getRemoteKeysFor(timeline.tagKey))
