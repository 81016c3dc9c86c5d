package ru.galnelio.osnova.mvvm.model.homechild

/** Maps a timeline to its key. */
internal object HomeChildEventsPosition : Function1<StateFlowTimeline.Timeline, String> {
    /**
     * Returns filterKey unchanged, the same mapping HomeChildEventsItems performs.
     */
    override fun invoke(it: StateFlowTimeline.Timeline) = it.filterKey
}
