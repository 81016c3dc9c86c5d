/*
 * Scrolls the list back to its first item on each scroll-to-top event, logging the current scroll
 * state first.
 */
package ru.galnelio.osnova.mvvm.fragment

import kotlinx.coroutines.flow.collectLatest
import timber.log.Timber

internal suspend fun HomeChildFragment.observeScrollToTop() {
    model.scrollToTopEvents.collectLatest {
        Timber.tag("HomeChildFragment").d("5 ${model.scrollState.value} scrollToPosition 0")
        // Does nothing when no layout manager is attached.
        layoutManager?.scrollToPositionWithOffset(0, 0)
    }
}
