/*
 * Module-internal selector returning the timeline's tagKey, the same result as vacanciesItems.
 */
package ru.galnelio.osnova.mvvm.model.homechild

internal val vacanciesPosition = { timeline: StateFlowTimeline.Timeline ->
    timeline.tagKey
}
