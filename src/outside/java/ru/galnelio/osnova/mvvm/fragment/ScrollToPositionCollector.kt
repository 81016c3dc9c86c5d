/*
 * Handles scroll requests from the view model: for an in-range position it sets autoScrolling,
 * pauses list playback, scrolls to that item and later shakes its comment.
 */
package ru.galnelio.osnova.mvvm.fragment

import android.view.View

private class ScrollToPositionCollector(
    private val fragment: EntryFragment,
    private val view: View,
) {
    suspend fun collect() {
        fragment.viewModelOf()
            .scrollRequests()
            .collect { position ->
                if (position < fragment.adapterOf().itemCount) {
                    fragment.autoScrolling = true
                    fragment.bindingOf().recyclerView.pausePlayback()
                    // Offset 0 puts the item's top at the list's top; a null layout manager skips
                    // the scroll, but the shake is still posted.
                    fragment.layoutManagerOf()?.scrollToPositionWithOffset(position, 0)
                    view.postDelayed({ fragment.shakeComment(position) }, 300L)
                }
            }
    }
}
