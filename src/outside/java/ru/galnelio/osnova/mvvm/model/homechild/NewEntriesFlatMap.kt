/*
 * Streams the new-entries count for a timeline into the collector by turning the repository result
 * into a flow bound to the view model's scope.
 */
package ru.galnelio.osnova.mvvm.model.homechild

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import ru.galnelio.osnova.mvvm.model.HomeChildModel

internal suspend fun FlowCollector<Int>.emitNewEntries(model: HomeChildModel, timeline: StateFlowTimeline.Timeline) {
    // Syncing applies only to an authorized user on a timeline whose settings are not marked
    // isNotMy.
    val isSync = model.auth.isAuthorized() && !timeline.settings.isNotMy
    emitAll(model.entriesRepo
        .observeNewEntriesCount(
            isSync,
            model.timelineConfiguration.newEntriesCheckerType == NewEntriesCheckerType.WEBSOCKET
        )
        .asFlow(model.viewModelScope)
    )
}
