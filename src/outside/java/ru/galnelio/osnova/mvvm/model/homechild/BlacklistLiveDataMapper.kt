/*
 * Maps a timeline to its sort key string, so it can be passed wherever a plain function is
 * expected.
 */
package ru.galnelio.osnova.mvvm.model.homechild

internal object BlacklistLiveDataMapper : (StateFlowTimeline.Timeline) -> String {
    override fun invoke(it: StateFlowTimeline.Timeline): String {
        return it.sortKey
    }
}
