/*
 * Maps a timeline to its period key, exactly as RatingItemsSelector does, so both selectors give
 * equal keys.
 */
package ru.galnelio.osnova.mvvm.model.homechild

internal object RatingPositionSelector : (StateFlowTimeline.Timeline) -> String {
    override fun invoke(data: StateFlowTimeline.Timeline): String {
        return data.periodKey
    }
}
