/*
 * Maps a timeline to its period key, usable wherever a (Timeline) -> String function is expected.
 */
package ru.galnelio.osnova.mvvm.model.homechild

internal object RatingItemsSelector : (StateFlowTimeline.Timeline) -> String {
    override fun invoke(data: StateFlowTimeline.Timeline): String {
        return data.periodKey
    }
}
