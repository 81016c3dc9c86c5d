/*
 * Runs the bookmark collectors each time the receiver's view lifecycle reaches the given state and
 * cancels them when it drops below that state.
 */
package ru.galnelio.osnova.mvvm.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

suspend fun Fragment.repeatBookmarkCollectors(
    state: Lifecycle.State,
    fragment: BookmarksFragment,
) {
    viewLifecycleOwner.lifecycle.repeatOnLifecycle(state) {
        launchBookmarkCollectors(fragment)
    }
}
