/*
 * On each scrollToTop emission, moves the list to its first item with zero offset. Nothing happens
 * when there is no layout manager.
 */
package ru.galnelio.osnova.mvvm.fragment

import kotlinx.coroutines.flow.collectLatest

internal class ScrollToTopObserver(private val fragment: BookmarksFragment) {

    suspend fun observe() =
        BookmarksFragment.modelOf(fragment).scrollToTop.collectLatest {
            scrollToTop()
        }

    private fun scrollToTop() = with(fragment) {
        BookmarksFragment.layoutManagerOf(this)?.scrollToPositionWithOffset(0, 0)
    }
}
