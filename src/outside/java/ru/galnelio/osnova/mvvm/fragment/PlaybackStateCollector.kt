/*
 * Watches the view model's playback state and refreshes the fragment's menu for every non-null
 * state; null states are ignored.
 */
package ru.galnelio.osnova.mvvm.fragment

private class PlaybackStateCollector(private val fragment: EntryFragment) {
    suspend fun collect() {
        fragment.viewModelOf()
            .playbackStateHolder()
            .stateFlow()
            .collect { state ->
                if (state != null) fragment.refreshMenu()
            }
    }
}
