/*
 * Selector that reads a timeline's filter label, which may be null.
 */
package ru.galnelio.osnova.mvvm.model.homechild

internal object FilterLabelSelector : (StateFlowTimeline.Timeline) -> String?  {
    override fun invoke(it: StateFlowTimeline.Timeline): String? = it.filterLabel
}
