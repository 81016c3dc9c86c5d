/*
 * Maps a timeline to its searchKey; each access to the property returns a new lambda.
 */
package ru.galnelio.osnova.mvvm.model.homechild

internal val newsItemsSelector: (StateFlowTimeline.Timeline) -> String
	get() = { it.searchKey }
