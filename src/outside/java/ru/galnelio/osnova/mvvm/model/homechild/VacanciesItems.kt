/*
 * Selector lambda mapping a timeline to its tagKey, visible within this module only.
 */
package ru.galnelio.osnova.mvvm.model.homechild

internal val vacanciesItems = { timeline: StateFlowTimeline.Timeline -> timeline.tagKey }
