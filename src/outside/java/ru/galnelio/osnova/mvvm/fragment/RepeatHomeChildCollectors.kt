/*
 * Runs all home-child collectors while the view lifecycle is at least the given state. It cancels
 * them when the lifecycle falls below that state and relaunches them when it returns.
 */
package ru.galnelio.osnova.mvvm.fragment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal suspend fun AbstractHomeChildFragment.repeatHomeChildCollectors(state: Lifecycle.State) {
    viewLifecycleOwner.lifecycle.repeatOnLifecycle(state) {
        launchHomeChildCollectors(this@repeatHomeChildCollectors)
    }
}
