package ru.galnelio.osnova.mvvm.model.homechild

/** Maps a timeline to its key. */
internal object HomeChildEventsItems : Function1<StateFlowTimeline.Timeline, String> {
    /**
     * Returns filterKey unchanged, the same mapping HomeChildEventsPosition performs.
     */
    override fun invoke(it: StateFlowTimeline.Timeline) = it.filterKey
}
